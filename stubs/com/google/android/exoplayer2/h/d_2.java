// Stand-in for the ExoPlayer library (no decoding): the download manager; it keeps its settings and listeners.
package com.google.android.exoplayer2.h;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class d_2 {
  public final f constructorHelper;
  public final int maxSimultaneousDownloads;
  public final int minRetryCount;
  public final File actionFile;
  public final CopyOnWriteArraySet<a_2> listeners = new CopyOnWriteArraySet<>();

  public d_2(f constructorHelper, int maxSimultaneousDownloads, int minRetryCount,
      File actionFile) {
    this.constructorHelper = constructorHelper;
    this.maxSimultaneousDownloads = maxSimultaneousDownloads;
    this.minRetryCount = minRetryCount;
    this.actionFile = actionFile;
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
    public final b_2 b;
    public final int c;

    public c_2(b_2 action, int state) {
      this.b = action;
      this.c = state;
    }
  }
}
