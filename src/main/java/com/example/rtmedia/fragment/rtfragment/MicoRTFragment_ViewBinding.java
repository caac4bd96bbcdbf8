/*
 * Links MicoRTFragment's listItem and refreshMico fields to views found in a source view, and
 * unbind sets them back to null.
 */
package com.example.rtmedia.fragment.rtfragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.RefreshLayout;

public class MicoRTFragment_ViewBinding implements Unbinder {
  private MicoRTFragment target;

  @UiThread
  public MicoRTFragment_ViewBinding(MicoRTFragment target, View source) {
    this.target = target;

    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'listItem'", ListView.class);
    target.refreshMico = Utils.findRequiredViewAsType(source, R.id.refresh_mico, "field 'refreshMico'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicoRTFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listItem = null;
    target.refreshMico = null;
  }
}
