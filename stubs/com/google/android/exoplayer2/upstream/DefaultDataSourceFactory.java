// Stand-in for the ExoPlayer library (no decoding): the default data source factory over an HTTP one.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
  public DefaultDataSourceFactory(Context context, HttpDataSource.Factory baseFactory) {
  }
}
