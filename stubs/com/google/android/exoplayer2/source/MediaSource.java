// Stand-in for the ExoPlayer library (no decoding): a media source.
package com.google.android.exoplayer2.source;

public interface MediaSource {
  /** The Uri the source plays first. */
  android.net.Uri uri();
}
