/*
 * Shows plain strings as padded text rows in the list_item layout.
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

public class StringAdapter extends ArrayAdapter<String> {
    /**
     * Applied in scaled pixels to every row, and nothing in this class changes it from 14.
     */
    private float textSize = 14;

    public StringAdapter(Context mContext, List<String> items) {
        super(mContext, R.layout.list_item, items);
    }

    /**
     * Makes ListView query isEnabled for each row, and the inherited isEnabled still returns true
     * for every row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * A fresh row is inflated on each call. The padding values are raw pixels, 10 on the left and
     * 5 elsewhere, and are not scaled for screen density.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.list_item, parent, false);

        String item = getItem(position);
        TextView tv = convertView.findViewById(R.id.textview);

        tv.setTextSize(textSize);
        tv.setPadding(10, 5, 5, 5);
        tv.setText(item);

        return convertView;
    }
}
