// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: a share picture, from a Bitmap or an
// address; with no platform to send it to, nothing of it is kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
