// Stand-in for the ExoPlayer library (no decoding): the player view, a FrameLayout holding the video
// surface; it keeps the player and the callbacks it is given, and shows the error message provider's
// text while the player's error stands.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.x;
import com.google.android.exoplayer2.y;

public class PlayerView extends FrameLayout {
  private final com.google.android.exoplayer2.ui.a.e surfaceView;
  private y player;
  private b_2.b_3 controllerVisibilityListener;
  private com.google.android.exoplayer2.m.h<? super h_2> errorMessageProvider;
  private int showBuffering;
  private x playbackPreparer;
  private final TextView errorView;
  private final y.a_2 errorListener = new y.a_2() {
    @Override
    public void a(boolean playWhenReady, int playbackState) {
      updateErrorMessage();
    }
  };

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceView = new com.google.android.exoplayer2.ui.a.e(context);
    addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    errorView = new TextView(context);
    errorView.setVisibility(GONE);
    addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        android.view.Gravity.CENTER));
  }

  public void setPlayer(y player) {
    this.player = player;
    player.a(errorListener);
  }

  public y getPlayer() {
    return player;
  }

  public void setControllerVisibilityListener(b_2.b_3 listener) {
    controllerVisibilityListener = listener;
  }

  public void setErrorMessageProvider(com.google.android.exoplayer2.m.h<? super h_2> provider) {
    errorMessageProvider = provider;
  }

  /** 0 never, 1 when playing, 2 always. */
  public void setShowBuffering(int showBuffering) {
    this.showBuffering = showBuffering;
  }

  public void setPlaybackPreparer(x playbackPreparer) {
    this.playbackPreparer = playbackPreparer;
  }

  public View getVideoSurfaceView() {
    return surfaceView;
  }

  /** Resume. */
  public void c() {
  }

  /** Pause. */
  public void d() {
  }

  private void updateErrorMessage() {
    h_2 error = player.e();
    if (error != null && errorMessageProvider != null) {
      errorView.setText(errorMessageProvider.a(error).second);
      errorView.setVisibility(VISIBLE);
    } else {
      errorView.setVisibility(GONE);
    }
  }
}
