/*
 * Shows each Category's name as one text row in the list_item layout.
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

import org.dordevex.dark.database.Category;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private float padding = 0;

    public CategoryAdapter(Context mContext, List<Category> categories) {
        super(mContext, R.layout.list_item, categories);
    }

    /**
     * Returning false makes ListView ask isEnabled for each position, and the inherited isEnabled
     * still answers true for every row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Inflates a new row on each call rather than reusing convertView. setTextSize with a bare
     * float uses scaled pixels, so the size 15 follows the user's font-size setting.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.list_item, parent, false);

        Category item = getItem(position);
        TextView tv = convertView.findViewById(R.id.textview);

        tv.setTextSize(15);

        if (padding != 0) {
            tv.setPadding(10, 5, 5, 5);
        }
        tv.setText(item.getName());

        return convertView;
    }
}
