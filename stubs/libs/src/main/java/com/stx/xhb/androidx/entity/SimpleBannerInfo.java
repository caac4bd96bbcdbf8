// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.androidx), not served by any registry here:
// the base of a banner entry; getXBannerUrl() is the picture of its page.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
