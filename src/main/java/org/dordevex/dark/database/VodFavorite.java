/*
 * Row model for a favourite VOD; VodItem.addFavorite puts its stream id into vodId.
 */
package org.dordevex.dark.database;

class VodFavorite {
    private int id;
    private int vodId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVodId() {
        return vodId;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }
}
