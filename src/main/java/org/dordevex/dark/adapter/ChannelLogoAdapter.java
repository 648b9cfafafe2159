/*
 * Shows each Channel as its logo alone, loaded by Picasso from the channel's stream icon address
 * into the channel_item layout.
 */
package org.dordevex.dark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.database.Channel;

public class ChannelLogoAdapter extends ArrayAdapter<Channel> {

    /**
     * The list_item layout given to super is not what the rows use, because the overridden getView
     * inflates channel_item itself.
     */
    public ChannelLogoAdapter(Context mContext, List<Channel> channels) {
        super(mContext, R.layout.list_item, channels);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.channel_item, parent, false);

        Channel channel = getItem(position);
        ImageView logo = convertView.findViewById(R.id.channel_logo);

        // The icon text is parsed into a Uri, and Picasso fetches it off the main thread and sets
        // the image into the row's ImageView once it arrives.
        Picasso.with(getContext()).load(android.net.Uri.parse(channel.getStreamIcon())).into(logo);
        return convertView;
    }
}
