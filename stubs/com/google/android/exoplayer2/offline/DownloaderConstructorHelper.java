// Stand-in for the ExoPlayer library (no decoding): the downloader constructor helper (cache + upstream).
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DownloaderConstructorHelper {
  public DownloaderConstructorHelper(Cache cache, DataSource.Factory upstreamFactory) {
  }
}
