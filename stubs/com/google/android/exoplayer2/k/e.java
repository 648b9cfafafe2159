// Stand-in for the ExoPlayer library (no decoding): a mapping track selector and its mapped track info.
package com.google.android.exoplayer2.k;

import com.google.android.exoplayer2.i.y;

public abstract class e {
  private a_2 mappedTrackInfo;

  /** The current mapped track info, or null before the player is ready. */
  public final a_2 c() {
    return mappedTrackInfo;
  }

  /** Stand-in only: the player sets it when it becomes ready. */
  public final void setMappedTrackInfo(a_2 mappedTrackInfo) {
    this.mappedTrackInfo = mappedTrackInfo;
  }

  public static final class a_2 {
    private final int[] rendererTypes;
    private final y[] trackGroups;

    public a_2(int[] rendererTypes, y[] trackGroups) {
      this.rendererTypes = rendererTypes;
      this.trackGroups = trackGroups;
    }

    /** Number of renderers. */
    public int a() {
      return rendererTypes.length;
    }

    /** Type of a renderer. */
    public int a(int rendererIndex) {
      return rendererTypes[rendererIndex];
    }

    /** Track groups of a renderer. */
    public y b(int rendererIndex) {
      return trackGroups[rendererIndex];
    }

    /** Support for a renderer type: 0 no tracks, 3 playable. */
    public int d(int rendererType) {
      int support = 0;
      for (int i = 0; i < rendererTypes.length; i++) {
        if (rendererTypes[i] == rendererType && trackGroups[i].b > 0) {
          support = 3;
        }
      }
      return support;
    }
  }
}
