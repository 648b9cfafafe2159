/*
 * VOD category model filled from a JSON array. parseCategories builds one VodCategory per element
 * from category_id and category_name, and position stays 0 unless set later.
 */
package org.dordevex.dark.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodCategory {
    private int categoryId;
    private String categoryName;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Uses no fields of this instance. A JSONException, from text that is not an array or from a
     * missing key, is printed, and the categories built before the failing element are returned.
     * Non-JSON text gives an empty list.
     */
    public List<VodCategory> parseCategories(String response ){
        List<VodCategory> items = new ArrayList<VodCategory>();

        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                VodCategory category = new VodCategory();
                // A category_id that getInt cannot read aborts the loop here instead of defaulting
                // to 0.
                category.setCategoryId(item.getInt("category_id"));
                category.setCategoryName(item.getString("category_name"));
                items.add(category);

            }}catch(JSONException e){
            e.printStackTrace();
        }
        return items;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
