// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// the HTTP source settings (the User-Agent); nothing is fetched here, so nothing is kept.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
