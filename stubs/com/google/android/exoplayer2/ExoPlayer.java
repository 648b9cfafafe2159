// Stand-in for the ExoPlayer library (no decoding): the player interface with its listener.
package com.google.android.exoplayer2;

/**
 * No methods of its own here, unlike the library's interface.
 */
public interface ExoPlayer extends Player {

  interface EventListener extends Player.EventListener {
  }
}
