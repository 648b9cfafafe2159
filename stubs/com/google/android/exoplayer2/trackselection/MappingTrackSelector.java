// Stand-in for the ExoPlayer library (no decoding): a mapping track selector and its mapped track info.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
  private MappedTrackInfo mappedTrackInfo;

  /** The current mapped track info, or null before the player is ready. */
  public final MappedTrackInfo getCurrentMappedTrackInfo() {
    return mappedTrackInfo;
  }

  /** Stand-in only: the player sets it when it becomes ready. */
  public final void setMappedTrackInfo(MappedTrackInfo mappedTrackInfo) {
    this.mappedTrackInfo = mappedTrackInfo;
  }

  public static final class MappedTrackInfo {
    private final int[] rendererTypes;
    private final TrackGroupArray[] trackGroups;

    public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] trackGroups) {
      this.rendererTypes = rendererTypes;
      this.trackGroups = trackGroups;
    }

    /** Number of renderers. */
    public int getRendererCount() {
      return rendererTypes.length;
    }

    /** Type of a renderer. */
    public int getRendererType(int rendererIndex) {
      return rendererTypes[rendererIndex];
    }

    /** Track groups of a renderer. */
    public TrackGroupArray getTrackGroups(int rendererIndex) {
      return trackGroups[rendererIndex];
    }

    /** Support for a renderer type: 0 no tracks, 3 playable. */
    public int getTypeSupport(int rendererType) {
      int support = 0;
      for (int i = 0; i < rendererTypes.length; i++) {
        if (rendererTypes[i] == rendererType && trackGroups[i].length > 0) {
          // Any non-empty group counts as playable here; ExoPlayer also reports 1 (unsupported
          // tracks) and 2 (exceeds capabilities) from per-format support.
          support = 3;
        }
      }
      return support;
    }
  }
}
