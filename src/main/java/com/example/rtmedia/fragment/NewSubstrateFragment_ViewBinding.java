/*
 * Connects the fragment's three view fields to views under the given layout root and routes
 * btnLogin clicks to onViewClicked; unbind undoes both. Each lookup is marked required, so a
 * missing view or one of the wrong type makes construction fail rather than leaving a null field.
 */
package com.example.rtmedia.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;

public class NewSubstrateFragment_ViewBinding implements Unbinder {
  private NewSubstrateFragment target;

  private View btnLoginView;

  @UiThread
  public NewSubstrateFragment_ViewBinding(final NewSubstrateFragment target, View source) {
    this.target = target;

    View view;
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", AutoCompleteTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    // The button is kept in its own field so unbind can still remove its listener after the
    // target's fields are cleared.
    btnLoginView = view;
    // The debouncing listener suppresses rapid repeat taps, so a burst of clicks calls
    // onViewClicked only once.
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
    NewSubstrateFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTel = null;
    target.etPassword = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
