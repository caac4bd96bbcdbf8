/*
 * Binds MyCommentActivity's list, more-comments button, scroll view and empty-message layout from
 * the window, and routes taps on the back view to onViewClicked(). unbind() nulls those fields,
 * removes the back listener and may be called only once.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.MyListView;

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  /**
   * The back view has no field on the activity, so it is kept only here for unbind() to detach its
   * listener.
   */
  private View backView;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lvComments, "field 'lvComments'", MyListView.class);
    target.btnMoreComments = Utils.findRequiredViewAsType(source, R.id.btnMoreComments, "field 'btnMoreComments'", Button.class);
    target.scrollComments = Utils.findRequiredViewAsType(source, R.id.scrollComments, "field 'scrollComments'", ScrollView.class);
    target.llEmptyMsg = Utils.findRequiredViewAsType(source, R.id.llEmptyMsg, "field 'llEmptyMsg'", LinearLayout.class);
    // back is looked up only for its click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvComments = null;
    target.btnMoreComments = null;
    target.scrollComments = null;
    target.llEmptyMsg = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
