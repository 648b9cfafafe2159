/*
 * Holds a category's local oid, the server's category id and a name, and turns a JSON array from
 * the server into Category objects. parseCategories reads no instance state, so any Category
 * instance can call it.
 */
package org.dordevex.dark.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

    private int oid;

    private int categoryId;

    public String name;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Each element needs category_name and category_id, and getInt also accepts numeric strings. A
     * missing key throws JSONException, which ends the whole loop, so only the earlier elements
     * are returned, and unparseable text yields an empty list. oid is never set and stays 0.
     */
    public List<Category> parseCategories(String json) {
        List<Category> categories = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Category category = new Category();
                category.setName(item.getString("category_name"));
                category.setCategoryId(item.getInt("category_id"));
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    public void setCategoryId(int id) {
        categoryId = id;
    }

    public String getName() {
        return name;
    }
}
