// Stand-in for the ExoPlayer library (no decoding): the download manager; it keeps its listeners.
package com.google.android.exoplayer2.h;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class d_2 {
  public final CopyOnWriteArraySet<a_2> listeners = new CopyOnWriteArraySet<>();

  public d_2(f constructorHelper, int maxSimultaneousDownloads, int minRetryCount,
      File actionFile) {
  }

  /** Adds a listener. */
  public void a(a_2 listener) {
    listeners.add(listener);
  }

  public interface a_2 {
    /** Initialized. */
    void a(d_2 downloadManager);

    /** A task's state changed. */
    void a(d_2 downloadManager, c_2 taskState);

    /** Idle. */
    void b(d_2 downloadManager);
  }

  /** A task's action and state (0 queued, 1 started, 2 completed, 3 canceled, 4 failed). */
  public static final class c_2 {
    public b_2 b;
    public int c;
  }
}
