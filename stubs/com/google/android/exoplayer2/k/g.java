// Stand-in for the ExoPlayer library (no decoding): a track selection and its factory.
package com.google.android.exoplayer2.k;

public interface g {

  interface a_2 {
  }
}
