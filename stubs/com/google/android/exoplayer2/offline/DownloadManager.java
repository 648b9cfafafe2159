// Stand-in for the ExoPlayer library (no decoding): the download manager; it keeps its listeners.
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadManager {
  public final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

  /**
   * Ignores its arguments and calls no listener; ExoPlayer loads the action file and reports
   * onInitialized.
   */
  public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads, int minRetryCount,
      File actionFile) {
  }

  /** Adds a listener. */
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public interface Listener {
    /** Initialized. */
    void onInitialized(DownloadManager downloadManager);

    /** A task's state changed. */
    void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

    /** Idle. */
    void onIdle(DownloadManager downloadManager);
  }

  /** A task's action and state (0 queued, 1 started, 2 completed, 3 canceled, 4 failed). */
  public static final class TaskState {
    public DownloadAction action;
    public int state;
  }
}
