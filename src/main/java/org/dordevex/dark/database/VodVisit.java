/*
 * Row model for a VOD visit; VodItem.recordVisit sets only vodId, and id and visitedAt have no
 * setters.
 */
package org.dordevex.dark.database;

public class VodVisit {
    private int id;
    private int vodId;
    private String visitedAt;

    public String getVisitedAt() {
        return visitedAt;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    public int getId() {
        return id;
    }

    public int getVodId() {
        return vodId;
    }
}
