// Stand-in for the ExoPlayer library (no decoding): a data source and its factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

  interface Factory {
  }
}
