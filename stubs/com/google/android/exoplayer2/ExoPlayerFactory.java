// Stand-in for the ExoPlayer library (no decoding): makes players.
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() {}

  public static SimpleExoPlayer newSimpleInstance(Context context) {
    // No track selector here; the library creates a default one.
    return new SimpleExoPlayer(null);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context,
      DefaultTrackSelector trackSelector) {
    return new SimpleExoPlayer(trackSelector);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
      DefaultTrackSelector trackSelector,
      DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
    return new SimpleExoPlayer(trackSelector);
  }
}
