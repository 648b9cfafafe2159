// Stand-in for the ExoPlayer library (no decoding): the cache data source factory (cache over an upstream).
package com.google.android.exoplayer2.l.a;

import com.google.android.exoplayer2.upstream.DataSource;

public final class d_2 implements DataSource.Factory {
  public d_2(a_2 cache, DataSource.Factory upstreamFactory,
      DataSource.Factory cacheReadDataSourceFactory, Object cacheWriteDataSinkFactory, int flags,
      Object eventListener) {
  }
}
