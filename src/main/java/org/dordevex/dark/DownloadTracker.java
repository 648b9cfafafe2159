package org.dordevex.dark;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.exoplayer2.m.m;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTracker implements com.google.android.exoplayer2.h.d_2.a_2 {

  /** Listens for changes in the tracked downloads. */
  public interface DownloadTrackerListener {

    /** Called when the tracked downloads changed. */
    void onActionsChanged();
  }

  private final com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
  private final com.google.android.exoplayer2.ui.f trackNameProvider;
  private final CopyOnWriteArraySet<DownloadTrackerListener> listeners;
  private final HashMap<Uri, com.google.android.exoplayer2.h.b_2> trackedActions;
  private final com.google.android.exoplayer2.h.a_2 actionStore;
  private final Handler handler;

  private final Context appContext;

  public DownloadTracker(
      Context context,
      com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory,
      File actionFile,
      com.google.android.exoplayer2.h.b_2.a_2... actionDeserializers) {
    this.appContext = context.getApplicationContext();
    this.dataSourceFactory = dataSourceFactory;
    actionStore = new com.google.android.exoplayer2.h.a_2(actionFile);
    trackNameProvider = new com.google.android.exoplayer2.ui.a_2(context.getResources());
    listeners = new CopyOnWriteArraySet<>();
    trackedActions = new HashMap<>();

    HandlerThread thread = new HandlerThread("DownloadTracker");
    thread.start();
    handler = new Handler(thread.getLooper());
    loadActions(actionDeserializers.length > 0 ? actionDeserializers : com.google.android.exoplayer2.h.b_2.a());
  }

  private void notifyListeners() {
    for (DownloadTrackerListener listener : listeners) {
      listener.onActionsChanged();
    }
    final com.google.android.exoplayer2.h.b_2[] ar = trackedActions.values().toArray(new com.google.android.exoplayer2.h.b_2[0]);
    handler.post(() ->saveActions(ar));
  }

  private void loadActions(com.google.android.exoplayer2.h.b_2.a_2[] actionDeserializers) {
    try {
      com.google.android.exoplayer2.h.b_2[] actions = actionStore.a(actionDeserializers);
      for (com.google.android.exoplayer2.h.b_2 action : actions) {
        trackedActions.put(action.c, action);
      }
    } catch (IOException e) {
      m.b("DownloadTracker", "Failed to load tracked actions", e);
    }
  }

  private void saveActions(com.google.android.exoplayer2.h.b_2[] ar) {
    try {
      actionStore.a(ar);
    } catch (IOException e) {
      m.b("DownloadTracker", "Failed to store tracked actions", e);
    }
  }

  public List<com.google.android.exoplayer2.h.m> getTrackedActions(Uri uri) {
    if (!trackedActions.containsKey(uri))
      return Collections.emptyList();

    return trackedActions.get(uri).b();
  }

  @Override
  public void b(com.google.android.exoplayer2.h.d_2 downloadManager) {
  }

  @Override
  public void a(com.google.android.exoplayer2.h.d_2 downloadManager) {
  }

  @Override
  public void a(com.google.android.exoplayer2.h.d_2 downloadManager, com.google.android.exoplayer2.h.d_2.c_2 change) {
    com.google.android.exoplayer2.h.b_2 action = change.b;
    Uri uri = action.c;
    boolean stateChanged = action.d && change.c == 2;
    stateChanged |= !action.d && change.c == 4;
    if (stateChanged) {
      if (trackedActions.remove(uri) != null) {
        notifyListeners();
      }
    }
  }

}
