/*
 * Fills the four view fields of MicoAndPopleAdapter.ViewHolder from a row view and clears them
 * again. The constructor resolves each field by its id under source. If a view is missing or has
 * the wrong type, it throws an exception that names the field. unbind nulls the fields and the
 * stored holder.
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

public class MicoAndPopleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MicoAndPopleAdapter.ViewHolder target;

  @UiThread
  public MicoAndPopleAdapter$ViewHolder_ViewBinding(MicoAndPopleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.newImg = Utils.findRequiredViewAsType(source, R.id.new_img, "field 'newImg'", SimpleDraweeView.class);
    target.titleBro = Utils.findRequiredViewAsType(source, R.id.title_bro, "field 'titleBro'", TextView.class);
    target.titleCn = Utils.findRequiredViewAsType(source, R.id.title_cn, "field 'titleCn'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicoAndPopleAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newImg = null;
    target.titleBro = null;
    target.titleCn = null;
    target.tvContent = null;
  }
}
