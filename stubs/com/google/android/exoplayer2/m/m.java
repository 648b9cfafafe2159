// Stand-in for the ExoPlayer library (no decoding): its log.
package com.google.android.exoplayer2.m;

public final class m {
  private m() {}

  /** Logs an error. */
  public static void b(String tag, String message, Throwable throwable) {
    android.util.Log.e(tag, message, throwable);
  }
}
