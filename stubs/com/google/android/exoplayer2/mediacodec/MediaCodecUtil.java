// Stand-in for the ExoPlayer library (no decoding): the decoder query exception.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
  private MediaCodecUtil() {}

  public static class DecoderQueryException extends Exception {
  }
}
