// Stand-in for the ExoPlayer library (no decoding): the parser exception.
package com.google.android.exoplayer2;

import java.io.IOException;

public class ParserException extends IOException {
}
