// Stand-in for the ExoPlayer library (no decoding): the HLS playlist parser factory filtered to stream keys.
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class DefaultHlsPlaylistParserFactory {
  public DefaultHlsPlaylistParserFactory(List<StreamKey> streamKeys) {
  }
}
