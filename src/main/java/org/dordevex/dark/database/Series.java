/*
 * Series model that parses the series list JSON and carries per-series actions keyed by seriesId.
 * loadDetails asks XtreamClient for get_series_info and passes the whole response object to
 * ActivitySeriesDetails.showDetails. The favourite methods and recordVisit get a ContentDao from
 * DatabaseFactory and read or write SeriesFavorite and SeriesVisit rows by the same id.
 */
package org.dordevex.dark.database;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.dordevex.dark.ActivitySeriesDetails;
import org.dordevex.dark.ApiCallback;
import org.dordevex.dark.XtreamClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Series {
    /**
     * parseSeries never calls setAdded, so parsed series keep 0 here.
     */
    private int added;

    private int seriesId;
    private String name;
    private String cover;
    private String containerExtension;
    private int categoryId;

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public void loadDetails(final ActivitySeriesDetails details) {
        // The request path carries this series' id; for example, id 42 gives
        // action=get_series_info&series_id=42&.
        new XtreamClient(details).request("player_api.php?action=get_series_info&series_id=" + getSeriesId() + "&", new ApiCallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(com.android.volley.VolleyError result) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // The whole response object is passed on, not an inner info object as in
                    // VodItem. Any exception, including one thrown inside showDetails, is
                    // swallowed.
                    details.showDetails(new JSONObject(response));
                } catch (Exception rx) {

                }

            }
        });


    }

    public boolean isFavorite(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        return dao.getSeriesFavorite(getSeriesId()) != null;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void removeFavorite(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        dao.deleteSeriesFavorite(getSeriesId());
    }

    private String rating;
    private int num;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void recordVisit(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        // Deleting before inserting keeps one visit row per series, holding the latest visit.
        dao.deleteSeriesVisit(getSeriesId());
        SeriesVisit visit = new SeriesVisit();
        visit.setSeriesId(getSeriesId());
        // Stores the literal text "now", not a time value taken from a clock.
        visit.setVisitedAt("now");
        dao.insertSeriesVisit(visit);
        Log.e("df","add visit"+String.valueOf(visit.getSeriesId()));


    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void addFavorite(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        SeriesFavorite fav = new SeriesFavorite();
        fav.setSeriesId(getSeriesId());
        // The row holds only the series id; nothing checks isFavorite before inserting.
        dao.insertSeriesFavorite(fav);

    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    /**
     * num, name, series_id, rating and cover are read with getInt or getString. If one is missing,
     * the loop stops with the JSONException printed, and the series parsed so far are returned.
     */
    public List<Series> parseSeries(String response ){
        List<Series> items = new ArrayList<Series>();

        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                Series series = new Series();

                series.setNum(item.getInt("num"));
                series.setName(item.getString("name"));
                series.setSeriesId(item.getInt("series_id"));
                series.setRating(item.getString("rating"));

                series.setCover(item.getString("cover"));
                int catId = 0;
                try {
                    // category_id is read as text and parsed. A missing or non-numeric value
                    // leaves catId at 0, so "12" gives 12 and "abc" gives 0.
                    catId = Integer.parseInt(item.getString("category_id"));
                } catch (Exception rx) {

                }
                series.setCategoryId(catId);

                // The extension is always set to "ts"; it is not read from the JSON.
                series.setContainerExtension("ts");
                items.add(series);


        }}catch(JSONException e){
            e.printStackTrace();
        }
        return items;
    }

    public String getRating() {
        return rating;
    }

    public int getAdded() {
        return added;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
