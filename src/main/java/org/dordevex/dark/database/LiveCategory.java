/*
 * Live category model filled from a JSON array. parseCategories makes one LiveCategory per element
 * from category_id and category_name. Parsing never sets position, so it stays 0.
 */
package org.dordevex.dark.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCategory {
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
     * Reads nothing from this instance, so any instance can parse. A JSONException from bad JSON
     * or a missing key is printed, and the items already parsed are returned. For example, three
     * elements where the second lacks category_name give a one-element list.
     */
    public List<LiveCategory> parseCategories(String response ){
        List<LiveCategory> items = new ArrayList<LiveCategory>();

        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                LiveCategory category = new LiveCategory();
                // A category_id that getInt cannot read throws and ends the loop, unlike Series
                // and VodItem, which fall back to 0.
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
