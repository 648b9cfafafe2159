/*
 * Row model for a favourite series, with seriesId matching Series.getSeriesId();
 * Series.addFavorite sets only seriesId.
 */
package org.dordevex.dark.database;

class SeriesFavorite {
    private int id;
    private int seriesId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }
}
