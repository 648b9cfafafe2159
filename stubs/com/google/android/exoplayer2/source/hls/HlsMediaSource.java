// Stand-in for the ExoPlayer library (no decoding): an HLS media source for a Uri.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;

public final class HlsMediaSource implements MediaSource {
  public final Uri uri;

  private HlsMediaSource(Uri uri) {
    this.uri = uri;
  }

  public Uri uri() {
    return uri;
  }

  public static final class Factory {
    public Factory(DataSource.Factory dataSourceFactory) {
    }

    /** Sets the playlist parser factory. */
    public Factory setPlaylistParserFactory(DefaultHlsPlaylistParserFactory playlistParserFactory) {
      // Ignores the factory, so playlists aren't filtered to stream keys as in ExoPlayer.
      return this;
    }

    /** Builds the source for the Uri. */
    public HlsMediaSource createMediaSource(Uri uri) {
      return new HlsMediaSource(uri);
    }
  }
}
