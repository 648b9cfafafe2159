/*
 * Fills a list with one row per catch-up Programme, built by getView from the catchup_list layout
 * and showing the programme's title and its start and stop clock times.
 */
package org.dordevex.dark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.database.Programme;

public class CatchupAdapter extends ArrayAdapter<Programme> {
    public CatchupAdapter(Context mContext, List<Programme> items) {
        super(mContext, R.layout.catchup_list, items);
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so nothing carries over
     * from a recycled row. The time line joins getStartTime and getStopTime with " - ", e.g.
     * "14:30 - 15:00", so both start and stop text must be set on each programme.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.catchup_list, parent, false);

        Programme programme = getItem(position);

        ((TextView)convertView.findViewById(R.id.title)).setText(programme.getTitle());
        ((TextView)convertView.findViewById(R.id.time)).setText(programme.getStartTime() + " - " + programme.getStopTime());

        return convertView;
    }
}
