/*
 * Abstract data-access contract for the stored catalogue. It covers live categories, channels,
 * guide programmes, VOD items, series and their categories, and the favourites, recents, visits,
 * hidden categories and watch records kept for them. Most members are abstract. The concrete
 * replace methods each call a clear method and then the matching insert, so a fresh download takes
 * the place of the whole table. replaceProgrammes also calls refreshCache afterwards. Series and
 * VodItem get an instance through DatabaseFactory.getDao and call favourite and visit methods
 * keyed by series id or stream id.
 */
package org.dordevex.dark.database;

import java.util.List;

public abstract class ContentDao {

    public abstract List<Category> getLiveCategories();

    public abstract List<VodItem> searchVodsInCategory(int categoryId, String name);

    /**
     * Removes what insertHiddenCategory stored for this category id, so getHiddenCategoryIds no
     * longer lists it.
     */
    public abstract void deleteHiddenCategory(int categoryId);

    public abstract void recordChannelView(int channelNum, int lastViewedAt);

    public abstract void insertLiveCategories(List<Category> items);

    /**
     * Hidden categories are stored as ChannelFavorite objects, the same type getHiddenCategory
     * returns, while channel favourites use ChannelView.
     */
    public abstract void insertHiddenCategory(ChannelFavorite hiddenCategory);

    /**
     * Pairs with getWatchRecord, which reads a ChannelView2 back by channel number.
     */
    public abstract void insertWatchRecord(ChannelView2 record);

    public abstract void insertChannelFavorite(ChannelView favorite);

    public abstract void insertSeriesRecent(SeriesRecent recent);

    public abstract void insertVodRecent(VodRecent recent);

    public abstract void insertSeriesFavorite(SeriesFavorite fav);

    public abstract void insertVodFavorite(VodFavorite fav);

    public abstract void insertVodVisit(VodVisit vodVisit);

    public abstract boolean runRawQuery(android.arch.persistence.db.SupportSQLiteQuery query);

    public abstract List<Category> getVisibleLiveCategories();

    public abstract List<Series> searchSeriesInCategory(int categoryId, String name);

    public abstract void deleteSeriesById(int id);

    /**
     * clearLiveCategories runs before insertLiveCategories, so an empty list leaves the category table
     * empty rather than unchanged.
     */
    public void replaceLiveCategories(List<Category> t) {
        clearLiveCategories();
        insertLiveCategories(t);
    }

    public abstract void insertSeriesVisit(SeriesVisit visit);

    public abstract List<LiveCategory> getVodCategories();

    public abstract List<VodItem> getVodsByCategory(int id);

    public abstract void insertChannels(List<Channel> channels);

    public abstract List<Series> searchSeries(String name);

    public abstract VodItem getVodById(int id);

    public abstract void clearChannels();

    public abstract void insertVods(List<VodItem> vods);

    public abstract List<Series> getSeriesByCategory(int categoryId);

    public abstract void clearVods();

    public abstract void insertVodCategories(List<LiveCategory> t);

    public abstract Series getSeriesById(int id);

    public abstract void clearVodCategories();

    /**
     * Takes LiveCategory objects, the same type getVodCategories and getVodCategoriesSortedByName
     * return.
     */
    public void replaceVodCategories(List<LiveCategory> t) {
        clearVodCategories();
        insertVodCategories(t);
    }

    public abstract void clearProgrammes();

    public abstract void deleteVodFavorite(int vodId);

    public abstract void insertProgrammes(List<Programme> t);

    public abstract List<VodItem> searchVods(String name);

    /**
     * VodItem.isFavorite treats a null result as not a favourite and any row as a favourite.
     */
    public abstract VodFavorite getVodFavorite(int vodId);

    public abstract void clearLiveCategories();

    public abstract void insertSeriesCats(List<VodCategory> series);

    public abstract List<Integer> getHiddenCategoryIds();

    /**
     * Series.isFavorite counts the series as a favourite exactly when this returns non-null.
     */
    public abstract SeriesFavorite getSeriesFavorite(int seriesId);

    public abstract void insertSeries(List<Series> series);

    public abstract List<LiveCategory> getVodCategoriesSortedByName();

    public abstract void deleteSeriesFavorite(int cid);

    /**
     * refreshCache is called last, after clearProgrammes and insertProgrammes, so it runs only
     * once the new rows are in place.
     */
    public void replaceProgrammes(List<Programme> t) {
        clearProgrammes();
        insertProgrammes(t);
        refreshCache();
    }

    public abstract ChannelFavorite getHiddenCategory(int categoryId);

    public abstract void clearSeriesCategories();

    /**
     * Clears series categories first, so passing an empty list leaves none stored.
     */
    public void replaceSeriesCats(List<VodCategory> t) {
        clearSeriesCategories();
        insertSeriesCats(t);
    }

    public abstract List<VodCategory> getSeriesCategories();

    public abstract void deleteChannelFavorite(int channelId);

    /**
     * Clears every stored VOD before inserting, so items missing from the new list disappear.
     */
    public void replaceVods(List<VodItem> list) {
        clearVods();
        insertVods(list);
    }

    public abstract List<VodCategory> getSeriesCategoriesSortedByOid();

    /**
     * Series.recordVisit calls this with the series id right before insertSeriesVisit, so the new
     * visit row takes the place of any earlier one for that series.
     */
    public abstract void deleteSeriesVisit(int cid);

    public void replaceSeries(List<Series> t) {
        clearSeries();
        insertSeries(t);
    }

    public abstract void clearSeries();

    /**
     * VodItem.recordVisit calls this with the stream id before insertVodVisit, so a repeated visit
     * replaces the earlier row for that item.
     */
    public abstract void deleteVodVisit(int cid);

    /**
     * Channels are cleared first, then the new channels are inserted.
     */
    public void replaceChannels(List<Channel> channels) {
        clearChannels();
        insertChannels(channels);
    }

    public abstract List<Integer> getWatchedChannelNums();

    public abstract List<Channel> getChannelsByCategory(int categoryId);

    /**
     * Every stored live channel, whatever its category, in channel number order.
     */
    public abstract List<Channel> getChannels();

    public abstract List<Integer> getRecentVodIds();

    public abstract ChannelView2 getWatchRecord(int channelNum);

    public abstract List<VodItem> getVods();

    public abstract List<VodItem> getRecentVods();

    public abstract List<Series> getSeriesAll();

    public abstract List<Series> getRecentSeries();

    public abstract List<Programme> getProgrammes();

    public abstract List<Series> getFavoriteSeries();

    public abstract List<Series> getSeriesSorted();

    public abstract List<VodItem> getFavoriteVods();

    /**
     * Hook called only by replaceProgrammes, after the new live rows are inserted.
     */
    protected abstract void refreshCache();

    public abstract ChannelView getChannelFavorite(int channelId);
}
