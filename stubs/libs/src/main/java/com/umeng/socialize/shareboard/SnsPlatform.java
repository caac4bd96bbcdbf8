// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: a button of the share board; mKeyword names it.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
}
