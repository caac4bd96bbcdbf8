// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: the share targets the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR,
    POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE
}
