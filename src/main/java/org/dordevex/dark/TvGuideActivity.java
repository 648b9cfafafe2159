/*
 * Live TV guide for one category: after a login check it builds the screen, a preview player and
 * an EPG grid whose data EpgLoadTask builds off the main thread from ContentSync while a blocking
 * progress dialog shows. Selecting a channel in the grid plays its HLS stream in the preview;
 * selecting the same channel again stops the preview and opens it through the system TV channel
 * URI. The grid reports the focused channel and programme through setCurrentChannel and
 * setCurrentProgram, which the side bar's watch, favourite and poster actions use, and
 * showIdleLayout opens that side bar.
 */
package org.dordevex.dark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.qview.pro.R;
import com.squareup.picasso.Picasso;

import se.melravel.tvepg.epg.EPG;
import se.melravel.tvepg.epg.EpgListener;
import se.melravel.tvepg.epg.EpgSource;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.provider.MapEpgSource;

public class TvGuideActivity extends BaseActivity {

    /**
     * Channel last reported by the grid; the watch and favourite buttons act on it, so they rely
     * on setCurrentChannel having run.
     */
    private Channel channel;
    private View sideBar, overlay;
    private String categoryId;
    private TextView titleView = null;
    private EPG epgView;
    private HlsMediaSource mediaSource;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private DataSource.Factory dataSourceFactory;
    /**
     * Channel last selected in the grid, compared by id to detect a repeated selection.
     */
    private Channel lastChannel;

    @Override
    public void onBackPressed() {
        // Back closes an open side bar first, and only a second back finishes. toggleSideBar
        // toggles, so calling it here hides the bar.
        if (sideBar.getVisibility() == View.VISIBLE) {
            toggleSideBar();
            findViewById(R.id.epg).requestFocus();
            return;
        }
        this.finish();
    }

