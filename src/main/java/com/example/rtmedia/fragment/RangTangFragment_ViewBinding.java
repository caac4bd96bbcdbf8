/*
 * Connects RangTangFragment's annotated fields to views in its inflated layout and sends clicks on
 * the two clickable views to onViewClicked. The constructor does the binding, and unbind undoes it
 * and can run only once.
 */
package com.example.rtmedia.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class RangTangFragment_ViewBinding implements Unbinder {
  private RangTangFragment target;

  private View rlCategoryLayoutView;

  private View btnChangeLanguageView;

  @UiThread
  public RangTangFragment_ViewBinding(final RangTangFragment target, View source) {
    this.target = target;

    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_text_view, "field 'searchTextView'", TextView.class);
    View view;
    // The view is kept in a field so that unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.rlCategoryLayout, "field 'rlCategoryLayout' and method 'onViewClicked'");
    target.rlCategoryLayout = Utils.castView(view, R.id.rlCategoryLayout, "field 'rlCategoryLayout'", RelativeLayout.class);
    rlCategoryLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeLanguage, "field 'btnChangeLanguage' and method 'onViewClicked'");
    target.btnChangeLanguage = Utils.castView(view, R.id.btnChangeLanguage, "field 'btnChangeLanguage'", IconView.class);
    btnChangeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.empRefresh = Utils.findRequiredViewAsType(source, R.id.emp_refresh, "field 'empRefresh'", RefreshLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RangTangFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTextView = null;
    target.rlCategoryLayout = null;
    target.btnChangeLanguage = null;
    target.tab = null;
    target.empRefresh = null;
    target.viewPager = null;

    // Clearing the listeners removes the views' references to the fragment.
    rlCategoryLayoutView.setOnClickListener(null);
    rlCategoryLayoutView = null;
    btnChangeLanguageView.setOnClickListener(null);
    btnChangeLanguageView = null;
  }
}
