package org.dordevex.dark.database;

import java.util.List;

/**
 * Data-access contract for the cached catalogue, favourite and visit tables, obtained through
 * DatabaseFactory.getDao. The replace methods below always clear before inserting, so after a call
 * the table holds only the new list.
 */
public abstract class ContentDao {

    public abstract List<Category> getAllEntries();

    public abstract List<VodItem> getVods(int categoryId, String name);

    public abstract List<VodItem> getVods(String name);

    public abstract void deleteFavoriteItem(int id);

    public abstract void updateSortOrder(int categoryId, int sortOrder);

    public abstract void insertItems(List<Category> items);

    public abstract void insertChannelFavorite(ChannelFavorite favorite);

    public abstract void insertRecord(ChannelView2 record);

    public abstract void insertItem(ChannelView item);

    public abstract void insertTag(SeriesRecent tag);

    public abstract void insertMarker(VodRecent item);

    public abstract void insertSeriesFavorite(SeriesFavorite fav);

    public abstract void addVisit(SeriesVisit visit);

    public abstract void insertVodFavorite(VodFavorite fav);

    public abstract void insertVodVisit(VodVisit vodVisit);

    public abstract boolean runRawQuery(android.arch.persistence.db.SupportSQLiteQuery query);

    public abstract List<Category> getAllEntriesSorted();

    public abstract List<Series> getSeries(int id, String name);

    public abstract List<VodItem> searchVodsByTitle(String name);

    public abstract void deleteSeriesItem(int id);

    /**
     * deleteCats runs before insertItems, so an empty list leaves the category table empty rather
     * than unchanged.
     */
    public void replaceItems(List<Category> t) {
        deleteCats();
        insertItems(t);
    }

    public abstract void insertSeriesVisit(SeriesVisit visit);

    public abstract List<LiveCategory> getLiveCategories();

    public abstract List<VodItem> getVodsByCategory(int id);

    public abstract List<Series> getSeries(String name);

    public abstract void insertChannels(List<Channel> channels);

    public abstract List<Series> searchSeries(String name);

    public abstract VodItem getVodById(int id);

    public abstract void clearPlaylists();

    public abstract void insertVods(List<VodItem> vods);

    public abstract List<Series> getSeries(int id);

    public abstract List<Series> search(String query);

    public abstract void clearVods();

    public abstract void insertLiveCategories(List<LiveCategory> t);

    public abstract List<VodItem> searchStreams(String name);

    public abstract Series getSeriesById(int id);

    public abstract void clearLiveCategories();

    /**
     * Clear-then-insert: swapping the two calls would wipe the rows just inserted.
     */
    public void replaceLiveCategories(List<LiveCategory> t) {
        clearLiveCategories();
        insertLiveCategories(t);
    }

    public abstract List<Series> getSeriesByName(String name);

    public abstract void clearLiveChannels();

    public abstract void deleteVodFavorite(int vodId);

    public abstract void insertLiveChannels(List<Programme> t);

    public abstract List<VodItem> searchVods(String name);

    public abstract VodFavorite getVodFavorite(int vodId);

    public abstract void deleteCats();

    public abstract void insertSeriesCats(List<VodCategory> series);

    public abstract List<Integer> getFavoriteIds();

    public abstract SeriesFavorite getSeriesFavorite(int seriesId);

    public abstract void insertSeries(List<Series> series);

    public abstract List<LiveCategory> getLiveCategoriesSorted();

    public abstract void deleteSeriesFavorite(int cid);

    /**
     * Unlike the other replace methods this one calls refreshCache, and does so last so the cache
     * is rebuilt from the new live rows, not the cleared table.
     */
    public void replaceLiveItems(List<Programme> t) {
        clearLiveChannels();
        insertLiveChannels(t);
        refreshCache();
    }

    public abstract ChannelFavorite getChannelFavorite(int id);

    public abstract void clearSeriesCategories();

    /**
     * Same clear-then-insert order as the other replace methods; the series category rows are
     * fully replaced.
     */
    public void replaceSeriesCats(List<VodCategory> t) {
        clearSeriesCategories();
        insertSeriesCats(t);
    }

    public abstract List<VodCategory> getVodCategories();

    public abstract void deleteVodCategory(int cid);

    /**
     * An empty list leaves no VOD rows.
     */
    public void replaceVods(List<VodItem> list) {
        clearVods();
        insertVods(list);
    }

    public abstract List<VodCategory> getAllVodCategories();

    public abstract void deleteSeriesVisit(int cid);

    /**
     * An empty list leaves no series rows.
     */
    public void replaceSeries(List<Series> t) {
        clearSeries();
        insertSeries(t);
    }

    public abstract void clearSeries();

    public abstract void deleteVodVisit(int cid);

    /**
     * Playlists are cleared first, then the new channels are inserted.
     */
    public void replacePlaylists(List<Channel> channels) {
        clearPlaylists();
        insertChannels(channels);
    }

    public abstract List<Integer> getWatchedIds();

    public abstract List<Channel> getPlaylists(int name);

    /**
     * Every stored live channel, whatever its category, in channel number order.
     */
    public abstract List<Channel> getChannels();

    public abstract List<Integer> getRecentIds();

    public abstract ChannelView2 getRecord(int id);

    public abstract List<VodItem> getVods();

    public abstract List<VodItem> getRecentVods();

    public abstract List<Series> getSeriesAll();

    public abstract List<Series> getRecentSeries();

    public abstract List<Programme> getLiveItems();

    public abstract List<Series> getFavoriteSeries();

    public abstract List<Series> getSeriesSorted();

    public abstract List<VodItem> getFavoriteVods();

    public abstract List<VodItem> getFavs();

    /**
     * Hook called only by replaceLiveItems, after the new live rows are inserted.
     */
    protected abstract void refreshCache();

    public abstract ChannelView getItemById(int id);
}
