/*
 * Lists LiveCategory entries by category name, one text row each in the list_item layout.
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

import org.dordevex.dark.database.LiveCategory;

public class NamedItemAdapter extends ArrayAdapter<LiveCategory> {
    public NamedItemAdapter(Context mContext, List<LiveCategory> items) {
        super(mContext, R.layout.list_item, items);
    }

    /**
     * Inflates a new row on each call without reusing convertView. getItem reads the list given to
     * the constructor, so a null element fails at getCategoryName.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.list_item, parent, false);

        LiveCategory item = getItem(position);
        ((TextView)convertView.findViewById(R.id.textview)).setText(item.getCategoryName());

        return convertView;
    }
}
