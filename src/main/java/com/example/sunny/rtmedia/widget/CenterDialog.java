/*
 * Shows a layout in a titleless dialog with a transparent window background, centred at four
 * fifths of the screen width. onCreate sets the layout and registers this dialog as the click
 * listener of each given id; onClick dismisses the dialog and then forwards the view. Subclasses
 * such as BottomDialog call super.onCreate first and then adjust the window.
 */
package com.example.sunny.rtmedia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog in the middle of the screen showing the given layout. Each id in clickableIds is made
 * clickable: a click closes the dialog and reports the clicked view to the
 * OnCenterItemClickListener. With no ids the dialog only shows the layout (progress notices).
 */
public class CenterDialog extends Dialog implements View.OnClickListener {

    private int mLayoutId;
    private int[] mClickableIds;
    private OnCenterItemClickListener mListener;

    /**
     * With no ids, the varargs array is empty and the listener loop in onCreate does nothing.
     */
    public CenterDialog(Context context, int layoutId, int... clickableIds) {
        super(context);
        mLayoutId = layoutId;
        mClickableIds = clickableIds;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mLayoutId);

        Window window = getWindow();
        // Replaces the default dialog frame so that only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Four fifths of the screen width.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setAttributes(lp);

        for (int id : mClickableIds) {
            // Runs after setContentView, and every id must exist in the layout, or findViewById
            // returns null here.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener is notified.
        dismiss();
        mListener.OnCenterItemClick(this, view);
    }
}
