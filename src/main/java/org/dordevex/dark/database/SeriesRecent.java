/*
 * Pairs a row id, readable only through getId, with a series id.
 */
package org.dordevex.dark.database;

public class SeriesRecent {
    private int id;

    private int seriesId;

    public int getId() {
        return id;
    }

    public void setSeriesId(int series_id) {
        this.seriesId = series_id;
    }

    public int getSeriesId() {
        return seriesId;
    }
}
