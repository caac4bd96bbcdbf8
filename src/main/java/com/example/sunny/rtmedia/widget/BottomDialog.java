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
 * Menu dialog along the bottom of the window, full width, showing the given layout. A click on
 * one of the given ids closes the dialog and reports the clicked view to the
 * OnBottomMenuItemClickListener. The layout's views exist once show() has been called.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private int mLayoutId;
    private int[] mIds;
    private OnBottomMenuItemClickListener mListener;

    public BottomDialog(Context context, int layoutId, int... ids) {
        super(context);
        mLayoutId = layoutId;
        mIds = ids;
    }

    public interface OnBottomMenuItemClickListener {
        void onBottomMenuItemClick(BottomDialog dialog, View view);
    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mLayoutId);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        if (mIds != null) {
            for (int id : mIds) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (mListener != null) {
            mListener.onBottomMenuItemClick(this, view);
        }
    }
}
