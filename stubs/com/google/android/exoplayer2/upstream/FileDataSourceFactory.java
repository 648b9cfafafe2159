// Stand-in for the ExoPlayer library (no decoding): the file data source factory.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
}
