/*
 * Looks up every header, row and grid view of PersonalFragment inside the given root view and
 * stores each one in the fragment's field. Each clickable view gets its own debounced listener,
 * and all of them forward to the fragment's onViewClicked. The binding keeps its own reference to
 * every clickable view, so unbind can still remove those listeners after it has cleared the
 * fragment's fields. The constructor must run once the layout is inflated, and unbind only once,
 * when the views are torn down; a second unbind throws.
 */
package com.example.rtmedia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds PersonalFragment's header, rows and service grid, and routes the clickable rows (plus
 * check_new, which has no field) to onViewClicked. unbind() reverses this and may be called only
 * once.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it for null to detect a repeated call.
   */
  private PersonalFragment target;

  /**
   * Each of these View fields holds the same view as the matching fragment field, but it belongs
   * to this binding and stays set after the fragment's field is nulled. That lets unbind reach the
   * view afterwards to remove its listener.
   */
  private View headImgView;

  private View myInformationView;

  private View myCommentView;

  private View myFollowView;

  private View relativeNameView;

  private View loginPersonalView;

  private View handClapView;

  private View explosivesView;

  private View prizeView;

  private View publishView;

  private View settingView;

  private View aboutRtView;

  private View userFeedbackView;

  /**
   * Only this binding refers to the check_new view; the fragment gets no field for it.
   */
  private View checkNewView;

  /**
   * Must run on the main thread. source is the inflated root, and every id below must exist in it.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes this text when the id is
    // missing from source. A layout change that drops head_img therefore fails here at binding
    // time, not at the first click.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    // castView throws if the view is not a SimpleDraweeView, so the layout's view type and the
    // field type must match.
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", SimpleDraweeView.class);
    headImgView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession. Each
    // anonymous listener captures target, which is why unbind removes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked receives the clicked view, so it must branch on the view's id to tell the
        // fourteen clickable views apart.
        target.onViewClicked(p0);
      }
    });
    // zhongwen and zangwen are bound without listeners, so unbind clears their fields but has
    // nothing to detach.
    target.zhongwen = Utils.findRequiredViewAsType(source, R.id.zhongwen, "field 'zhongwen'", TextView.class);
    target.zangwen = Utils.findRequiredViewAsType(source, R.id.zangwen, "field 'zangwen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_information, "field 'myInformation' and method 'onViewClicked'");
    target.myInformation = Utils.castView(view, R.id.my_information, "field 'myInformation'", RelativeLayout.class);
    myInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_comment, "field 'myComment' and method 'onViewClicked'");
    target.myComment = Utils.castView(view, R.id.my_comment, "field 'myComment'", RelativeLayout.class);
    myCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_follow, "field 'myFollow' and method 'onViewClicked'");
    target.myFollow = Utils.castView(view, R.id.my_follow, "field 'myFollow'", RelativeLayout.class);
    myFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_name, "field 'relativeName' and method 'onViewClicked'");
    target.relativeName = Utils.castView(view, R.id.relative_name, "field 'relativeName'", RelativeLayout.class);
    relativeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_personal, "field 'loginPersonal' and method 'onViewClicked'");
    target.loginPersonal = Utils.castView(view, R.id.login_personal, "field 'loginPersonal'", ImageView.class);
    loginPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hand_clap, "field 'handClap' and method 'onViewClicked'");
    target.handClap = Utils.castView(view, R.id.hand_clap, "field 'handClap'", LinearLayout.class);
    handClapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.explosives, "field 'explosives' and method 'onViewClicked'");
    target.explosives = Utils.castView(view, R.id.explosives, "field 'explosives'", LinearLayout.class);
    explosivesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prize, "field 'prize' and method 'onViewClicked'");
    target.prize = Utils.castView(view, R.id.prize, "field 'prize'", LinearLayout.class);
    prizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onViewClicked'");
    target.publish = Utils.castView(view, R.id.publish, "field 'publish'", RelativeLayout.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rt, "field 'aboutRt' and method 'onViewClicked'");
    target.aboutRt = Utils.castView(view, R.id.about_rt, "field 'aboutRt'", RelativeLayout.class);
    aboutRtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "field 'userFeedback' and method 'onViewClicked'");
    target.userFeedback = Utils.castView(view, R.id.user_feedback, "field 'userFeedback'", RelativeLayout.class);
    userFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // convenient is bound as a MyGridView with no listener attached here.
    target.convenient = Utils.findRequiredViewAsType(source, R.id.convenient, "field 'convenient'", MyGridView.class);
    // check_new is looked up only for its click, yet a layout without it still makes construction
    // fail.
    view = Utils.findRequiredView(source, R.id.check_new, "method 'onViewClicked'");
    checkNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // The null check makes unbind one-shot. target is cleared before anything else, so any later
    // call throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment lives
    // on. Stale access then fails with a NullPointerException instead of touching detached views.
    target.headImg = null;
    target.zhongwen = null;
    target.zangwen = null;
    target.myInformation = null;
    target.myComment = null;
    target.myFollow = null;
    target.relativeName = null;
    target.loginPersonal = null;
    target.handClap = null;
    target.explosives = null;
    target.prize = null;
    target.publish = null;
    target.setting = null;
    target.aboutRt = null;
    target.userFeedback = null;
    target.convenient = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the fragment.
    headImgView.setOnClickListener(null);
    headImgView = null;
    myInformationView.setOnClickListener(null);
    myInformationView = null;
    myCommentView.setOnClickListener(null);
    myCommentView = null;
    myFollowView.setOnClickListener(null);
    myFollowView = null;
    relativeNameView.setOnClickListener(null);
    relativeNameView = null;
    loginPersonalView.setOnClickListener(null);
    loginPersonalView = null;
    handClapView.setOnClickListener(null);
    handClapView = null;
    explosivesView.setOnClickListener(null);
    explosivesView = null;
    prizeView.setOnClickListener(null);
    prizeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    aboutRtView.setOnClickListener(null);
    aboutRtView = null;
    userFeedbackView.setOnClickListener(null);
    userFeedbackView = null;
    checkNewView.setOnClickListener(null);
    checkNewView = null;
  }
}
