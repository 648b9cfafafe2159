/*
 * Overlay view that lists recently watched channels. setUp inflates recent_channels, gives both
 * RecyclerViews horizontal layouts, and fills the options list with
 * SplashActivity.loadRecentChannels through a ChannelAdapter. hideTask re-enables activity
 * navigation and hides the view; it is kept together with a Handler created in setUp.
 */
package org.dordevex.dark.tv;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.SplashActivity;
import org.dordevex.dark.database.Channel;

public class RecentChannels extends ConstraintLayout {

    private SplashActivity activity;
    private RecyclerView optionsView;
    private RecyclerView channelsView;
    private Handler handler;
    private Runnable hideTask;
    public RecentChannels(Context context,  AttributeSet attrs
    ) {
        super(context, attrs);
        setUp();
    }



    private void setUp() {
        // The hosting context must be a SplashActivity; any other context throws
        // ClassCastException here.
        activity = (SplashActivity) getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.recent_channels, this);
        handler = new Handler();
        hideTask = new Runnable() {
            @Override
            public void run() {
                activity.setNavigationEnabled(true);
                setVisibility(GONE);
            }
        };
        // Returning false leaves every key event to the default handling.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });



        channelsView = findViewById(R.id.r_channels);
        optionsView = findViewById(R.id.options);


        LinearLayoutManager channelsLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager optionsLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
        channelsView.setLayoutManager(channelsLayoutManager);
        optionsView.setLayoutManager(optionsLayoutManager);

        // The list comes straight from the activity each time the view is constructed.
        List<Channel> items = activity.loadRecentChannels();

        ChannelAdapter adapter = new ChannelAdapter(getContext(),items);
        // The recent channels are shown in optionsView.
        optionsView.setAdapter(adapter);
        requestFocus();
    }

}
