/*
 * Binds MyFavoritesActivity's back button, title bar, favorites list and empty-message layout from
 * the window, and routes taps on back to onViewClicked(). unbind() nulls those four fields and
 * removes the back listener, and it fails if called twice.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;

public class MyFavoritesActivity_ViewBinding implements Unbinder {
  private MyFavoritesActivity target;

  /**
   * Kept separately so unbind() can still detach the listener after target.back has been nulled.
   */
  private View backView;

  @UiThread
  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavoritesActivity_ViewBinding(final MyFavoritesActivity target, View source) {
    this.target = target;

    View view;
    // back is both stored on the activity and given a click handler, so it is found once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.lvFavorites = Utils.findRequiredViewAsType(source, R.id.lvFavorites, "field 'lvFavorites'", ListView.class);
    target.llEmptyMsg = Utils.findRequiredViewAsType(source, R.id.llEmptyMsg, "field 'llEmptyMsg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.lvFavorites = null;
    target.llEmptyMsg = null;

    // Removing the listener ends the anonymous listener's hold on the activity through the
    // captured target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
