/*
 * Keeps a per-URI record of download actions loaded from an action file. Records are removed as
 * the DownloadManager reports finished tasks, and the remaining set is written back to the file.
 * Listeners hear of a change first, and the write runs afterwards on a dedicated background thread
 * so file I/O stays off the caller's thread.
 */
package org.dordevex.dark;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.offline.ActionFile;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTracker implements DownloadManager.Listener {

  /** Listens for changes in the tracked downloads. */
  public interface DownloadTrackerListener {

    /** Called when the tracked downloads changed. */
    void onActionsChanged();
  }

  private final DataSource.Factory dataSourceFactory;
  private final TrackNameProvider trackNameProvider;
  private final CopyOnWriteArraySet<DownloadTrackerListener> listeners;
  private final HashMap<Uri, DownloadAction> trackedActions;
  private final ActionFile actionStore;
  private final Handler handler;

  private final Context appContext;

  public DownloadTracker(
      Context context,
      DataSource.Factory dataSourceFactory,
      File actionFile,
      DownloadAction.Deserializer... actionDeserializers) {
    this.appContext = context.getApplicationContext();
    this.dataSourceFactory = dataSourceFactory;
    actionStore = new ActionFile(actionFile);
    trackNameProvider = new DefaultTrackNameProvider(context.getResources());
    listeners = new CopyOnWriteArraySet<>();
    trackedActions = new HashMap<>();

    // The thread is never quit here; only saveActions calls are posted to it.
    HandlerThread thread = new HandlerThread("DownloadTracker");
    thread.start();
    handler = new Handler(thread.getLooper());
    // Loading runs synchronously in the constructor, and with no deserializers passed the library
    // defaults are used. A load failure is only logged and leaves the map empty.
    loadActions(actionDeserializers.length > 0 ? actionDeserializers : DownloadAction.getDefaultDeserializers());
  }

  private void notifyListeners() {
    for (DownloadTrackerListener listener : listeners) {
      listener.onActionsChanged();
    }
    // The values are copied into an array before posting, so the background write sees the map as
    // it is at this moment, not as later changes leave it.
    final DownloadAction[] actions = trackedActions.values().toArray(new DownloadAction[0]);
    handler.post(() ->saveActions(actions));
  }

  private void loadActions(DownloadAction.Deserializer[] actionDeserializers) {
    try {
      DownloadAction[] actions = actionStore.load(actionDeserializers);
      for (DownloadAction action : actions) {
        // One action per URI: if the file holds two for the same URI, the later one wins.
        trackedActions.put(action.uri, action);
      }
    } catch (IOException e) {
      Log.e("DownloadTracker", "Failed to load tracked actions", e);
    }
  }

  private void saveActions(DownloadAction[] actions) {
    try {
      actionStore.store(actions);
    } catch (IOException e) {
      Log.e("DownloadTracker", "Failed to store tracked actions", e);
    }
  }

  public List<StreamKey> getTrackedActions(Uri uri) {
    // An untracked URI yields an empty list rather than null.
    if (!trackedActions.containsKey(uri))
      return Collections.emptyList();

    return trackedActions.get(uri).getKeys();
  }

  @Override
  public void onIdle(DownloadManager downloadManager) {
  }

  @Override
  public void onInitialized(DownloadManager downloadManager) {
  }

  @Override
  public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState change) {
    DownloadAction action = change.action;
    Uri uri = action.uri;
    // A record is dropped only when a remove action reaches state 2 or any other action reaches
    // state 4; every other transition changes nothing.
    boolean stateChanged = action.isRemoveAction && change.state == 2;
    stateChanged |= !action.isRemoveAction && change.state == 4;
    if (stateChanged) {
      // Listeners and the file are touched only when a record was actually removed.
      if (trackedActions.remove(uri) != null) {
        notifyListeners();
      }
    }
  }

}
