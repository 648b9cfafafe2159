package org.dordevex.dark.database;

/**
 * Pairs its own id with a categoryId. This class has no setter for id.
 */
public class ChannelFavorite {
    private int id;
    private int categoryId;

    public int getId() {
        return id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
