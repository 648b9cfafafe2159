// Stand-in for the ExoPlayer library (no decoding): the player view, a FrameLayout holding the video
// surface; it keeps the player and the callbacks it is given, and shows the error message provider's
// text while the player's error stands.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class PlayerView extends FrameLayout {
  private final SphericalSurfaceView surfaceView;
  private Player player;
  private PlayerControlView.VisibilityListener controllerVisibilityListener;
  private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
  private int showBuffering;
  private PlaybackPreparer playbackPreparer;
  private final TextView errorView;
  private final Player.EventListener errorListener = new Player.EventListener() {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      updateErrorMessage();
    }
  };

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceView = new SphericalSurfaceView(context);
    addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    errorView = new TextView(context);
    errorView.setVisibility(GONE);
    addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        android.view.Gravity.CENTER));
  }

  public void setPlayer(Player player) {
    this.player = player;
    // Null throws here and the old player keeps its listener, unlike ExoPlayer, which detaches the
    // old player and accepts null.
    player.addListener(errorListener);
  }

  public Player getPlayer() {
    return player;
  }

  public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
    // Stored but never called; ExoPlayer calls it when the controls show or hide.
    controllerVisibilityListener = listener;
  }

  public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> provider) {
    errorMessageProvider = provider;
  }

  /** 0 never, 1 when playing, 2 always. */
  public void setShowBuffering(int showBuffering) {
    // Stored only; no buffering indicator is drawn, unlike ExoPlayer.
    this.showBuffering = showBuffering;
  }

  public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
    this.playbackPreparer = playbackPreparer;
  }

  public View getVideoSurfaceView() {
    return surfaceView;
  }

  /** Resume. */
  public void onResume() {
  }

  /** Pause. */
  public void onPause() {
  }

  private void updateErrorMessage() {
    ExoPlaybackException error = player.getPlaybackError();
    if (error != null && errorMessageProvider != null) {
      errorView.setText(errorMessageProvider.getErrorMessage(error).second);
      errorView.setVisibility(VISIBLE);
    } else {
      errorView.setVisibility(GONE);
    }
  }
}
