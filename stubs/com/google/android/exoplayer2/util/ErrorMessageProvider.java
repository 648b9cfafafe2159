// Stand-in for the ExoPlayer library (no decoding): an error message provider.
package com.google.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {
  /** The error code and message for an error. */
  Pair<Integer, String> getErrorMessage(T error);
}
