/*
 * Reuses CenterDialog's layout and click wiring, but moves the window to the bottom edge at full
 * width and reports clicks to its own listener.
 */
package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Menu dialog along the bottom of the window, full width, showing the given layout. A click on
 * one of the given ids closes the dialog and reports the clicked view to the
 * OnBottomMenuItemClickListener. The layout's views exist once show() has been called.
 */
public class BottomDialog extends CenterDialog {

    private OnBottomMenuItemClickListener mListener;

    public BottomDialog(Context context, int layoutId, int... ids) {
        super(context, layoutId, ids);
    }

    public interface OnBottomMenuItemClickListener {
        void onBottomMenuItemClick(BottomDialog dialog, View view);
    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets the content view, the transparent background and the four-fifths width, and
        // the lines below then override the gravity and width.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The changed width takes effect only once the attributes are set back on the window.
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Replaces CenterDialog's handler, so OnCenterItemClickListener is never called for this
        // dialog. The dialog is dismissed before the listener runs.
        dismiss();
        mListener.onBottomMenuItemClick(this, view);
    }
}
