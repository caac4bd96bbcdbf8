/*
 * Fills and clears the five view fields of SoundHorListAdapter.ViewHolder. The constructor
 * resolves each field by id under source and throws, naming the field, if a view is missing or has
 * another type. unbind nulls the fields and the holder reference, and it throws if called a second
 * time.
 */
package com.example.rtmedia.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.rtmedia.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SoundHorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SoundHorListAdapter.ViewHolder target;

  @UiThread
  public SoundHorListAdapter$ViewHolder_ViewBinding(SoundHorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.broCn = Utils.findRequiredViewAsType(source, R.id.bro_cn, "field 'broCn'", TextView.class);
    target.cn = Utils.findRequiredViewAsType(source, R.id.cn, "field 'cn'", TextView.class);
    target.visibleNum = Utils.findRequiredViewAsType(source, R.id.visible_num, "field 'visibleNum'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // itemIcon is resolved from the icon_video id, matching the @BindView on that field. The
    // rt_sound_head_item layout must therefore contain icon_video as a SimpleDraweeView.
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.icon_video, "field 'itemIcon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundHorListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.broCn = null;
    target.cn = null;
    target.visibleNum = null;
    target.time = null;
    target.itemIcon = null;
  }
}
