/*
 * Row model for a series visit. Series.recordVisit sets seriesId and a visitedAt of "now"; id has
 * no setter here.
 */
package org.dordevex.dark.database;

public class SeriesVisit {
    private int id;
    private int seriesId;
    private String visitedAt;

    public String getVisitedAt() {
        return visitedAt;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setVisitedAt(String visitedAt) {
        this.visitedAt = visitedAt;
    }

    public int getId() {
        return id;
    }

    public int getSeriesId() {
        return seriesId;
    }
}
