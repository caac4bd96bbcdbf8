/*
 * Looks up each of SearchActivity's ten annotated views by id in a given root view, casts it to
 * the field's type and stores it on the activity. unbind clears those fields and the held target
 * again. The one-argument constructor uses the window's decor view as the root, so the content
 * view must already be set. An id that is missing or of the wrong type makes the lookup fail, and
 * the quoted field name appears in the error message.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.IconView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Delegates to the two-argument constructor, with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", LinearLayout.class);
    target.gvSearchHistroy = Utils.findRequiredViewAsType(source, R.id.gvSearchHistroy, "field 'gvSearchHistroy'", GridView.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.ivHide, "field 'ivHide'", IconView.class);
    target.gvHotSearch = Utils.findRequiredViewAsType(source, R.id.gvHotSearch, "field 'gvHotSearch'", GridView.class);
    target.llSearchItem = Utils.findRequiredViewAsType(source, R.id.llSearchItem, "field 'llSearchItem'", LinearLayout.class);
    target.lvSearchList = Utils.findRequiredViewAsType(source, R.id.lvSearchList, "field 'lvSearchList'", ListView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.llSearchList = Utils.findRequiredViewAsType(source, R.id.llSearchList, "field 'llSearchList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the binding no longer holds the activity.
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.tvHistory = null;
    target.gvSearchHistroy = null;
    target.ivHide = null;
    target.gvHotSearch = null;
    target.llSearchItem = null;
    target.lvSearchList = null;
    target.tvMessage = null;
    target.llSearchList = null;
  }
}
