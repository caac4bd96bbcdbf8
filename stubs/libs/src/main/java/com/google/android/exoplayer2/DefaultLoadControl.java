// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// the buffering-policy argument; nothing is buffered here.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
