/*
 * Connects BookFragment's four annotated fields to views found by id in the inflated layout. The
 * constructor looks up and casts each view, and unbind sets the fields back to null. Calling
 * unbind twice throws IllegalStateException because target is cleared the first time.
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

public class BookFragment_ViewBinding implements Unbinder {
  private BookFragment target;

  @UiThread
  public BookFragment_ViewBinding(BookFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.tuijian = Utils.findRequiredViewAsType(source, R.id.tuijian, "field 'tuijian'", MyGridView.class);
    target.wenhua = Utils.findRequiredViewAsType(source, R.id.wenhua, "field 'wenhua'", MyGridView.class);
    target.lishi = Utils.findRequiredViewAsType(source, R.id.lishi, "field 'lishi'", MyGridView.class);
    target.refreshAudio = Utils.findRequiredViewAsType(source, R.id.refresh_audio, "field 'refreshAudio'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFragment target = this.target;
    // target doubles as the bound flag, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tuijian = null;
    target.wenhua = null;
    target.lishi = null;
    target.refreshAudio = null;
  }
}
