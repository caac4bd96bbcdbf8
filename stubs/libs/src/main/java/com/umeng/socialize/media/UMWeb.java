// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: a web page to share; with no
// platform to send it to, nothing of it is kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
