package org.dordevex.dark;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.exoplayer2.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTracker implements com.google.android.exoplayer2.offline.DownloadManager.Listener {

  /** Listens for changes in the tracked downloads. */
  public interface DownloadTrackerListener {

    /** Called when the tracked downloads changed. */
    void onActionsChanged();
  }

  private final com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
  private final com.google.android.exoplayer2.ui.TrackNameProvider trackNameProvider;
  private final CopyOnWriteArraySet<DownloadTrackerListener> listeners;
  private final HashMap<Uri, com.google.android.exoplayer2.offline.DownloadAction> trackedActions;
  private final com.google.android.exoplayer2.offline.ActionFile actionStore;
  private final Handler handler;

  private final Context appContext;

  public DownloadTracker(
      Context context,
      com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory,
      File actionFile,
      com.google.android.exoplayer2.offline.DownloadAction.Deserializer... actionDeserializers) {
    this.appContext = context.getApplicationContext();
    this.dataSourceFactory = dataSourceFactory;
    actionStore = new com.google.android.exoplayer2.offline.ActionFile(actionFile);
    trackNameProvider = new com.google.android.exoplayer2.ui.DefaultTrackNameProvider(context.getResources());
    listeners = new CopyOnWriteArraySet<>();
    trackedActions = new HashMap<>();

    HandlerThread thread = new HandlerThread("DownloadTracker");
    thread.start();
    handler = new Handler(thread.getLooper());
    loadActions(actionDeserializers.length > 0 ? actionDeserializers : com.google.android.exoplayer2.offline.DownloadAction.getDefaultDeserializers());
  }

  private void notifyListeners() {
    for (DownloadTrackerListener listener : listeners) {
      listener.onActionsChanged();
    }
    final com.google.android.exoplayer2.offline.DownloadAction[] ar = trackedActions.values().toArray(new com.google.android.exoplayer2.offline.DownloadAction[0]);
    handler.post(() ->saveActions(ar));
  }

  private void loadActions(com.google.android.exoplayer2.offline.DownloadAction.Deserializer[] actionDeserializers) {
    try {
      com.google.android.exoplayer2.offline.DownloadAction[] actions = actionStore.load(actionDeserializers);
      for (com.google.android.exoplayer2.offline.DownloadAction action : actions) {
        trackedActions.put(action.uri, action);
      }
    } catch (IOException e) {
      Log.e("DownloadTracker", "Failed to load tracked actions", e);
    }
  }

  private void saveActions(com.google.android.exoplayer2.offline.DownloadAction[] ar) {
    try {
      actionStore.store(ar);
    } catch (IOException e) {
      Log.e("DownloadTracker", "Failed to store tracked actions", e);
    }
  }

  public List<com.google.android.exoplayer2.offline.StreamKey> getTrackedActions(Uri uri) {
    if (!trackedActions.containsKey(uri))
      return Collections.emptyList();

    return trackedActions.get(uri).getKeys();
  }

  @Override
  public void onIdle(com.google.android.exoplayer2.offline.DownloadManager downloadManager) {
  }

  @Override
  public void onInitialized(com.google.android.exoplayer2.offline.DownloadManager downloadManager) {
  }

  @Override
  public void onTaskStateChanged(com.google.android.exoplayer2.offline.DownloadManager downloadManager, com.google.android.exoplayer2.offline.DownloadManager.TaskState change) {
    com.google.android.exoplayer2.offline.DownloadAction action = change.action;
    Uri uri = action.uri;
    boolean stateChanged = action.isRemoveAction && change.state == 2;
    stateChanged |= !action.isRemoveAction && change.state == 4;
    if (stateChanged) {
      if (trackedActions.remove(uri) != null) {
        notifyListeners();
      }
    }
  }

}
