/*
 * Binds RtSoundFragment's listSound and refreshSound fields to views found by id under the given
 * root; both lookups are required, so a missing id or wrong type fails the bind.
 */
package com.example.rtmedia.fragment.rtfragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.example.rtmedia.view.RefreshLayout;

public class RtSoundFragment_ViewBinding implements Unbinder {
  private RtSoundFragment target;

  @UiThread
  public RtSoundFragment_ViewBinding(RtSoundFragment target, View source) {
    this.target = target;

    target.listSound = Utils.findRequiredViewAsType(source, R.id.list_sound, "field 'listSound'", ListView.class);
    target.refreshSound = Utils.findRequiredViewAsType(source, R.id.refresh_sound, "field 'refreshSound'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtSoundFragment target = this.target;
    // unbind clears the target on the first call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listSound = null;
    target.refreshSound = null;
  }
}
