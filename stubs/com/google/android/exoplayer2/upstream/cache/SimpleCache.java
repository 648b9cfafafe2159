// Stand-in for the ExoPlayer library (no decoding): the simple cache over a directory with its evictor.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
  public SimpleCache(File directory, NoOpCacheEvictor evictor) {
  }
}
