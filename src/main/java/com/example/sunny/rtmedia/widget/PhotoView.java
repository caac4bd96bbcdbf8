package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Page image of the picture browsers. The pages zoom it by attaching a
 * uk.co.senab.photoview.PhotoViewAttacher to it.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
