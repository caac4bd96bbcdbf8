/*
 * Wires PublishActivity's views into its fields and sends taps on five of them to the single
 * onViewClicked method, which must tell them apart by the View it receives. The constructor looks
 * up each view under source and casts it to the field's type. The clickable views are kept in
 * private fields so unbind can detach their listeners later. unbind clears the target's fields and
 * those listeners; its target reference is nulled first, so a second call throws.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;

/**
 * Binds PublishActivity's views and routes the five clickable ones to onViewClicked. unbind()
 * reverses this and may be called only once.
 */
public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * Held only so unbind can remove the click listener; the target's own field is nulled
   * separately.
   */
  private View backView;

  private View sendPublishView;

  private View llNewsCategoryView;

  private View llPublishListView;

  private View llPublishView;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // Uses the window's decor view as the search root, so this form must be called after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method and appears in the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores taps that follow too closely on one it has just passed on.
    // A quick double tap on send therefore yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_publish, "field 'sendPublish' and method 'onViewClicked'");
    target.sendPublish = Utils.castView(view, R.id.send_publish, "field 'sendPublish'", TextView.class);
    sendPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step and need no saved reference.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llNewsCategory, "field 'llNewsCategory' and method 'onViewClicked'");
    target.llNewsCategory = Utils.castView(view, R.id.llNewsCategory, "field 'llNewsCategory'", LinearLayout.class);
    llNewsCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.gvPublish = Utils.findRequiredViewAsType(source, R.id.gvPublish, "field 'gvPublish'", GridView.class);
    view = Utils.findRequiredView(source, R.id.llPublishList, "field 'llPublishList' and method 'onViewClicked'");
    target.llPublishList = Utils.castView(view, R.id.llPublishList, "field 'llPublishList'", LinearLayout.class);
    llPublishListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPublishList = Utils.findRequiredViewAsType(source, R.id.tvPublishList, "field 'tvPublishList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPublish, "field 'llPublish' and method 'onViewClicked'");
    target.llPublish = Utils.castView(view, R.id.llPublish, "field 'llPublish'", LinearLayout.class);
    llPublishView = view;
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
    PublishActivity target = this.target;
    // target doubles as the bound flag. It is nulled before anything else is cleared, so a
    // repeated unbind fails here instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.sendPublish = null;
    target.tvCategory = null;
    target.llNewsCategory = null;
    target.etTitle = null;
    target.etContent = null;
    target.gvPublish = null;
    target.llPublishList = null;
    target.tvPublishList = null;
    target.llPublish = null;

    // Removing the listeners drops their references to target, so these views no longer keep the
    // activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    sendPublishView.setOnClickListener(null);
    sendPublishView = null;
    llNewsCategoryView.setOnClickListener(null);
    llNewsCategoryView = null;
    llPublishListView.setOnClickListener(null);
    llPublishListView = null;
    llPublishView.setOnClickListener(null);
    llPublishView = null;
  }
}