    private void setupPlayerAndEpg() {
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
        // "app-name" is the application part of the user agent that Util.getUserAgent builds.
        dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getApplicationContext(), "app-name"));

        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        epgView = findViewById(R.id.epg);

        epgView.setEPGClickListener(new EpgListener() {
            @Override
            public void onUpdated() {
                epgView.reload(true);
            }

            @Override
            public void onChannelChanged(int position, Channel channel) {
                // a second click on the channel already playing hands it to the system TV app
                if (lastChannel != null && lastChannel.getChannelId() == channel.getChannelId()) {
                    // The preview stops first so it doesn't keep playing under the system TV app.
                    player.stop();
                    // buildChannelUri takes the channel id as the row id in TvContract's channels
                    // table.
                    Uri channelUri = TvContract.buildChannelUri(channel.getChannelId());
                    Log.e("channel uri", TvContract.buildChannelUri(channel.getChannelId()).toString());

                    Intent liveChannelIntent = new Intent(Intent.ACTION_VIEW, channelUri);
                    startActivity(liveChannelIntent);
                } else {
                    // A new HLS source is built for each selection; prepare replaces what was
                    // playing, and playWhenReady starts it as soon as it has buffered.
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(Uri.parse(channel.getStreamUrl(getApplicationContext())));
                    player.setPlayWhenReady(true);
                    player.prepare(mediaSource);
                }
                // Updated on both paths, so a third selection of the same channel opens the system
                // app again.
                lastChannel = channel;
            }
        });

        Bundle extras = getIntent().getExtras();
        final ContentSync contentSync = new ContentSync(this);
        // Without extras the guide falls back to the fixed category id 145.
        if (extras == null) {
            categoryId = String.valueOf(145);
        } else {
            categoryId = (String) extras.get("category_id");
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait while loading...");
        // Not cancelable: it closes only when EpgLoadTask delivers its data or execute throws.
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            Log.e("aa","from Aactiv");
            new EpgLoadTask(epgView, categoryId, contentSync, progressDialog).execute();
        } catch (Exception ex) {
            progressDialog.dismiss();
        }
    }

    /**
     * Slides the side bar and overlay in or out; the new visibility is set at once while the 300
     * ms animation plays.
     */
    public void toggleSideBar() {

        int visibility;
        final TranslateAnimation animation;
        visibility = (sideBar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;

        if (visibility == View.VISIBLE) {
            // Starts one bar width to the right and slides into place.
            animation = new TranslateAnimation(sideBar.getWidth(), 0, 0, 0);
            sideBar.requestFocus();

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ImageView poster = findViewById(R.id.sidebarPoster);
                    // The poster is looked up by the programme title that setCurrentProgram put in
                    // titleView, once the bar has finished sliding in.
                    loadPoster(titleView.getText().toString(), poster);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            ImageView poster = findViewById(R.id.sidebarPoster);
            // Hiding resets the poster to no_image so an old poster isn't shown next time the bar
            // opens.
            Picasso.with(getApplicationContext()).load(R.drawable.no_image).into(poster);
            animation = new TranslateAnimation(0, sideBar.getWidth(), 0, 0);
        }
        animation.setDuration(300);
        sideBar.startAnimation(animation);

        sideBar.setVisibility(visibility);
        overlay.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A logged-out user is sent to LoginActivity and this screen, with none of its UI set up,
        // finishes. super.onCreate still runs on both paths.
        XtreamClient xtreamClient = new XtreamClient(getApplicationContext());
        if (!xtreamClient.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FontHelper.overrideFont(TvGuideActivity.this, "MONOSPACE", "fonts/OpenSans.ttf");
            setContentView(R.layout.activity_tv_guide);

            ImageView settings = findViewById(R.id.settings_button);
            settings.setVisibility(View.GONE);
            ImageView back = findViewById(R.id.back_btn);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TvGuideActivity.this.onBackPressed();
                }
            });
            sideBar = findViewById(R.id.sideBar);
            titleView = findViewById(R.id.sidebarTitle);
            overlay = findViewById(R.id.overlay);
            // Hidden at start, so the first toggleSideBar shows it.
            sideBar.setVisibility(View.GONE);

            sideBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves touches unconsumed for the views' normal handling.
                    return false;
                }
            });

            Button watchNow = findViewById(R.id.watchNow);
            watchNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the current channel to BaseActivity.play, which picks the player from
                    // preferences.
                    play(channel.getStreamUrl(getApplicationContext()), channel.getName());
                }
            });

            final Button favButton = findViewById(R.id.addToFav);
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button text is set to the action the next click will perform; after a
                    // removal it reads "ADD TO FAVOURITES".
                    if(channel.isFavourite(TvGuideActivity.this)){
                        favButton.setText("ADD TO FAVOURITES");
                        channel.removeFromFavourites(TvGuideActivity.this);
                    } else {
                        favButton.setText("REMOVE FAVOURITE");
                        channel.addToFavourites(TvGuideActivity.this);
                    }
                }
            });

            final TvGuideActivity activity = this;

            SearchView search = findViewById(R.id.search);
            search.setVisibility(View.VISIBLE);

            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                categoryId = String.valueOf(145);
            } else {
                categoryId = (String) extras.get("category_id");
            }

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false lets SearchView run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    ContentSync contentSync = new ContentSync(activity);
                    return false;
                }
            });

            setupPlayerAndEpg();
        }
        super.onCreate(savedInstanceState);

    }

    /**
     * Static, so it holds only the objects passed in rather than the activity itself.
     */
    private static class EpgLoadTask extends AsyncTask<Void, Void, EpgSource> {
        EPG epgView;
        String categoryId;
        ContentSync contentSync;
        ProgressDialog progressDialog;

        public EpgLoadTask(EPG epgView, String categoryId, ContentSync contentSync,
                ProgressDialog progressDialog) {
            this.contentSync = contentSync;
            this.categoryId = categoryId;
            this.epgView = epgView;
            this.progressDialog = progressDialog;
        }

        protected final EpgSource loadEpgData(Void... voids) {
            android.os.Process.setThreadPriority(20);
            // Runs on the worker thread through doInBackground, turning ContentSync's map into the
            // grid's data source.
            return new MapEpgSource(contentSync.buildEpgMap());
        }

        protected void showEpgData(EpgSource epgSource) {
            // categoryId must parse as an int; the favourites id "-1" does.
            epgView.setCategoryId(Integer.parseInt(categoryId));
            epgView.setEPGData(epgSource);
            epgView.reload(false);
            // Dismissed only after the grid has its data and has reloaded.
            progressDialog.dismiss();
        }

        @Override
        protected EpgSource doInBackground(Void[] objects) {
            return loadEpgData(objects);
        }

        @Override
        protected void onPostExecute(EpgSource epgSource) {
            showEpgData(epgSource);
        }
    }

    @Override
    public void setCurrentChannel(Channel channel) {
        // Kept for the watch and favourite buttons.
        this.channel = channel;
    }

    @Override
    public void setCurrentProgram(se.melravel.tvepg.epg.model.Program program) {
        // This title also serves as the poster query in toggleSideBar.
        titleView.setText(program.getTitle());
    }

    // The preview player goes with the screen.
    @Override
    protected void onDestroy() {
        // player is null when the logged-out path skipped setup.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    // The grid calls this on DPAD_LEFT; toggleSideBar toggles, so it only runs while the bar is hidden.
    @Override
    public void showIdleLayout() {
        if (sideBar.getVisibility() != View.VISIBLE) {
            toggleSideBar();
        }
    }
}
