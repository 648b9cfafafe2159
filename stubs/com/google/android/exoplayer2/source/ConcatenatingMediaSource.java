// Stand-in for the ExoPlayer library (no decoding): a source concatenating other sources.
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {
  private final MediaSource first;

  public ConcatenatingMediaSource(MediaSource... sources) {
    // Throws on no sources, unlike ExoPlayer.
    first = sources[0];
  }

  public android.net.Uri uri() {
    return first.uri();
  }
}
