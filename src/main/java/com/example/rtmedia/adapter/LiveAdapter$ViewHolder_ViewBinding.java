/*
 * Fills and clears the eight view fields of LiveAdapter.ViewHolder. The constructor looks up each
 * view under the source row by its id and stores it in the holder. unbind nulls the same fields
 * and drops the holder reference. ButterKnife.bind in the holder's constructor creates this
 * object, so it is built once per inflated row.
 */
package com.example.rtmedia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveAdapter.ViewHolder target;

  @UiThread
  public LiveAdapter$ViewHolder_ViewBinding(LiveAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting the field description if the id is missing from the
    // row layout or the view has another type. A layout change must therefore keep all eight ids
    // and their view types.
    target.icLive = Utils.findRequiredViewAsType(source, R.id.ic_live, "field 'icLive'", SimpleDraweeView.class);
    target.txLive = Utils.findRequiredViewAsType(source, R.id.tx_live, "field 'txLive'", TextView.class);
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", SimpleDraweeView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    target.titleOne = Utils.findRequiredViewAsType(source, R.id.title_one, "field 'titleOne'", TextView.class);
    target.titleTwo = Utils.findRequiredViewAsType(source, R.id.title_two, "field 'titleTwo'", TextView.class);
    target.txWatch = Utils.findRequiredViewAsType(source, R.id.tx_watch, "field 'txWatch'", TextView.class);
    target.liveAndBack = Utils.findRequiredViewAsType(source, R.id.live_and_back, "field 'liveAndBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icLive = null;
    target.txLive = null;
    target.videoImg = null;
    target.videoPlay = null;
    target.titleOne = null;
    target.titleTwo = null;
    target.txWatch = null;
    target.liveAndBack = null;
  }
}
