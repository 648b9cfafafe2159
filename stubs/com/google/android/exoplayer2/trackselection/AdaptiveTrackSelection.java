// Stand-in for the ExoPlayer library (no decoding): the adaptive track selection factory.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
  private AdaptiveTrackSelection() {}

  public static final class Factory implements TrackSelection.Factory {
    public Factory() {
    }

    public Factory(com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter) {
    }
  }
}
