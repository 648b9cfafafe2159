/*
 * Pairs a row id, exposed only by getId, with a vodId value.
 */
package org.dordevex.dark.database;

public class VodRecent {

    private int id;
    private int vodId;

    public int getId() {
        return id;
    }

    public void setVodId(int vod_id) {
        this.vodId = vod_id;
    }

    public int getVodId() {
        return vodId;
    }
}
