// Stand-in for the ExoPlayer library (no decoding): the player interface with its listener.
package com.google.android.exoplayer2;

public interface i_2 extends y {

  interface a_2 extends y.a_2 {
  }
}
