/*
 * Connects VideoPlayActivity's views to its fields with the same lookup, cast and unbind pattern
 * used for the other screens. Four image views get debounced click listeners that all call
 * onViewClicked, which must tell back, share, like and send apart from the View passed in. The
 * comment list, web view, comment box and both player views are only assigned. Two player types, a
 * StandardGSYVideoPlayer and an ExoPlayer PlayerView, are bound side by side. Calling unbind twice
 * throws.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.MyListView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Binds VideoPlayActivity's views and routes back, share, like and send to onViewClicked.
 * unbind() reverses this and may be called only once.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as its already-cleared check.
   */
  private VideoPlayActivity target;

  private View backView;

  private View shareView;

  private View likeView;

  private View sendView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Searches from the decor view, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'onViewClicked'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups throw if an id is missing from the layout, so every view here must exist in
    // it. Note that R.id.player is bound to the field named playview.
    target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", MyListView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.edComment = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'edComment'", AutoCompleteTextView.class);
    target.gsyplayer = Utils.findRequiredViewAsType(source, R.id.gsyplayer, "field 'gsyplayer'", StandardGSYVideoPlayer.class);
    target.playview = Utils.findRequiredViewAsType(source, R.id.player, "field 'playview'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.share = null;
    target.like = null;
    target.send = null;
    target.commentTitle = null;
    target.commentList = null;
    target.web = null;
    target.edComment = null;
    target.gsyplayer = null;
    target.playview = null;

    // Only the four clickable views were saved, so only they have listeners to remove; the rest
    // are reached through target alone.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
