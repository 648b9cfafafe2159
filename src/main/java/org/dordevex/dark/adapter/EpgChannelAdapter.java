/*
 * Builds one row per guide channel, showing its logo, id and name, plus the title and elapsed
 * percentage of whatever it is airing now. That current programme is looked up in the EPG data
 * held by the SplashActivity that is passed in as the context, so the adapter only works inside
 * that activity.
 */
package org.dordevex.dark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.SplashActivity;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

public class EpgChannelAdapter extends ArrayAdapter<Channel> {

    private float rowHeight = 0;

    Context context;
    List<Channel> items = null;
    /**
     * These view references are overwritten on every getView call, so they point at whichever row
     * was built last and are meaningful only inside getView.
     */
    TextView channelNumber;
    TextView channelTitle;
    TextView programTitle;
    ImageView logo;
    ProgressBar progress;

    /**
     * items is the same list object handed to ArrayAdapter, and getView reads rows from it
     * directly.
     */
    public EpgChannelAdapter(Context mContext, List<Channel> channels) {
        super(mContext, R.layout.list_item, channels);
        items = channels;
        context = mContext;
    }
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.left_playlist, parent, false);

        logo = convertView.findViewById(R.id.imageView);
        channelNumber = convertView.findViewById(R.id.channelNumber);
        channelTitle = convertView.findViewById(R.id.channelTitle);
        programTitle = convertView.findViewById(R.id.textView15);
        progress = convertView.findViewById(R.id.progressBar3);

        Channel channel = items.get(position);

        Picasso.with(context.getApplicationContext()).load(channel.getLogoUrl()).into(logo);
        channelNumber.setText(String.valueOf(channel.getChannelId()));
        channelTitle.setText(channel.getName());

        // The cast needs the adapter to be built with a SplashActivity, or this line throws
        // ClassCastException.
        Program program = (((SplashActivity)context)).getEpg().getEPGData().getCurrentProgram(channel);
        // With no current programme, a placeholder starting and ending at the current time stands
        // in, so the code below never dereferences null.
        if (program == null) {
            program = new Program(System.currentTimeMillis(), System.currentTimeMillis(), " ", " ", "");
        }

        // Example: start 0, end 3,600,000 ms and now 900,000 ms gives 900,000 * 100 / 3,600,000 =
        // 25. Times before the start or after the end give values outside 0 to 100, which
        // ProgressBar clamps to its range.
        if ((program.getEndTime() - program.getStartTime()) != 0) {
            long duration = program.getEndTime() - program.getStartTime();

            long progressTime = System.currentTimeMillis() - program.getStartTime();
            progress.setProgress((int) (progressTime * 100 / duration));
            programTitle.setText(program.getTitle());
        } else {
            progress.setProgress(0);
            programTitle.setText("");
        }


        Channel item = getItem(position);
        return convertView;
    }
}
