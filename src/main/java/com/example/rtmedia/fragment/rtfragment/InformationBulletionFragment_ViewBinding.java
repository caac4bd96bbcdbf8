/*
 * Looks up the list and refresh views by id in the inflated layout and stores them in the
 * fragment's fields, failing if either view is missing or has the wrong type. unbind nulls those
 * fields, and a second unbind throws.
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

public class InformationBulletionFragment_ViewBinding implements Unbinder {
    private InformationBulletionFragment target;

    @UiThread
    public InformationBulletionFragment_ViewBinding(InformationBulletionFragment target, View source) {
        this.target = target;

        target.listInform = Utils.findRequiredViewAsType(source, R.id.list_inform, "field 'listInform'", ListView.class);
        target.refreshInform = Utils.findRequiredViewAsType(source, R.id.refresh_inform, "field 'refreshInform'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InformationBulletionFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listInform = null;
        target.refreshInform = null;
    }
}
