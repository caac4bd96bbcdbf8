/*
 * Connects the music player screen's layout views to the fields of a MusicPlayActivity and routes
 * taps on five of them to its onViewClicked(View) method. The constructor looks up each id under a
 * root view, casts the view and stores it on the activity, and also keeps the clickable views in
 * its own fields. unbind() later nulls every activity field and detaches those listeners. Binding
 * must run after the activity's content view is set, and unbind() may run only once per instance.
 */
package com.example.rtmedia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.aboutMusic.widget.BackgourndAnimationRelativeLayout;
import com.example.rtmedia.aboutMusic.widget.DiscView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MusicPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind(); a null value here marks the
   * bindings as already cleared.
   */
  private MusicPlayActivity target;

  /**
   * Clickable views are kept here as well as on the activity, so unbind() can still reach them to
   * remove listeners after the activity's fields are nulled.
   */
  private View ivLastView;

  private View ivPlayOrPauseView;

  private View ivNextView;

  private View discView;

  private View musicListView;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the window, the toolbar
   * included, can be found.
   */
  @UiThread
  public MusicPlayActivity_ViewBinding(MusicPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view is not of the requested class, and the
   * quoted description only feeds that error message. Lookups run in the order written, so a
   * failure stops binding partway and leaves the later fields unset.
   */
  @UiThread
  public MusicPlayActivity_ViewBinding(final MusicPlayActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.ivDiscBlackgound = Utils.findRequiredViewAsType(source, R.id.ivDiscBlackgound, "field 'ivDiscBlackgound'", ImageView.class);
    target.vpDiscContain = Utils.findRequiredViewAsType(source, R.id.vpDiscContain, "field 'vpDiscContain'", ViewPager.class);
    target.ivNeedle = Utils.findRequiredViewAsType(source, R.id.ivNeedle, "field 'ivNeedle'", ImageView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.rlMusicTime = Utils.findRequiredViewAsType(source, R.id.rlMusicTime, "field 'rlMusicTime'", RelativeLayout.class);
    // All five clickable views (ivLast, ivPlayOrPause, ivNext, discview, music_list) call the same
    // onViewClicked(View) with the tapped view, so the activity has to tell them apart by that
    // argument. The debouncing listener collapses rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.ivLast, "field 'ivLast' and method 'onViewClicked'");
    target.ivLast = Utils.castView(view, R.id.ivLast, "field 'ivLast'", ImageView.class);
    ivLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayOrPause, "field 'ivPlayOrPause' and method 'onViewClicked'");
    target.ivPlayOrPause = Utils.castView(view, R.id.ivPlayOrPause, "field 'ivPlayOrPause'", ImageView.class);
    ivPlayOrPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPlayOption = Utils.findRequiredViewAsType(source, R.id.llPlayOption, "field 'llPlayOption'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", BackgourndAnimationRelativeLayout.class);
    // The layout id discview fills the field mDisc, and music_list further down fills musicList,
    // so here the id and field names differ.
    view = Utils.findRequiredView(source, R.id.discview, "field 'mDisc' and method 'onViewClicked'");
    target.mDisc = Utils.castView(view, R.id.discview, "field 'mDisc'", DiscView.class);
    discView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_list, "field 'musicList' and method 'onViewClicked'");
    target.musicList = Utils.castView(view, R.id.music_list, "field 'musicList'", ImageView.class);
    musicListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // interPlay is only looked up and stored; it gets no click handler here.
    target.interPlay = Utils.findRequiredViewAsType(source, R.id.inter_play, "field 'interPlay'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayActivity target = this.target;
    // The target is cleared first, so a second call fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be freed even if the activity object is
    // still referenced.
    target.toolBar = null;
    target.ivDiscBlackgound = null;
    target.vpDiscContain = null;
    target.ivNeedle = null;
    target.tvCurrentTime = null;
    target.musicSeekBar = null;
    target.tvTotalTime = null;
    target.rlMusicTime = null;
    target.ivLast = null;
    target.ivPlayOrPause = null;
    target.ivNext = null;
    target.llPlayOption = null;
    target.rootLayout = null;
    target.mDisc = null;
    target.musicList = null;
    target.interPlay = null;

    // Listeners are removed because each anonymous listener reaches the activity through the
    // captured target.
    ivLastView.setOnClickListener(null);
    ivLastView = null;
    ivPlayOrPauseView.setOnClickListener(null);
    ivPlayOrPauseView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    discView.setOnClickListener(null);
    discView = null;
    musicListView.setOnClickListener(null);
    musicListView = null;
  }
}
