/*
 * Connects RtPeopleFragment to its layout: the constructor finds the list_pople and refresh_pople
 * views under the given root and stores them in listPople and refreshPople, failing if either id
 * is missing or has another view type. unbind sets both fields to null, and a second call throws
 * IllegalStateException.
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

public class RtPeopleFragment_ViewBinding implements Unbinder {
  private RtPeopleFragment target;

  @UiThread
  public RtPeopleFragment_ViewBinding(RtPeopleFragment target, View source) {
    this.target = target;

    target.listPople = Utils.findRequiredViewAsType(source, R.id.list_pople, "field 'listPople'", ListView.class);
    target.refreshPople = Utils.findRequiredViewAsType(source, R.id.refresh_pople, "field 'refreshPople'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtPeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listPople = null;
    target.refreshPople = null;
  }
}
