// Stand-in for the ExoPlayer library (no decoding): the playback exception.
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * type is settable here, default 0; the library fixes it.
 */
public final class ExoPlaybackException extends Exception {
  /** 0: source error, 1: renderer error, 2: unexpected. */
  public int type;

  /** The source error (type 0). */
  public IOException getSourceException() {
    if (type != 0) {
      throw new IllegalStateException();
    }
    return (IOException) getCause();
  }

  /** The renderer error (type 1). */
  public Exception getRendererException() {
    if (type != 1) {
      throw new IllegalStateException();
    }
    return (Exception) getCause();
  }
}
