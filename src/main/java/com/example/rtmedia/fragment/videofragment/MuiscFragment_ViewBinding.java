/*
 * Connects a MuiscFragment to its layout. The constructor looks up the views with ids list and
 * refresh_music in source, checks their types, and stores them in the fragment's list and
 * refreshMusic fields; it fails if either view is missing. unbind() then sets both fields and the
 * stored target to null.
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

public class MuiscFragment_ViewBinding implements Unbinder {
    private MuiscFragment target;

    @UiThread
    public MuiscFragment_ViewBinding(MuiscFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.refreshMusic = Utils.findRequiredViewAsType(source, R.id.refresh_music, "field 'refreshMusic'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MuiscFragment target = this.target;
        // Because target was set to null by the first unbind(), a second call arrives here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.refreshMusic = null;
    }
}
