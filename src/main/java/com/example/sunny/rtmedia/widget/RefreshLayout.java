package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container used by the list screens.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
