// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: there is no share board or platform here. open()
// only marks the board open (the chosen button can be simulated through getShareboardclickCallback());
// share() reports onStart then onResult, or onError when no media was given. last() is the newest
// ShareAction opened or shared, so a run can see what was shared.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static ShareAction last;

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private boolean open;

    public ShareAction(Activity activity) {
    }

    public static ShareAction last() {
        return last;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        open = true;
        last = this;
        Log.d("ShareAction", "share board opened");
    }

    public void share() {
        last = this;
        Log.d("ShareAction", "share " + platform + ": " + (media == null ? "no media" : media.getUrl()));
        if (callback == null) return;
        callback.onStart(platform);
        if (media == null) callback.onError(platform, new IllegalStateException("nothing to share"));
        else callback.onResult(platform);
    }

    public boolean isOpen() {
        return open;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public ShareBoardlistener getShareboardclickCallback() {
        return boardListener;
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
