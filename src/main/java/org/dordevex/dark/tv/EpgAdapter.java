/*
 * Shows guide-model channels as rows with a logo, number and name, and sends a tapped channel
 * object to the hosting activity for playback. RecyclerView creates a holder through
 * onCreateViewHolder, which also attaches the click handler, and then fills it through
 * onBindViewHolder from the entry at that position. Both steps read the single list given to the
 * constructor, which is replaced by an empty list when it is null.
 */
package org.dordevex.dark.tv;

import android.content.Context;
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

public class EpgAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Never null once constructed. Each click listener captures this reference, so clicks and
     * binding index the same entries.
     */
    private List<se.melravel.tvepg.epg.model.Channel> epgEntries;

    public EpgAdapter(Context context, List<se.melravel.tvepg.epg.model.Channel> channels) {
        List<se.melravel.tvepg.epg.model.Channel> initChannels = channels;

        if(channels == null) {
            initChannels = new ArrayList<>();
        }

        this.context = context;
        this.epgEntries = initChannels;
    }

    @Override
    public int getItemCount() {
        return epgEntries.size();
    }

    public EpgViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channels, null);
        final EpgViewHolder holder = new EpgViewHolder(view);


        final List<se.melravel.tvepg.epg.model.Channel> channels = this.epgEntries;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time, so a holder that was reused for another
                // row plays the entry it now displays.
                int position = holder.getAdapterPosition();
                // The whole channel object goes to playChannel. The context must be a
                // SplashActivity for the cast to succeed.
                se.melravel.tvepg.epg.model.Channel channel = channels.get(position);
                ((SplashActivity)context).playChannel(channel);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EpgViewHolder) holder, position);
    }

    /**
     * Caches the logo, number and title views of one row so they are looked up only when the
     * holder is created.
     */
    public static class EpgViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView logoView;
        TextView numberView;

        public EpgViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.imageView);
            numberView = itemView.findViewById(R.id.channelNumber);
            titleView = itemView.findViewById(R.id.channelTitle);
        }
    }

    /**
     * The logo URL string is handed straight to Picasso, fit to the view and center-cropped. The
     * number column shows the guide channel id as decimal text.
     */
    public void bindViewHolder(EpgAdapter.EpgViewHolder viewHolder, int position) {
        se.melravel.tvepg.epg.model.Channel channel = epgEntries.get(position);
        Picasso.with(context.getApplicationContext())
                .load(channel.getLogoUrl())
                .fit()
                .centerCrop()
                .into(viewHolder.logoView);
        viewHolder.numberView.setText(String.valueOf(channel.getChannelId()));
        viewHolder.titleView.setText(channel.getName());
    }

    @Override
    public EpgAdapter.EpgViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }
}
