/*
 * Banner entry for the banner view, which takes the picture address from getXBannerUrl; the title
 * is read separately.
 */
package com.example.rtmedia.beam;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * A banner page: its title and picture address.
 */
public class BannerBean extends SimpleBannerInfo {
    private String title;
    private String imageUrl;

    public BannerBean(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public Object getXBannerUrl() {
        return imageUrl;
    }
}
