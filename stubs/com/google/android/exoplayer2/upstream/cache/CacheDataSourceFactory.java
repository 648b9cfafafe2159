// Stand-in for the ExoPlayer library (no decoding): the cache data source factory (cache over an upstream).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
  public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory,
      DataSource.Factory cacheReadDataSourceFactory, Object cacheWriteDataSinkFactory, int flags,
      Object eventListener) {
  }
}
