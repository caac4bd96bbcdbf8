package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows an icon glyph string (the R.string.icon_* texts). No icon font ships with
 * this app, so the glyph text is shown as it is; setText(String) and setText(int) work as on any
 * TextView.
 */
public class IconView extends TextView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
