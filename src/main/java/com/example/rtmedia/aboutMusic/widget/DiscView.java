/*
 * A FrameLayout subclass exposing only the XML inflation constructor, with no drawing or touch
 * handling of its own.
 */
package com.example.rtmedia.aboutMusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The record disc of the music player screen; a tap on it is handled by the screen.
 */
public class DiscView extends FrameLayout {

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
