/*
 * Adds no behaviour of its own; the tabs, pager binding and highlighting all come from
 * CategoryTabStrip.
 */
package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category tab strip of the TitleBarViewStair3 title bar (video, government and community
 * tabs); it works as CategoryTabStrip.
 */
public class CategoryTabStrip2 extends CategoryTabStrip {

    public CategoryTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
