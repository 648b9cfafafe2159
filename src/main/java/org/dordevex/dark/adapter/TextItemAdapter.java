/*
 * Lists VodCategory entries by category name, one text row each in the list_item layout.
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

import org.dordevex.dark.database.VodCategory;

public class TextItemAdapter extends ArrayAdapter<VodCategory> {
    public TextItemAdapter(Context mContext, List<VodCategory> items) {
        super(mContext, R.layout.list_item, items);
    }

    /**
     * Inflates a new row on every call instead of reusing convertView. A null element in the
     * backing list would fail at getCategoryName.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.list_item, parent, false);

        VodCategory item = getItem(position);
        ((TextView)convertView.findViewById(R.id.textview)).setText(item.getCategoryName());

        return convertView;
    }
}
