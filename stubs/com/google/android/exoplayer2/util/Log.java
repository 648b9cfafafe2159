// Stand-in for the ExoPlayer library (no decoding): its log.
package com.google.android.exoplayer2.util;

public final class Log {
  private Log() {}

  /** Logs an error. */
  public static void e(String tag, String message, Throwable throwable) {
    android.util.Log.e(tag, message, throwable);
  }
}
