// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), not served by any registry here:
// there is no share panel or platform here; show() shows a Toast "分享: <title>" and records the share
// (lastShown(), with the text and link it was given, so a run can see what was shared).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

public class OnekeyShare {
    private static OnekeyShare lastShown;

    private String title;
    private String text;
    private String url;

    public static OnekeyShare lastShown() {
        return lastShown;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImageData(Bitmap imageData) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void show(Context context) {
        lastShown = this;
        Toast.makeText(context, "分享: " + title, Toast.LENGTH_SHORT).show();
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
