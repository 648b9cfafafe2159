// Stand-in for the ExoPlayer library (no decoding): the media codec renderer's decoder init exception.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

  public static class DecoderInitializationException extends Exception {
    /** Mime type, whether a secure decoder was needed, the decoder name (or null). */
    public String mimeType;
    public boolean secureDecoderRequired;
    public String decoderName;
  }
}
