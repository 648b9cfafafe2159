/*
 * Plays one stream, taken from the launching intent's "url" extra, with ExoPlayer as an HLS
 * source, with optional DRM, a selectable track-selection algorithm and an optional spherical
 * stereo mode. onCreate fills the resume fields from saved state or defaults, and initializePlayer
 * builds the track selector, player and media source from the intent and those fields.
 * releasePlayer copies the selector parameters and playback position back into the same fields, so
 * the next initializePlayer resumes where playback stopped. The player lives from onStart to
 * onStop above SDK 23 and from onResume to onPause otherwise. A nested listener rebuilds the
 * per-renderer track buttons, reports unsupported tracks and restarts at the default position when
 * playback falls behind the live window.
 */
package org.dordevex.dark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.qview.pro.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.UUID;

/** An activity that plays media with ExoPlayer. */
public class PlayerActivity extends Activity
    implements View.OnClickListener, PlayerControlView.VisibilityListener, PlaybackPreparer {

  /**
   * Process-wide cookie store shared by every instance of this activity; onCreate installs it as
   * the default CookieHandler, so HTTP connections that consult the default handler keep cookies
   * between requests.
   */
  private static final CookieManager cookieManager;
  static {
    cookieManager = new CookieManager();
    // ACCEPT_ORIGINAL_SERVER keeps a cookie only when its domain matches the server that sent it.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private PlayerView playerView;
  private LinearLayout controlsRoot;
  private TextView debugTextView;
  private TextView titleView;
  private DataSource.Factory dataSourceFactory;
  private SimpleExoPlayer player;
  private DefaultTrackSelector trackSelector;
  /**
   * Survives player release and activity recreation: it is copied out of trackSelector before
   * release or save, and is applied to each new DefaultTrackSelector in initializePlayer.
   */
  private DefaultTrackSelector.Parameters trackSelectorParameters;
  /**
   * Reset to null for each new player, so the unsupported-track toasts in onTracksChanged fire
   * once for each distinct track group array.
   */
  private TrackGroupArray lastSeenTrackGroups;
  private FrameworkMediaDrm mediaDrm;
  /**
   * Resume state kept across player instances; startWindow of -1 means there is no saved position
   * and the player starts at its default position.
   */
  private boolean startAutoPlay;
  private int startWindow;
  private long startPosition;

  /**
   * Kept after the player is built so that a later initializePlayer call on the same player, such
   * as a retry via preparePlayback, can re-prepare without rebuilding the source.
   */
  private MediaSource mediaSource;

  /**
   * Values derived from the "spherical_stereo_mode" extra strings and passed to
   * SphericalSurfaceView.setDefaultStereoMode.
   */
  public static int STEREO_MODE_MONO = 0;
  public static int STEREO_MODE_TOP_BOTTOM = 1;
  public static int STEREO_MODE_LEFT_RIGHT = 2;

  // Activity lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    FontHelper.overrideFont(this, "MONOSPACE", "fonts/OpenSans.ttf");

    // requestWindowFeature must run before setContentView, otherwise Android throws when the title
    // feature is changed after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN);

    // The extra is read before super.onCreate because setTheme has to take effect before the
    // layout is inflated.
    String sphericalStereoMode = getIntent().getStringExtra("spherical_stereo_mode");
    if (sphericalStereoMode != null) {
      setTheme(R.style.PlayerTheme_Spherical);
    }
    super.onCreate(savedInstanceState);
    dataSourceFactory = getDataSourceFactory();
    // Reference check, so the shared manager is installed only once even when the activity is
    // recreated.
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }

    setContentView(R.layout.activity_player);
    titleView = findViewById(R.id.title);
    findViewById(R.id.root).setOnClickListener(this);
    controlsRoot = findViewById(R.id.controls_root);
    debugTextView = findViewById(R.id.debug_text_view);

    playerView = findViewById(R.id.player_view);
    playerView.setControllerVisibilityListener(this);
    playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
    playerView.setShowBuffering(1);
    playerView.requestFocus();
    // An unrecognized mode string shows a toast and finishes before any resume state is set up; a
    // recognized one requires the layout's video surface to be a SphericalSurfaceView, as the cast
    // assumes.
    if (sphericalStereoMode != null) {
      int stereoMode;
      if ("mono".equals(sphericalStereoMode)) {
        stereoMode = STEREO_MODE_MONO;
      } else if ("top_bottom".equals(sphericalStereoMode)) {
        stereoMode = STEREO_MODE_TOP_BOTTOM;
      } else if ("left_right".equals(sphericalStereoMode)) {
        stereoMode = STEREO_MODE_LEFT_RIGHT;
      } else {
        showErrorMessage(R.string.error_unrecognized_stereo_mode);
        finish();
        return;
      }
      ((SphericalSurfaceView) playerView.getVideoSurfaceView())
          .setDefaultStereoMode(stereoMode);
    }
    // Keys match those written in onSaveInstanceState, so a recreated activity resumes with the
    // same track choices, autoplay flag and position.
    if (savedInstanceState != null) {
      trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
      startAutoPlay = savedInstanceState.getBoolean("auto_play");
      startWindow = savedInstanceState.getInt("window");
      startPosition = savedInstanceState.getLong("position");
    } else {
      // A fresh start uses default selector parameters and clearStartPosition, which makes
      // playback start automatically from the default position.
      trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
      clearStartPosition();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    // The old player is released and the resume state cleared before setIntent, because
    // initializePlayer reads the URL and options from getIntent and would otherwise reuse the old
    // position.
    releasePlayer();
    clearStartPosition();
    setIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    // When Util.SDK_INT is above 23 the player lives from onStart to onStop; otherwise it lives from
    // onResume to onPause.
    if (Util.SDK_INT > 23) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Above SDK 23 this also creates a player when none exists after onStart, for example when
    // onNewIntent released it while the activity stayed started.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Mirrors onResume: on SDK 23 and below the view is paused and the player released here, while
    // onStop does the same above 23.
    if (Util.SDK_INT <= 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // An empty result array is ignored; only the first result is checked, since the only
    // permission requested is read access to external storage.
    if (grantResults.length == 0) {
      return;
    }
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // initializePlayer returned early while the permission was being requested, so it is called
      // again once it is granted.
      initializePlayer();
    } else {
      showErrorMessage(R.string.storage_permission_denied);
      finish();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Reads the live player and selector first, so the saved bundle reflects the current position
    // rather than the last release.
    updateTrackSelectorParameters();
    updateStartPosition();
    outState.putParcelable("track_selector_parameters", trackSelectorParameters);
    outState.putBoolean("auto_play", startAutoPlay);
    outState.putInt("window", startWindow);
    outState.putLong("position", startPosition);
  }

  // Activity input

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Let the player view handle the event first.
    return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  // PlaybackPreparer implementation

  @Override
  public void preparePlayback() {
    // Called by PlayerView when the user retries; with an existing player initializePlayer skips
    // construction and only seeks and re-prepares mediaSource.
    initializePlayer();
  }

  // Controller visibility listener implementation

  @Override
  public void onVisibilityChange(int visibility) {
    // The title and the track-button bar follow the controller, appearing and hiding with it.
    titleView.setVisibility(visibility);
    controlsRoot.setVisibility(visibility);
  }

  // Internal methods

  private void initializePlayer() {
    // Construction runs only when there is no player; the seek and prepare steps after this block
    // run on every call.
    if (player == null) {
      Intent intent = getIntent();

      debugTextView.setVisibility(View.GONE);
      titleView.setText(intent.getStringExtra("title"));

      Uri[] uris;
      String[] extensions;
      // Exactly one URI is built, and extensions pairs "ts" with it by index for buildMediaSource.
      uris = new Uri[]{
              Uri.parse(intent.getStringExtra("url"))
      };
      extensions = new String[]{"ts"};
      // Returns without finishing and leaves player null, so a later onStart or onResume attempts
      // initialization again.
      if (!Util.checkCleartextTrafficPermitted(uris)) {
        showErrorMessage(R.string.error_cleartext_not_permitted);
        return;
      }

      // When a storage permission request is started, setup stops here and resumes from
      // onRequestPermissionsResult.
      if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
        return;
      }

      // The mediaDrm field is set inside createDrmSessionManager, so this manager's DRM can be
      // released later.
      DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
      // Either extra turns on DRM; when both are present "drm_scheme" is the one read.
      if (intent.hasExtra("drm_scheme") || intent.hasExtra("drm_scheme_uuid")) {
        String drmLicenseUrl = intent.getStringExtra("drm_license_url");
        String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
        boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);
        int errorStringId = R.string.error_drm_unknown;
        // Below SDK 18 no session manager is built, so the check after this block reports DRM as
        // not supported and finishes.
        if (Util.SDK_INT < 18) {
          errorStringId = R.string.error_drm_not_supported;
        } else {
          try {
            String drmSchemeExtra = intent.hasExtra("drm_scheme") ? "drm_scheme" : "drm_scheme_uuid";
            UUID drmSchemeUuid =
                Util.getDrmUuid(intent.getStringExtra(drmSchemeExtra));
            if (drmSchemeUuid == null) {
              errorStringId = R.string.error_drm_unsupported_scheme;
            } else {
              drmSessionManager =
                  createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray,
                      multiSession);
            }
          } catch (UnsupportedDrmException e) {
            // Reason 1 means the scheme is not supported.
            errorStringId = e.reason == 1
                ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
          }
        }
        // Every failure path above leaves drmSessionManager null, so one check covers unsupported
        // SDK, unknown scheme and exceptions.
        if (drmSessionManager == null) {
          showErrorMessage(errorStringId);
          finish();
          return;
        }
      }

      String abrAlgorithm = intent.getStringExtra("abr_algorithm");
      TrackSelection.Factory abrFactory;
      // A missing extra or "default" selects adaptive selection, "random" selects random
      // selection, and any other value finishes the activity.
      if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
        abrFactory = new AdaptiveTrackSelection.Factory();
      } else if ("random".equals(abrAlgorithm)) {
        abrFactory = new RandomTrackSelection.Factory();
      } else {
        showErrorMessage(R.string.error_unrecognized_abr_algorithm);
        finish();
        return;
      }

      boolean preferExtensionDecoders =
          intent.getBooleanExtra("prefer_extension_decoders", false);
      // 0: extensions off, 1: on, 2: preferred
      int extensionRendererMode =
          ((DemoApplication) getApplication()).useExtensions()
              ? (preferExtensionDecoders ? 2 : 1)
              : 0;
      DefaultRenderersFactory renderersFactory =
          new DefaultRenderersFactory(this, extensionRendererMode);

      // The parameters carry over from the previous player or the saved bundle, so user track
      // overrides persist across releases.
      trackSelector = new DefaultTrackSelector(abrFactory);
      trackSelector.setParameters(trackSelectorParameters);
      // Cleared so the first onTracksChanged of the new player compares against nothing and can
      // report unsupported tracks again.
      lastSeenTrackGroups = null;
      player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector,drmSessionManager);
      player.addListener(new PlayerEventListener());
      // startAutoPlay is true after clearStartPosition and otherwise holds the play/pause state
      // saved from the last player.
      player.setPlayWhenReady(startAutoPlay);
      player.addAnalyticsListener(new EventLogger(trackSelector));
      playerView.setPlayer(player);
      playerView.setPlaybackPreparer(this);

      // With the single URI the loop builds one source and the concatenating wrapper below is not
      // used.
      MediaSource[] mediaSources = new MediaSource[uris.length];
      for (int i = 0; i < uris.length; i++) {
        mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
      }
      mediaSource = mediaSources.length == 1 ? mediaSources[0]
          : new ConcatenatingMediaSource(mediaSources);
    }
    // Example: after a release at window 0 and 42000 ms, seekTo(0, 42000) runs and prepare is
    // called with resetPosition false so the seek is kept; on a fresh start startWindow is -1 and
    // resetPosition is true.
    boolean haveStartPosition = startWindow != -1;
    if (haveStartPosition) {
      player.seekTo(startWindow, startPosition);
    }
    player.prepare(mediaSource, !haveStartPosition, false);
    // Rebuilds the track buttons; the bar stays empty until the selector has mapped track info.
    updateButtonVisibility();
  }

  private DefaultDrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
      UUID uuid,
      String licenseUrl,
      String[] keyRequestPropertiesArray,
      boolean multiSession) throws UnsupportedDrmException {
    // License requests use the application's HTTP data source factory.
    HttpDataSource.Factory httpDataSourceFactory =
        ((DemoApplication) getApplication()).buildHttpDataSourceFactory();
    HttpMediaDrmCallback drmCallback =
        new HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory);
    // Entries are read as key/value pairs; for a length-5 array the loop uses indices 0–1 and 2–3
    // and ignores the trailing element at 4.
    if (keyRequestPropertiesArray != null) {
      for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
        drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
            keyRequestPropertiesArray[i + 1]);
      }
    }
    // The field holds only one FrameworkMediaDrm, so any previous instance is released before it
    // is replaced.
    releaseDrmSessionManager();
    mediaDrm = FrameworkMediaDrm.newInstance(uuid);
    return new DefaultDrmSessionManager<>(uuid, mediaDrm, drmCallback,
        null, multiSession);
  }

  private void releasePlayer() {
    // State is copied out before release so the next initializePlayer resumes with the same
    // tracks, autoplay flag and position.
    if (player != null) {
      updateTrackSelectorParameters();
      updateStartPosition();
      player.release();
      player = null;
      // Nulling these makes the next initializePlayer build a new player, source and selector
      // instead of reusing released ones.
      mediaSource = null;
      trackSelector = null;
    }
    // Runs even when there is no player, so DRM created in a setup that stopped early is still
    // released.
    releaseDrmSessionManager();
  }

  private void releaseDrmSessionManager() {
    if (mediaDrm != null) {
      mediaDrm.release();
      mediaDrm = null;
    }
  }

  private MediaSource buildMediaSource(
      Uri uri, String overrideExtension) {
    int type = Util.inferContentType(uri, overrideExtension);
    // The stream type is fixed to HLS; the detected type is only used in the error message.
    switch (2) {
      case 0:
        return new DashMediaSource.Factory(dataSourceFactory)
            .setManifestParser(new FilteringManifestParser(new DashManifestParser(),
                getStreamInfos(uri)))
            .createMediaSource(uri);
      case 1:
        return new SsMediaSource.Factory(dataSourceFactory)
            .setManifestParser(new FilteringManifestParser(new SsManifestParser(),
                getStreamInfos(uri)))
            .createMediaSource(uri);
      case 2:
        // The HLS playlist parser is given the stream keys from getStreamInfos for this URI.
        return new HlsMediaSource.Factory(dataSourceFactory)
            .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(getStreamInfos(uri)))
            .createMediaSource(uri);
      case 3:
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  /**
   * Looks up the stream keys that the application's action tracker has recorded for this URI.
   */
  private List<StreamKey> getStreamInfos(Uri uri) {
    return ((DemoApplication) getApplication()).getActionTracker().getTrackedActions(uri);
  }

  private void updateButtonVisibility() {
    // Clearing first keeps repeated calls from adding duplicate buttons; it also leaves the bar
    // empty when there is no player or no mapped track info yet.
    controlsRoot.removeAllViews();
    if (player == null) {
      return;
    }

    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
    if (mappedTrackInfo == null) {
      return;
    }

    // One button is built for each renderer that has track groups and a renderer type with a
    // label; other types get none, and the renderer index stored as the tag is read back in
    // onClick.
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
      if (trackGroups.length != 0) {
        Button button = new Button(this);
        int label;
        switch (player.getRendererType(i)) {
          case 1:
            label = R.string.exo_track_selection_title_audio;
            break;
          case 2:
            label = R.string.exo_track_selection_title_video;
            break;
          case 3:
            label = R.string.exo_track_selection_title_text;
            break;
          default:
            continue;
        }
        button.setText(label);
        button.setTag(i);
        button.setOnClickListener(this);
        button.setVisibility(View.GONE);
        controlsRoot.addView(button);
      }
    }
  }

  private void showControls() {
    titleView.setVisibility(View.VISIBLE);
    controlsRoot.setVisibility(View.VISIBLE);
  }

  private void showErrorMessage(int messageId) {
    showToast(getString(messageId));
  }

  private void showToast(String message) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onClick(View view) {
    // The root view also routes clicks here, so only views whose parent is the button bar open a
    // track dialog.
    if (view.getParent() == controlsRoot) {
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        CharSequence title = ((Button) view).getText();
        int rendererIndex = (Integer) view.getTag();
        int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
        // Adaptive selection for video, or for audio when there are no video tracks.
        boolean allowAdaptiveSelections =
            rendererType == 2
                || (rendererType == 1
                    && mappedTrackInfo.getTypeSupport(2) == 0);
        // The dialog built by TrackSelectionView writes the user's choice straight into
        // trackSelector for this renderer index.
        Pair<AlertDialog, TrackSelectionView> dialogPair =
            TrackSelectionView.getDialog(this, title, trackSelector, rendererIndex);
        dialogPair.second.setShowDisableOption(true);
        dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
        dialogPair.first.show();
      }
    }
  }

  /**
   * Only exceptions whose type is 0 are examined; the source exception's cause chain is walked
   * until a BehindLiveWindowException is found or the chain ends.
   */
  private static boolean isBehindLiveWindow(ExoPlaybackException e) {
    if (e.type != 0) {
      return false;
    }
    Throwable cause = e.getSourceException();
    while (cause != null) {
      if (cause instanceof BehindLiveWindowException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }

  private void updateTrackSelectorParameters() {
    if (trackSelector != null) {
      trackSelectorParameters = trackSelector.getParameters();
    }
  }

  private void updateStartPosition() {
    if (player != null) {
      startAutoPlay = player.getPlayWhenReady();
      startWindow = player.getCurrentWindowIndex();
      // Negative content positions are clamped, for example -5 becomes 0, so a seek to the saved
      // position never receives a negative time.
      startPosition = Math.max(0, player.getContentPosition());
    }
  }

  private void clearStartPosition() {
    // A cleared state always autoplays, matching a fresh launch.
    startAutoPlay = true;
    // No start window and no start time.
    startWindow = -1;
    startPosition = -9223372036854775807L;
  }

  private DataSource.Factory getDataSourceFactory() {
    return ((DemoApplication) getApplication()).buildDataSourceFactory();
  }

  /**
   * Inner class that reads and writes the activity's player, selector and resume fields directly.
   */
  private class PlayerEventListener implements Player.EventListener {

    @Override
    public void onTracksChanged(
        TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      // Buttons are rebuilt on every track change because the mapped track info may have changed.
      updateButtonVisibility();
      // Reference comparison, so the unsupported video and audio toasts appear once per new track
      // group array rather than on every callback.
      if (trackGroups != lastSeenTrackGroups) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          // Support level 1: the renderer has only unsupported tracks.
          if (mappedTrackInfo.getTypeSupport(2) == 1) {
            showErrorMessage(R.string.error_unsupported_video);
          }
          if (mappedTrackInfo.getTypeSupport(1) == 1) {
            showErrorMessage(R.string.error_unsupported_audio);
          }
        }
        lastSeenTrackGroups = trackGroups;
      }
    }

    /**
     * Controls are forced visible when playback ends, and the buttons are rebuilt on every state
     * change.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // State 4: playback ended.
      if (playbackState == 4) {
        showControls();
      }
      updateButtonVisibility();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      // The position is saved only when player.getPlaybackError() returns non-null.
      if (player.getPlaybackError() != null) {
        updateStartPosition();
      }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
      // The position is cleared and initializePlayer re-runs on the existing player: construction
      // is skipped, no seek happens and prepare resets to the default position, which rejoins the
      // live edge.
      if (isBehindLiveWindow(e)) {
        clearStartPosition();
        initializePlayer();
      } else {
        // For other errors the position is saved so a retry through preparePlayback seeks back to
        // it, and the controls are shown with the error.
        updateStartPosition();
        updateButtonVisibility();
        showControls();
      }
    }

  }

  /**
   * Returns the generic error text unless the error is a renderer failure caused by a decoder
   * initialization exception, which selects a more specific message; the pair's first element is
   * always 0.
   */
  private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
      String errorString = getString(R.string.error_generic);
      // Type 1: renderer error.
      if (e.type == 1) {
        Exception cause = e.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
              (MediaCodecRenderer.DecoderInitializationException) cause;
          // A null decoderName selects among the query, secure-decoder and no-decoder messages; a non-null decoderName
          // is passed to the instantiation message.
          if (decoderInitializationException.decoderName == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errorString = getString(R.string.error_querying_decoders);
            } else if (decoderInitializationException.secureDecoderRequired) {
              errorString = getString(R.string.error_no_secure_decoder,
                  decoderInitializationException.mimeType);
            } else {
              errorString = getString(R.string.error_no_decoder,
                  decoderInitializationException.mimeType);
            }
          } else {
            errorString = getString(R.string.error_instantiating_decoder,
                decoderInitializationException.decoderName);
          }
        }
      }
      return Pair.create(0, errorString);
    }

  }

  // Values of the "player" preference (0 is this built-in player).
  public static final int PLAYER_VLC = 1;
  public static final int PLAYER_MX = 2;

}
