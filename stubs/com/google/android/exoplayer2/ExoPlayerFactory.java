// Stand-in for the ExoPlayer library (no decoding): makes players.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() {}

  public static SimpleExoPlayer newSimpleInstance(Context context) {
    return new SimpleExoPlayer(null);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context,
      com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector) {
    return new SimpleExoPlayer(trackSelector);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
      com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector,
      com.google.android.exoplayer2.drm.DefaultDrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager) {
    return new SimpleExoPlayer(trackSelector);
  }
}
