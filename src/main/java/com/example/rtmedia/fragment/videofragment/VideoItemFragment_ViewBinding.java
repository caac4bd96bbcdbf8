/*
 * Finds the list and the refresh layout by id in the inflated view and writes them into the
 * fragment's fields, throwing if either is missing or has another type. unbind clears both fields
 * and the stored target, and a second call fails with IllegalStateException.
 */
package com.example.rtmedia.fragment.videofragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.RefreshLayout;

public class VideoItemFragment_ViewBinding implements Unbinder {
  private VideoItemFragment target;

  @UiThread
  public VideoItemFragment_ViewBinding(VideoItemFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.refreshVideo = Utils.findRequiredViewAsType(source, R.id.refresh_video, "field 'refreshVideo'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refreshVideo = null;
  }
}
