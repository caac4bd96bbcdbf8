/*
 * Looks up the grid and refresh views by id in the inflated layout and stores them in the
 * fragment's fields, throwing at once if an id is absent or has the wrong type. unbind clears
 * those fields together with the stored target.
 */
package com.example.rtmedia.fragment.videofragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.MyGridView;
import com.example.rtmedia.view.RefreshLayout;

public class RedioFragment_ViewBinding implements Unbinder {
  private RedioFragment target;

  @UiThread
  public RedioFragment_ViewBinding(RedioFragment target, View source) {
    this.target = target;

    target.audioGrid = Utils.findRequiredViewAsType(source, R.id.audio_grid, "field 'audioGrid'", MyGridView.class);
    target.liveGrid = Utils.findRequiredViewAsType(source, R.id.live_grid, "field 'liveGrid'", MyGridView.class);
    target.refreshAudio = Utils.findRequiredViewAsType(source, R.id.refresh_audio, "field 'refreshAudio'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedioFragment target = this.target;
    // A null target marks the bindings as already released, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioGrid = null;
    target.liveGrid = null;
    target.refreshAudio = null;
  }
}
