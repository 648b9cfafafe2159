/*
 * Runs the main TV screen: after a login check it builds a program grid, a category side bar, a
 * numeric channel search row and a playlist around one ExoPlayer. The grid data is built off the
 * main thread from ContentSync and handed to the EPG view. A first click on a grid channel plays
 * it, and a second click on the same channel animates to the full-screen layout. Layout state
 * lives in the fullScreen and navigationEnabled flags, which onKeyDown, onBackPressed and the grid
 * listener all read and change. Every channel switch goes through playChannel, which fills the
 * info banner, stops the player and prepares a new media source.
 */
package org.dordevex.dark;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.qview.pro.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.dordevex.dark.adapter.EpgChannelAdapter;
import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.tv.EpgAdapter;
import org.dordevex.dark.tv.RecentChannels;
import org.dordevex.dark.tv.SideBarMenu;

import se.melravel.tvepg.epg.EPG;
import se.melravel.tvepg.epg.EpgListener;
import se.melravel.tvepg.epg.EpgSource;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;
import se.melravel.tvepg.epg.provider.MapEpgSource;

public class SplashActivity extends BaseActivity implements Player.EventListener {

    /**
     * Horizontal row of search matches; its message queue also times the end of a number search.
     */
    private RecyclerView recyclerView;
    /**
     * Taken from the application in initPlayer; every media source built in playChannel comes from
     * it.
     */
    private DataSource.Factory dataSourceFactory;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private Group errorGroup;
    /**
     * Info banner views, shown in full screen and hidden again 4 s after the last showInfoBanner
     * call.
     */
    public Group detailsGroup;
    private TextView searchNumberText;
    private int searchIndex = 0;
    /**
     * The source last prepared by playChannel, kept so onPlayerError can prepare it again.
     */
    private MediaSource mediaSource;
    private TextView channelNumberText;
    private TextView channelNameText, extraInfoText;
    private TextView programTitleText, programDescText, audioModeText, resolutionText;
    private TextView timeText;
    private ImageView logoImage;
    private ProgressBar progressBar;
    /**
     * videoFormat is kept across calls, so the last known resolution stays shown while the player
     * reports no video format.
     */
    private Format videoFormat, audioFormat;
    private EPG epg;
    private ListView playlistView;
    /**
     * Milliseconds after the last digit key before the typed number is played.
     */
    public int searchDelay = 2000;
    /**
     * Held as text; initEpgListeners turns it back into a number with Integer.parseInt.
     */
    private String categoryId;
    private EpgAdapter searchAdapter;
    private List<Channel> channelList;
    private TextView statusText = null;

    /**
     * True while the video fills the screen (layout activity_splash_3); set by a second click on a
     * channel and flipped by a delayed back press.
     */
    public boolean fullScreen = false;
    /**
     * Cleared while the playlist or search row owns the keys; showInfoBanner and the up/down
     * channel keys do nothing while it is false.
     */
    private boolean navigationEnabled = true;
    /**
     * Set by the first back press, cleared when its delayed action runs or when a second press
     * arrives within 500 ms.
     */
    private boolean backPending;
    private Runnable backRunnable;
    private Handler backHandler;
    /**
     * Stays false until the first playChannel call, so no banner appears before anything has
     * played.
     */
    private boolean channelStarted = false;

    /**
     * One cookie store for the process, installed as the default CookieHandler in initPlayer; the
     * static block keeps only cookies from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Creates the player with adaptive track selection, registers this activity as its listener
     * and binds it to the player view, then takes the data source factory from the application and
     * installs the shared cookie manager. It runs from initEpgListeners, before loadEpgData, so
     * the player exists before any channel can be clicked. Each call makes a new player, but the
     * view is wired only while playerView is still null.
     */
    private void initPlayer() {

        detailsGroup = findViewById(R.id.detailsGroup);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this.getApplicationContext(), trackSelector);
        player.addListener(this);

