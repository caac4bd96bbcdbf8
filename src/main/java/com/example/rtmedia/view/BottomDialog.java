package com.example.rtmedia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Menu dialog at the bottom of the screen: a {@link CenterDialog} placed full width along the bottom. A tap on any
 * of the given view ids closes it and goes to its listener.
 */
public class BottomDialog extends CenterDialog {

    private OnBottomMenuItemClickListener listener;

    public BottomDialog(Context context, int layoutResID, int... listenedItems) {
        super(context, layoutResID, listenedItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        listener.OnBottomMenuItemClick(this, view);
    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnBottomMenuItemClickListener {
        void OnBottomMenuItemClick(BottomDialog dialog, View view);
    }
}
