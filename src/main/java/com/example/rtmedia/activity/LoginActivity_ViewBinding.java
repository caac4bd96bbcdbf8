/*
 * Connects LoginActivity's seven annotated fields to views found under a root view. It attaches
 * forwarding click listeners to back, btnLogin and tvRegist, and all three call onViewClicked with
 * the tapped view. unbind nulls every field, detaches those three listeners and clears target.
 * Because of that, unbind works once, and a second call throws IllegalStateException.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * view7f090051 and the two view fields below hold the clickable views only so that unbind can
   * remove their listeners.
   */
  private View view7f090051;

  private View view7f090065;

  private View view7f090239;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time with the given description when the id is missing, so a
    // layout change that drops a view is caught at once.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f090051 = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click's re-enable has
    // run, so a quick double tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step for the fields that have no click
    // handler; a view of the wrong type fails here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", AutoCompleteTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoAccount = Utils.findRequiredViewAsType(source, R.id.tvNoAccount, "field 'tvNoAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRegist, "field 'tvRegist' and method 'onViewClicked'");
    target.tvRegist = Utils.castView(view, R.id.tvRegist, "field 'tvRegist'", TextView.class);
    view7f090239 = view;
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
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.etTel = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvNoAccount = null;
    target.tvRegist = null;

    // Detaching the listeners means these views can no longer call onViewClicked on an activity
    // whose fields are now null.
    view7f090051.setOnClickListener(null);
    view7f090051 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f090239.setOnClickListener(null);
    view7f090239 = null;
  }
}
