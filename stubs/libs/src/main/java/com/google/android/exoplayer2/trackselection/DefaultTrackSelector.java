// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// the track-selection argument; there are no tracks here.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
