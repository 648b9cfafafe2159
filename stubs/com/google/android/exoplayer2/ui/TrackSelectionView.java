// Stand-in for the ExoPlayer library (no decoding): the track selection view and its dialog.
package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.widget.LinearLayout;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class TrackSelectionView extends LinearLayout {
  private TrackSelectionView(Context context) {
    super(context);
  }

  /** A dialog with a track selection view for one renderer. */
  public static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity, CharSequence title,
      DefaultTrackSelector trackSelector, int rendererIndex) {
    TrackSelectionView view = new TrackSelectionView(activity);
    // OK applies nothing here; ExoPlayer's dialog writes the chosen tracks into the selector's
    // parameters.
    AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setView(view)
        .setPositiveButton(android.R.string.ok, null)
        .setNegativeButton(android.R.string.cancel, null)
        .create();
    return Pair.create(dialog, view);
  }

  public void setShowDisableOption(boolean showDisableOption) {
  }

  public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
  }
}
