/*
 * Binds NewsActivity's view fields: each view is looked up by ID in a source view, cast to the
 * field's type and assigned. For back, send, like and share the view is also kept and given a
 * debouncing click listener that forwards to onViewClicked. unbind reverses this: it clears the
 * target, sets every bound field to null and detaches the four listeners, and it may run only
 * once.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.MyListView;
import com.example.rtmedia.view.WebProgressBar;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener; the next three fields hold
   * send, like and share the same way.
   */
  private View view7f090051;

  private View view7f0901cf;

  private View view7f090128;

  private View view7f0901d3;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // Uses the window's decor view as the root, so every ID is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing ID or a view of the wrong type throws, using the quoted text to
    // name the field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f090051 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newsWeb = Utils.findRequiredViewAsType(source, R.id.news_web, "field 'newsWeb'", WebView.class);
    target.newsComments = Utils.findRequiredViewAsType(source, R.id.news_comments, "field 'newsComments'", MyListView.class);
    target.edComment = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'edComment'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", ImageView.class);
    view7f0901cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'onViewClicked'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", ImageView.class);
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    view7f0901d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spendComment = Utils.findRequiredViewAsType(source, R.id.spend_comment, "field 'spendComment'", LinearLayout.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress_bar, "field 'webProgressBar'", WebProgressBar.class);
    target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // A second unbind finds target null and throws; target is cleared first so no later call can
    // reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.newsWeb = null;
    target.newsComments = null;
    target.edComment = null;
    target.send = null;
    target.like = null;
    target.share = null;
    target.spendComment = null;
    target.webProgressBar = null;
    target.commentTitle = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture it.
    view7f090051.setOnClickListener(null);
    view7f090051 = null;
    view7f0901cf.setOnClickListener(null);
    view7f0901cf = null;
    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
  }
}
