// Stand-in for the ExoPlayer library (no decoding): the HTTP data source factory with its user agent.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
  public DefaultHttpDataSourceFactory(String userAgent) {
  }
}
