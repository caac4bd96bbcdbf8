/*
 * Connects FeedBackActivity's annotated fields to views found under a root view. The back and send
 * views also get click listeners that forward to the activity's onViewClicked. unbind reverses
 * this: it nulls the fields, removes both listeners and clears target. Because of that, unbind
 * works once, and a second call throws.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept only so unbind can detach the back view's listener; view7f0901d0 does the same for the
   * send button.
   */
  private View view7f090051;

  private View view7f0901d0;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time when the id is absent, and reports the given
    // description, so a renamed layout id shows up immediately.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f090051 = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click's re-enable has
    // run, which stops a double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edFeedback = Utils.findRequiredViewAsType(source, R.id.ed_feedback, "field 'edFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_feedback, "field 'sendFeedback' and method 'onViewClicked'");
    target.sendFeedback = Utils.castView(view, R.id.send_feedback, "field 'sendFeedback'", Button.class);
    view7f0901d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edNickName = Utils.findRequiredViewAsType(source, R.id.ed_nick_name, "field 'edNickName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind hits the null check above
    // instead of touching released views.
    this.target = null;

    target.back = null;
    target.edFeedback = null;
    target.sendFeedback = null;
    target.edNickName = null;
    target.edPhone = null;

    view7f090051.setOnClickListener(null);
    view7f090051 = null;
    view7f0901d0.setOnClickListener(null);
    view7f0901d0 = null;
  }
}
