// Stand-in for the ExoPlayer library (no decoding): the adaptive track selection factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
  private AdaptiveTrackSelection() {}

  public static final class Factory implements TrackSelection.Factory {
    public Factory() {
    }

    public Factory(DefaultBandwidthMeter bandwidthMeter) {
    }
  }
}
