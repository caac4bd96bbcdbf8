/*
 * A RelativeLayout subclass with only the constructor XML inflation needs; it adds no behavior of
 * its own.
 */
package com.example.rtmedia.aboutMusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the music player screen, the RelativeLayout that carries the page background.
 */
public class BackgourndAnimationRelativeLayout extends RelativeLayout {

    public BackgourndAnimationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
