/*
 * Fills the five view fields of RtSoundAdapter.ViewHolder from a row view and clears them on
 * unbind. Each field is resolved by id under source, and itemIcon comes from item_icon. A missing
 * view or wrong type throws an exception quoting the field. unbind can run once; a second call
 * throws because target is already null.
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

public class RtSoundAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RtSoundAdapter.ViewHolder target;

  @UiThread
  public RtSoundAdapter$ViewHolder_ViewBinding(RtSoundAdapter.ViewHolder target, View source) {
    this.target = target;

    target.broCn = Utils.findRequiredViewAsType(source, R.id.bro_cn, "field 'broCn'", TextView.class);
    target.cn = Utils.findRequiredViewAsType(source, R.id.cn, "field 'cn'", TextView.class);
    target.visibleNum = Utils.findRequiredViewAsType(source, R.id.visible_num, "field 'visibleNum'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtSoundAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.broCn = null;
    target.cn = null;
    target.visibleNum = null;
    target.time = null;
    target.itemIcon = null;
  }
}
