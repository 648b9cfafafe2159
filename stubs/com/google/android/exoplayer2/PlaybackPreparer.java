// Stand-in for the ExoPlayer library (no decoding): the playback preparer.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
  /** Prepares playback again (e.g. retry after an error). */
  void preparePlayback();
}
