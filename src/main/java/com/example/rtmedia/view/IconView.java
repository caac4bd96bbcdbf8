package com.example.rtmedia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Icon shown as text: the R.string.icon_* values are the glyphs it displays. No icon font is
 * shipped with this app, so the glyphs are plain characters in the default typeface.
 */
public class IconView extends AppCompatTextView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
