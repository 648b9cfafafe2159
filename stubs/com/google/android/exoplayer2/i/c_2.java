// Stand-in for the ExoPlayer library (no decoding): the behind-live-window exception.
package com.google.android.exoplayer2.i;

import java.io.IOException;

public final class c_2 extends IOException {
}
