// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// the renderers argument; there are no renderers here.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
