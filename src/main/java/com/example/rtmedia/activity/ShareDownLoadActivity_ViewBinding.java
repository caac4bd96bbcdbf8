/*
 * Binds ShareDownLoadActivity's three views by id and wires clicks on the back view to
 * onViewClicked. unbind clears the fields, the held target and that click listener.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;

public class ShareDownLoadActivity_ViewBinding implements Unbinder {
  private ShareDownLoadActivity target;

  /**
   * Keeps the back view, so that unbind can remove the listener set on it.
   */
  private View view2131296337;

  @UiThread
  public ShareDownLoadActivity_ViewBinding(ShareDownLoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDownLoadActivity_ViewBinding(final ShareDownLoadActivity target, View source) {
    this.target = target;

    View view;
    // back is fetched as a plain View first because the same instance receives both the field cast
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296337 = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.versionNum = Utils.findRequiredViewAsType(source, R.id.version_num, "field 'versionNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDownLoadActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.versionNum = null;

    // Clearing the listener stops a late click from calling onViewClicked on an activity that is
    // already unbound.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
