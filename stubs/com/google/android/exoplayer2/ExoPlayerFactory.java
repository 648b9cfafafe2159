// Stand-in for the ExoPlayer library (no decoding): makes players.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() {}

  public static SimpleExoPlayer newSimpleInstance(Context context) {
    return new SimpleExoPlayer(null);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context,
      com.google.android.exoplayer2.k.c_2 trackSelector) {
    return new SimpleExoPlayer(trackSelector);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context, g_2 renderersFactory,
      com.google.android.exoplayer2.k.c_2 trackSelector,
      com.google.android.exoplayer2.d.d_2<com.google.android.exoplayer2.d.k> drmSessionManager) {
    return new SimpleExoPlayer(trackSelector);
  }
}
