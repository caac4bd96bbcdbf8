/*
 * Connects SubstrateFragment's @BindView fields to the views of its inflated layout and routes
 * clicks on three of those views to onViewClicked. The constructor runs from ButterKnife.bind in
 * onCreateView. Each lookup fails with the quoted description if the id is missing or the view has
 * another type. unbind reverses this work by nulling the fields and detaching the listeners, and a
 * second call throws because target is already null.
 */
package com.example.rtmedia.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.IconView;
import com.example.rtmedia.view.RefreshLayout;

public class SubstrateFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SubstrateFragment target;

  /**
   * These views are kept only so that unbind can remove the click listeners set on them.
   */
  private View rlCategoryLayoutView;
  private View sacnView;
  private View llyjView;

  @UiThread
  public SubstrateFragment_ViewBinding(final SubstrateFragment target, View source) {
    this.target = target;

    View view;
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_text_view, "field 'searchTextView'", TextView.class);
    // This view serves both a field and the click handler, so it is fetched untyped first, then
    // cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rlCategoryLayout, "field 'rlCategoryLayout' and method 'onViewClicked'");
    target.rlCategoryLayout = Utils.castView(view, R.id.rlCategoryLayout, "field 'rlCategoryLayout'", RelativeLayout.class);
    rlCategoryLayoutView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished being handled, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeLanguage, "field 'sacn' and method 'onViewClicked'");
    target.sacn = Utils.castView(view, R.id.btnChangeLanguage, "field 'sacn'", IconView.class);
    sacnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyj, "field 'llyj' and method 'onViewClicked'");
    target.llyj = Utils.castView(view, R.id.llyj, "field 'llyj'", RelativeLayout.class);
    llyjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.kcbxRela = Utils.findRequiredViewAsType(source, R.id.kcbx_rela, "field 'kcbxRela'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    target.zwTitle = Utils.findRequiredViewAsType(source, R.id.zw_title, "field 'zwTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubstrateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTextView = null;
    target.rlCategoryLayout = null;
    target.sacn = null;
    target.llyj = null;
    target.kcbxRela = null;
    target.list = null;
    target.refresh = null;
    target.zwTitle = null;

    // Listeners are removed after the fields are cleared; the stored views are still reachable
    // because this object holds its own references to them.
    rlCategoryLayoutView.setOnClickListener(null);
    rlCategoryLayoutView = null;
    sacnView.setOnClickListener(null);
    sacnView = null;
    llyjView.setOnClickListener(null);
    llyjView = null;
  }
}