        if (playerView == null) {
            playerView = findViewById(R.id.surfaceView2);
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);
            playerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // In full screen, key-downs are reported unhandled so they reach onKeyDown;
                    // outside full screen, and for every other action, the view consumes the key.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return !fullScreen;
                    }
                    return true;
                }
            });
        }

        bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = ((DemoApplication) getApplication()).buildDataSourceFactory();
        // The default handler is replaced only when it differs, so repeated calls leave it as it
        // is.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

    }

    private SideBarMenu sideBarMenu;

    /**
     * Chooses the category the grid starts with and makes the side bar forward keys in full
     * screen. The order of choice is the saved "epg_category" preference, then the second database
     * category, then -1. Example: with no preference and categories with ids 5 and 9, epg_cat
     * becomes "9"; with only id 5, Integer.valueOf(null) throws, get(1) throws, and categoryId
     * ends as "-1".
     */
    private void initSideBar() {
        initEmptyLayout();

        sideBarMenu = findViewById(R.id.listView);
        List<Category> catInDB = DatabaseFactory.getDao(getApplicationContext()).getVisibleLiveCategories();
        Category fav = new Category();
        fav.setCategoryId(-1);
        fav.setName("FAVORITES");
        // The store is created only when an earlier call has not already made it.
        if (preferenceStore == null)
            preferenceStore = new PreferenceStore(getApplicationContext());
        String epg_cat = preferenceStore.getPreference("epg_category");
        // With no saved preference, the second category in the database is used. With fewer than
        // two categories epg_cat stays null, and the fallbacks below apply.
        if (epg_cat == null && catInDB.size() > 1) epg_cat = String.valueOf(catInDB.get(1).getCategoryId());
        try {
            setCategoryId(Integer.valueOf(epg_cat));
        } catch (Exception e) {
            try {
                setCategoryId(catInDB.get(1).getCategoryId());

            } catch (Exception ex) {
                setCategoryId(-1);
            }
        }


        sideBarMenu.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // In full screen, side bar key-downs go to the activity's onKeyDown and every key
                // is consumed; otherwise the side bar handles keys itself.
                if (isFullScreen()) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        onKeyDown(keyCode, keyEvent);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    private void initEmptyLayout() {
    }

    private RecentChannels recentChannels;
    private Channel currentChannel;
    private Program currentProgram;
    private Channel lastChannel;


    public void setCurrentChannel(Channel channel) {
        this.currentChannel = channel;
    }

    public void setCurrentProgram(Program program) {
        this.currentProgram = program;
    }


    private void hideRecentChannels() {
        // findViewById gives null when the layout has no such view, hence the check.
        if (recentChannels != null)
            recentChannels.setVisibility(View.GONE);
    }

    /**
     * Builds the grid source on a background thread and hands it to the EPG view on the main
     * thread. Being static, it gets the view, dialog and sync object through its constructor
     * instead of reaching into the activity.
     */
    private static class EpgLoadTask extends AsyncTask<Void, Void, EpgSource> {

        ContentSync contentSync;
        String categoryId;
        EPG epg;
        ProgressDialog dialog;

        public EpgLoadTask(EPG epg, String categoryId, ContentSync contentSync, ProgressDialog dialog) {
            super();
            this.contentSync = contentSync;
            this.categoryId = categoryId;
            this.epg = epg;
            this.dialog = dialog;

        }

        @Override
        protected EpgSource doInBackground(Void... params) {
            android.os.Process.setThreadPriority(20);
            // buildEpgMap runs here, off the main thread; its map is wrapped in a map-backed
            // source.
            return new MapEpgSource(contentSync.buildEpgMap());
        }

        @Override
        protected void onPostExecute(EpgSource epgSource) {
            // The data is set before the grid reloads, and the blocking dialog closes only after
            // that, when focus moves to the grid.
            epg.setEPGData(epgSource);
            epg.reload(false);
            dialog.dismiss();
            epg.requestFocus();
        }
    }

    /**
     * Shows a dialog that can't be cancelled and starts EpgLoadTask, whose onPostExecute dismisses
     * it. If execute throws, the dialog is dismissed here so the screen is not left blocked.
     */
    private void loadEpgData() {
        ContentSync contentSync = new ContentSync(SplashActivity.this);
        ProgressDialog dialog = new ProgressDialog(SplashActivity.this);
        dialog.setTitle("Loading");
        dialog.setMessage("Please wait while loading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            new EpgLoadTask(epg, categoryId, contentSync, dialog).execute();
        } catch (Exception e) {
            dialog.dismiss();
        }
    }

    private PreferenceStore preferenceStore;

    private Runnable hideInfoRunnable;

    /**
     * Acts only when navigation is enabled, a channel has played and the layout is full screen;
     * otherwise it does nothing. Each call drops the pending hide and posts a new one, so the
     * banner stays until 4 s after the last call. Example: calls at 0 s and 3 s hide it at 7 s.
     */
    private void showInfoBanner() {
        if (!navigationEnabled) return;
        if (!channelStarted) return;
        if (!fullScreen) return;

        detailsGroup.removeCallbacks(hideInfoRunnable);
        hideInfoRunnable = new Runnable() {
            @Override
            public void run() {
                detailsGroup.setVisibility(View.GONE);
            }
        };
        detailsGroup.postDelayed(hideInfoRunnable, 4000);
        detailsGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the player reports the ready state, and relies on showChannelInfo having looked up
     * the text views, which playChannel does before preparing. Audio reads MONO only for a known
     * format with fewer than two channels, so a missing format reads STEREO. Example: a 1920x1080
     * stream with channelCount 1 shows "1920x1080" and "MONO".
     */
    private void updateFormatInfo() {
        if (player.getVideoFormat() != null) videoFormat = player.getVideoFormat();
        if (videoFormat != null) {
            resolutionText.setText(String.valueOf(videoFormat.width) + "x" + String.valueOf(videoFormat.height));
        }
        audioFormat = player.getAudioFormat();
        String audioMode = (audioFormat == null || audioFormat.channelCount >= 2) ? "STEREO" : "MONO";
        audioModeText.setText(audioMode);

    }

    /**
     * Looks up the banner views on first use, then fills them from the channel and the program the
     * grid reports as current. A missing program is replaced by a blank one whose start equals its
     * end, which gives progress 0 and an empty time range.
     */
    private void showChannelInfo(Channel currentChannel) {
        if (channelNumberText == null) channelNumberText = findViewById(R.id.textView3);
        if (channelNameText == null) channelNameText = findViewById(R.id.textView4);
        if (programTitleText == null) programTitleText = findViewById(R.id.textView7);
        if (programDescText == null) programDescText = findViewById(R.id.textView8);
        if (logoImage == null) logoImage = findViewById(R.id.channelLogo);
        if (progressBar == null) progressBar = findViewById(R.id.progressBar2);
        if (extraInfoText == null) extraInfoText = findViewById(R.id.textView9);
        if (audioModeText == null) audioModeText = findViewById(R.id.textView10);
        if (resolutionText == null) resolutionText = findViewById(R.id.textView6);
        if (timeText == null) timeText = findViewById(R.id.textView5);
        Program currentProgram = epg.getEPGData().getCurrentProgram(currentChannel);
        if (currentProgram == null)
            currentProgram = new Program(System.currentTimeMillis(), System.currentTimeMillis(), " ", " ", "");
        // Progress is the elapsed share of the program in percent, computed in long before the
        // cast. Example: start 20:00, end 21:00, now 20:15 gives (15 min × 100) / 60 min = 25.
        if (currentProgram.getEndTime() - currentProgram.getStartTime() != 0)
            progressBar.setProgress((int) (((System.currentTimeMillis() - currentProgram.getStartTime()) * 100) / (currentProgram.getEndTime() - currentProgram.getStartTime())));
        else progressBar.setProgress(0);

        if (currentProgram.getEndTime() - currentProgram.getStartTime() != 0) {
            // Times use the device's default time zone and are zero-padded as HH:mm; a program
            // from 9:05 to 10:30 shows "09:05 - 10:30".
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentProgram.getStartTime());
            String hourStr = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            String minStr = String.valueOf(calendar.get(Calendar.MINUTE));
            if (hourStr.length() < 2) hourStr = "0" + hourStr;
            if (minStr.length() < 2) minStr = "0" + minStr;
            String time = hourStr + ":" + minStr;
            time += " - ";
            calendar.setTimeInMillis(currentProgram.getEndTime());
            hourStr = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            minStr = String.valueOf(calendar.get(Calendar.MINUTE));
            if (hourStr.length() < 2) hourStr = "0" + hourStr;
            if (minStr.length() < 2) minStr = "0" + minStr;
            time += hourStr + ":" + minStr;
            timeText.setText(time);
        } else timeText.setText("");
        // The number shown is the channel's id.
        channelNumberText.setText(String.valueOf(currentChannel.getChannelId()));
        channelNameText.setText(currentChannel.getName());
        programTitleText.setText(currentProgram.getTitle());
        programDescText.setText(currentProgram.getDetails());
        Picasso.with(getApplicationContext()).load(Uri.parse(currentChannel.getLogoUrl())).into(logoImage);
    }

    private void setCategoryId(int category) {
        this.categoryId = String.valueOf(category);
    }

    /**
     * Animates the root constraint layout to the constraints of another layout resource over 3.2 s
     * on an anticipate curve; the same views stay in place and only their bounds change.
     * activity_splash holds the grid, activity_splash_3 is full screen and activity_splash_2 is
     * used by showIdleLayout.
     */
    private void changeLayout(int layoutRes) {

        View container = findViewById(R.id.rootConstraint);
        android.support.constraint.ConstraintSet constraintSet = new android.support.constraint.ConstraintSet();
        constraintSet.clone(this, layoutRes);

        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateInterpolator(2));
        transition.setDuration(3200);
        TransitionManager.beginDelayedTransition((ViewGroup) container, transition);
        constraintSet.applyTo((ConstraintLayout) container);
    }


    /**
     * Runs for each digit typed in full screen. It disables navigation, hides the banner, shows
     * channels matching the typed text and restarts the timer. When searchDelay passes with no
     * further digit, the runnable plays the channel whose id matches the text, clears it and
     * re-enables navigation. Example: typing 1 and then 2 within 2 s plays channel "12" two
     * seconds after the 2.
     */
    private void startSearch() {
        navigationEnabled = false;
        recyclerView.removeCallbacks(searchHideRunnable);
        detailsGroup.setVisibility(View.GONE);
        // Created once and reused so removeCallbacks can cancel the pending run.
        if (searchHideRunnable == null) {
            searchHideRunnable = new Runnable() {
                @Override
                public void run() {
                    String search = String.valueOf(searchNumberText.getText());
                    playChannelByName(search);
                    searchNumberText.setText("");
                    searchGroup.setVisibility(View.GONE);
                    navigationEnabled = true;
                }
            };
        }

        channelList = epg.getEPGData().findChannels(String.valueOf(searchNumberText.getText()));
        searchAdapter = new EpgAdapter(SplashActivity.this, channelList);
        recyclerView.setAdapter(searchAdapter);
        searchGroup.setVisibility(View.VISIBLE);
        recyclerView.requestFocus();
        recyclerView.postDelayed(searchHideRunnable, searchDelay);
    }

    /**
     * Creates the player, then gives the grid its category and handles channel clicks. Clicks are
     * ignored in full screen. A first click on a channel plays it, and a second click on the same
     * channel goes full screen without restarting playback. Example: click A plays A, click A
     * again goes full screen, and clicking B in the grid view would play B.
     */
    private void initEpgListeners() {
        initPlayer();
        epg.requestFocus();
        // initSideBar has already run in onCreate and always stores a number as text, so this
        // parse has a number to read.
        epg.setCategoryId(Integer.parseInt(categoryId));
        epg.setEPGClickListener(new EpgListener() {
            @Override
            public void onUpdated() {
                epg.reload(true);
            }

            @Override
            public void onChannelChanged(int position, Channel clickedChannel) {
                if (isFullScreen()) return;
                if (lastChannel != null && lastChannel.getChannelId() == clickedChannel.getChannelId()) {
                    fullScreen = true;
                    // Up/down channel stepping continues from the clicked row.
                    channelIndex = position;
                    showChannelInfo(clickedChannel);
                    showInfoBanner();
                    changeLayout(R.layout.activity_splash_3);
                } else {
                    playChannel(clickedChannel);
                }
                lastChannel = clickedChannel;
            }
        });

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // When the cause is a ParserException, only the error overlay is shown. Any other error restarts
        // playback of the last media source.
        if (error instanceof ExoPlaybackException && error.getCause() instanceof ParserException) {
            errorGroup.setVisibility(View.VISIBLE);
        } else {
            // The player is stopped first, then the source last built by playChannel is prepared
            // again and played.
            player.stop();
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 3 = ready, 2 = buffering
        if (playbackState == 3) {
            updateFormatInfo();
        } else if (playbackState != 2) {
            return;
        }
        // Reached only for ready and buffering; other states return above and leave the error
        // overlay as it is.
        errorGroup.setVisibility(View.GONE);
    }

    /**
     * The typed text is looked up with findChannelById, so search digits are matched as a channel
     * id; if nothing matches, nothing happens.
     */
    public void playChannelByName(String channelName) {
        Channel channel = epg.getEPGData().findChannelById(channelName);
        if (channel == null) return;
        showChannelInfo(channel);
        playChannel(channel);
    }

    /**
     * The playback path used by clicks, search, the playlist and up/down. It marks playback as
     * started, records the view, cancels any pending search and hides its row, and refreshes the
     * banner. It then replaces the media source with one built from the channel's stream URL and
     * keeps it for onPlayerError. A null channel does nothing.
     */
    public void playChannel(Channel channel) {
        if (channel == null) return;
        channelStarted = true;
        channel.recordWatch(getApplicationContext());
        recyclerView.removeCallbacks(searchHideRunnable);
        searchNumberText.setText("");
        searchGroup.setVisibility(View.GONE);
        showChannelInfo(channel);
        showInfoBanner();
        player.stop();
        Uri uri = Uri.parse(channel.getStreamUrl(getApplicationContext()));
        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        // Play-when-ready is set before prepare, so playback starts as soon as the source can
        // play.
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
    }

    public void setNavigationEnabled(boolean flag) {
        this.navigationEnabled = flag;
    }

    private Group searchGroup;


    public void confirmExit() {
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Playback stops before the screen finishes; "no" only closes the dialog.
                        player.stop();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    /**
     * A single press acts 500 ms later, and a second press within that window cancels it and asks
     * to exit instead. The delayed action hides the recent channels, then either closes a visible
     * search row or flips full screen and animates to the matching layout. Example: presses at 0
     * and 300 ms show the exit dialog with no layout change; one press flips the layout at 500 ms.
     */
    @Override
    public void onBackPressed() {
        // The handler and runnable are made once, so removeCallbacks finds the exact runnable that
        // was posted.
        if (backHandler == null)
            backHandler = new Handler();
        if (backRunnable == null)
            backRunnable = new Runnable() {
                @Override
                public void run() {

                    backPending = false;
                    hideRecentChannels();
                    if (searchGroup.getVisibility() == View.VISIBLE) {
                        searchGroup.setVisibility(View.GONE);
                        return;
                    }
                    fullScreen = !fullScreen;
                    if (!fullScreen) {
                        changeLayout(R.layout.activity_splash);
                    } else {
                        showInfoBanner();
                        changeLayout(R.layout.activity_splash_3);
                    }

                }
            };
        if (!backPending) {
            backPending = true;
            backHandler.postDelayed(backRunnable, 500);
        } else {
            backHandler.removeCallbacks(backRunnable);
            confirmExit();
            backPending = false;
        }
    }

    @Override    //if user not logged in redirect to login activity
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FontHelper.overrideFont(this, "MONOSPACE", "fonts/OpenSans.ttf");
        final XtreamClient client = new XtreamClient(getApplicationContext());
        if (!client.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            // super.onCreate must run on this path too; Android throws if an activity's onCreate
            // skips it.
            super.onCreate(savedInstanceState);
            // The screen without its views finishes, so returning from the login form can't reach it.
            finish();
            return;
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            recentChannels = findViewById(R.id.recentChannels);
            if (recyclerView == null)
                recyclerView = findViewById(R.id.recyclearview);
            errorGroup = findViewById(R.id.errorMsg);
            epg = findViewById(R.id.epg);
            recyclerView.setLayoutManager(new LinearLayoutManager(SplashActivity.this, LinearLayoutManager.HORIZONTAL, false));
            if (searchGroup == null)
                searchGroup = findViewById(R.id.searchGroup);
            searchNumberText = findViewById(R.id.searchNumber);
            searchNumberText.setText("");
            // Order matters: initSideBar sets categoryId, which initEpgListeners parses, and
            // initEpgListeners creates the player before loadEpgData fills the grid.
            initSideBar();
            initEpgListeners();
            loadEpgData();
        }

    }


    @Override
    protected void onDestroy() {
        if (epg == null) {
            // A screen finished for the login form (no grid) leaves the process, and the login, running.
            super.onDestroy();
            return;
        }
        // When the grid was built, destroying this screen kills the app's whole process.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * -1 means no position yet; nextChannel and previousChannel then start from the grid's focus.
     */
    private int channelIndex = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the playlist has navigation disabled, only RIGHT or BACK act, and only to close
        // it. The key is always reported as unhandled. While the search row shows, keys go on.
        if (!navigationEnabled && searchGroup.getVisibility() != View.VISIBLE) {
            // Close playlist with RIGHT and BACK
            if (playlistView != null && playlistView.getVisibility() == View.VISIBLE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePlaylist();
                }
            }
            return false;
        }

        // Back and Escape go through the double-press logic of onBackPressed and are consumed in
        // every layout.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            onBackPressed();
            return true;
        }

        // Outside full screen, keys are left to the focused view; in full screen, key-ups are
        // passed on and key-downs are handled here.
        if (fullScreen) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }

            // Left opens the playlist; right is consumed and does nothing.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && navigationEnabled) {
                showPlaylist();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && navigationEnabled) {
                return true;
            }
            // getNumber gives the key's digit character; any non-digit makes parseInt throw and
            // sends the key to the catch branch. Example: key 7 appends "7" to the search text.
            char unicode = event.getNumber();
            try {
                int keyNumber = Integer.parseInt(String.valueOf(unicode));
                searchNumberText.setText(searchNumberText.getText() + String.valueOf(keyNumber));
                recyclerView.setVisibility(View.VISIBLE);
                startSearch();
                return true;
            } catch (Exception e) {
                // While the search row shows, any other key restarts the 2 s timer and is left
                // unhandled so the row can scroll.
                if (searchGroup.getVisibility() == View.VISIBLE) {
                    recyclerView.removeCallbacks(searchHideRunnable);
                    recyclerView.postDelayed(searchHideRunnable, searchDelay);
                    return false;
                } else {
                    // Otherwise the banner shows, and down or up switches to the next or previous
                    // channel.
                    showInfoBanner();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && navigationEnabled) {
                        nextChannel();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && navigationEnabled) {
                        previousChannel();
                    }
                }
            }
            return true;

        } else {
            return false;
        }
    }


    /**
     * Made on the first startSearch call and null before it.
     */
    private Runnable searchHideRunnable;

    @Override
    protected void onPause() {
        // The player is null if setup stopped at the login check.
        if (player != null) {
            player.stop();
        }

        super.onPause();
    }

    /**
     * Only outside full screen: moves to the side bar layout and focuses its category list.
     */
    public void showIdleLayout() {
        if (!fullScreen) {
            changeLayout(R.layout.activity_splash_2);
            sideBarMenu.focusCategoryList();
        }
    }

    public EPG getEpg() {
        // Looked up on demand when onCreate has not set it.
        if (epg == null)
            epg = findViewById(R.id.epg);
        return epg;
    }

    public void showMainLayout() {
        // Only outside full screen: returns to the grid layout and hands it focus.
        if (!fullScreen) {
            changeLayout(R.layout.activity_splash);
            epg.requestFocus();
        }
    }


    /**
     * Reads up to 20 channels joined with their view records, newest viewed first; in SQLite, rows
     * with no view time sort last in descending order. Columns are read by position (0, 2, 3, 4,
     * 6, 8, 10), so the meaning depends on the column order of the two tables. An empty result
     * returns an empty list.
     */
    public List<org.dordevex.dark.database.Channel> loadRecentChannels() {
        Cursor cursor = DatabaseFactory.openDatabase(getApplicationContext()).getOpenHelper().getWritableDatabase().query("select * from channels left join channels_views on num = channel_num  order by last_viewed_at desc limit 20 ", null);
        cursor.moveToFirst();
        List<org.dordevex.dark.database.Channel> channels = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            org.dordevex.dark.database.Channel channel = new org.dordevex.dark.database.Channel();
            int streamId = 0, categoryId = 0, views = 0;
            // The three parses share one try, so if column 3 is not a number, category id and
            // views stay 0 even when their own text is numeric.
            try {
                streamId = Integer.parseInt(cursor.getString(3));
                categoryId = Integer.parseInt(cursor.getString(6));
                views = Integer.valueOf(cursor.getString(10));

            } catch (Exception e) {
                // values that cannot be parsed stay 0
            }

            // Column 0 is parsed with no fallback, so a non-numeric value there throws out of this
            // method.
            channel.update(Integer.parseInt(cursor.getString(0)), cursor.getString(2), streamId, cursor.getString(4), categoryId, cursor.getString(8), views, true);
            channels.add(channel);
            cursor.moveToNext();
        }
        cursor.close();
        return channels;
    }

    /**
     * Takes over the keys by disabling navigation, fills the left list with the grid's channels,
     * selects the grid's focused row and shows the list. A click plays that channel, moves the
     * grid focus and channelIndex to it and closes the list. Right also closes it, but the key is
     * still passed on.
     */
    public void showPlaylist() {
        detailsGroup.setVisibility(View.GONE);
        navigationEnabled = false;
        if (playlistView == null) {
            playlistView = findViewById(R.id.leftPlaylist);
            playlistView.setBackground(getDrawable(R.drawable.gradien_transparent));
        }
        channelList = epg.getEPGData().getChannels();
        EpgChannelAdapter adapter = new EpgChannelAdapter(SplashActivity.this, channelList);
        playlistView.setAdapter(adapter);
        playlistView.setSelection(getEpg().getFocusPosition());
        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // The index maps onto getChannels, the same list the adapter was given.
                Channel clickedChannel = getEpg().getEPGData().getChannels().get(index);
                playChannel(clickedChannel);
                getEpg().setFocusPosition(index);
                channelIndex = index;
                hidePlaylist();
                getEpg().scrollToFocus();
            }

        });
        playlistView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    hidePlaylist();
                }

                return false;
            }

        });
        playlistView.setVisibility(View.VISIBLE);
        playlistView.requestFocus();

    }

    /**
     * Hands keys back to onKeyDown; playlistView must already exist, which only showPlaylist
     * arranges.
     */
    public void hidePlaylist() {
        navigationEnabled = true;
        playlistView.setVisibility(View.GONE);
    }


    public boolean isFullScreen() {
        return fullScreen;

    }

    /**
     * Steps one row down the grid with wraparound, moves the grid focus and plays that channel.
     * Example: with 10 channels and index 9, the index becomes 10 and wraps to 0. If no index is
     * set yet, stepping starts from the grid's focus.
     */
    public void nextChannel() {
        if (channelIndex == -1) {
            channelIndex = epg.getFocusPosition();
        }
        channelIndex++;
        if (channelIndex == epg.getEPGData().getChannelCount()) {
            channelIndex = 0;
        }
        epg.setFocusPosition(channelIndex);
        epg.scrollToFocus();
        Channel channel = epg.getEPGData().getChannel(channelIndex);
        playChannel(channel);
    }

    /**
     * Steps one row up with wraparound. Example: with 10 channels, index 0 becomes -1 and wraps to
     * 9.
     */
    public void previousChannel() {
        if (channelIndex == -1) {
            channelIndex = epg.getFocusPosition();
        }
        channelIndex--;
        if (channelIndex == -1) {
            channelIndex = epg.getEPGData().getChannelCount() - 1;
        }
        epg.setFocusPosition(channelIndex);
        epg.scrollToFocus();
        Channel channel = epg.getEPGData().getChannel(channelIndex);
        playChannel(channel);
    }

}
