/*
 * Shows stored channels as rows with a logo, number and name, and turns a tap on a row into a
 * playback request to the hosting activity. RecyclerView calls onCreateViewHolder, which builds a
 * holder and its click listener, and then onBindViewHolder, which fills that holder from the
 * channel at the given position. Binding and clicks both read the one list that was given to the
 * constructor.
 */
package org.dordevex.dark.tv;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qview.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.dordevex.dark.SplashActivity;
import org.dordevex.dark.database.Channel;

/**
 * RecyclerView adapter for channel rows. A null list is replaced by an empty one, so getItemCount() returns 0
 * instead of throwing.
 */
class ChannelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is never null after construction. Click listeners hold this same reference, so they
     * see the same entries that binding uses.
     */
    private List<Channel> channels;

    public ChannelAdapter(Context context, List<Channel> channels) {
        List<Channel> initChannels = channels;

        if(channels == null) {
            initChannels = new ArrayList<>();
        }

        this.context = context;
        this.channels = initChannels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public ChannelViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so attributes on the layout's root element that
        // need a parent do not get parent LayoutParams.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channels, null);
        final ChannelViewHolder holder = new ChannelViewHolder(view);


        final List<Channel> channels = this.channels;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than when the row is bound,
                // so a recycled holder plays the channel it currently shows.
                int position = holder.getAdapterPosition();
                // The context must be a SplashActivity or the cast throws. The channel number,
                // turned into text, is what gets passed as the name.
                Channel channel = channels.get(position);
                ((SplashActivity)context).playChannelByName(String.valueOf(channel.getNum()));
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ChannelViewHolder) holder, position);
    }

    /**
     * Holds the row's three views, found once per holder so that binding does not search the view
     * tree again.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView logoView;
        TextView numberView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.imageView);
            numberView = itemView.findViewById(R.id.channelNumber);
            titleView = itemView.findViewById(R.id.channelTitle);
        }
    }

    /**
     * Picasso loads the stream icon into the logo view. fit() waits for the view's size and
     * centerCrop fills the view, cropping any overflow. The number is shown as decimal text, so
     * num 7 becomes "7".
     */
    public void bindViewHolder(ChannelAdapter.ChannelViewHolder viewHolder, int position) {
        Channel channel = channels.get(position);
        Picasso.with(context.getApplicationContext())
                .load(Uri.parse(channel.getStreamIcon()))
                .fit()
                .centerCrop()
                .into(viewHolder.logoView);
        viewHolder.numberView.setText(String.valueOf(channel.getNum()));
        viewHolder.titleView.setText(channel.getName());
    }

    @Override
    public ChannelAdapter.ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }
}
