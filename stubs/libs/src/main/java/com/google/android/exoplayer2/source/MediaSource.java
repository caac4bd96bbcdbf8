// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// what a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
