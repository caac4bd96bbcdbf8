// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), not served by any registry here:
// there is no share panel or platform here; show() records the share (lastShown()) and shows a Toast
// "分享: <title>".
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

public class OnekeyShare {
    private static OnekeyShare lastShown;

    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private Bitmap imageData;
    private String url;
    private String comment;

    public static OnekeyShare lastShown() {
        return lastShown;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void show(Context context) {
        lastShown = this;
        Toast.makeText(context, "分享: " + title, Toast.LENGTH_SHORT).show();
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
