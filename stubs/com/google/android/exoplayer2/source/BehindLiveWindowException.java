// Stand-in for the ExoPlayer library (no decoding): the behind-live-window exception.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
