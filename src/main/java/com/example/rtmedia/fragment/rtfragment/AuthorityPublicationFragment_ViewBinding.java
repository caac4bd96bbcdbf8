/*
 * Binds the fragment's two ButterKnife fields. The constructor finds the list and the refresh
 * layout in the given root by id and stores them in the target, failing if either is missing or
 * has another type. unbind nulls both fields and throws if called twice.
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

public class AuthorityPublicationFragment_ViewBinding implements Unbinder {
  private AuthorityPublicationFragment target;

  @UiThread
  public AuthorityPublicationFragment_ViewBinding(AuthorityPublicationFragment target,
      View source) {
    this.target = target;

    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'listItem'", ListView.class);
    target.refreshAuthority = Utils.findRequiredViewAsType(source, R.id.refresh_authority, "field 'refreshAuthority'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorityPublicationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above.
    this.target = null;

    target.listItem = null;
    target.refreshAuthority = null;
  }
}
