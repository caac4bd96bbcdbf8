/*
 * Connects VideoFragment's annotated fields and click handler to views found by id in the inflated
 * layout. The constructor looks up the five required views, casts them to their field types, and
 * gives the two clickable ones debouncing listeners that call onViewClicked. unbind reverses this
 * by clearing the fields and listeners, and it may run only once.
 */
package com.example.rtmedia.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.IconView;
import com.example.rtmedia.view.RefreshLayout;
import com.google.android.material.tabs.TabLayout;

public class VideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private VideoFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View rlCategoryLayoutView;

  private View btnScanView;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing from the layout, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rlCategoryLayout, "field 'rlCategoryLayout' and method 'onViewClicked'");
    target.rlCategoryLayout = Utils.castView(view, R.id.rlCategoryLayout, "field 'rlCategoryLayout'", RelativeLayout.class);
    rlCategoryLayoutView = view;
    // The debouncing listener suppresses rapid repeated clicks before passing the clicked view on,
    // so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", IconView.class);
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views take no clicks, so only the fields are set.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.empRefresh = Utils.findRequiredViewAsType(source, R.id.emp_refresh, "field 'empRefresh'", RefreshLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind fails here instead of clearing fields that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCategoryLayout = null;
    target.btnScan = null;
    target.tab = null;
    target.empRefresh = null;
    target.viewPager = null;

    // Removing the listeners ensures the views no longer reach the fragment once it is unbound.
    rlCategoryLayoutView.setOnClickListener(null);
    rlCategoryLayoutView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
  }
}
