// Stand-in for the ExoPlayer library (no decoding): a track selection and its factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

  interface Factory {
  }
}
