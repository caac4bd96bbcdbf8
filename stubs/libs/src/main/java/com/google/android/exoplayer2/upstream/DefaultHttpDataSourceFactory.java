// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// the HTTP source settings (the User-Agent); nothing is fetched here.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
