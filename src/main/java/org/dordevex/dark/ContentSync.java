/*
 * Pulls a full catalogue from the server into the local database, and turns the stored channels
 * and guide into a map the guide screen reads. syncAll sends seven requests one after another, and
 * each is started only from the previous response handler. Every handler replaces one table before
 * moving on. The caller's ApiCallback is read from a shared field when the chain ends: success
 * gives onFinished and sets synced, and any failure goes through fail. buildEpgMap never touches
 * the network and works only from what the last sync stored.
 */
package org.dordevex.dark;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.MyDatabase;
import org.dordevex.dark.database.VodCategory;
import org.dordevex.dark.database.VodItem;

import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

public class ContentSync {

	private Context context;
	/**
	 * Becomes true only after the last step of syncAll has stored the channels; a failed chain
	 * leaves it unchanged.
	 */
	private boolean synced = false;
	private List<Channel> channels = com.google.common.collect.Lists.newArrayList();
	private HashMap<String, List<Program>> epgByChannel = com.google.common.collect.Maps.newHashMap();
	/**
	 * Read only when the chain ends or fails, not when syncAll starts, so setCallback may be
	 * chained after syncAll.
	 */
	private ApiCallback callback;
	private int pendingRequests = 0;
	
	private static final String logTag = null;

	public ContentSync(Context context) {
		this.context = context;
	}
	
	/**
	 * The chain runs in this order: live categories, guide, VOD categories, series categories, VOD
	 * streams, series, live streams. Each step opens its own database, replaces one table and
	 * closes it before it sends the next request. An error midway stops the rest, while tables
	 * already replaced keep the new data. The method returns at once; all work happens in the
	 * response handlers.
	 */
	public ContentSync syncAll() {

        final XtreamClient client = new XtreamClient(this.context);
        PreferenceStore preferences = new PreferenceStore(context);
        long timeSinceLastSync = 0;
        if (preferences.getPreference("last_update") != null) {
            timeSinceLastSync = System.currentTimeMillis() - Long.valueOf(preferences.getPreference("last_update"));

        }

            // Paths end in & or ? because XtreamClient.request appends the username and password
            // query parameters straight onto them when logged in.
            client.request("player_api.php?action=get_live_categories&", new ApiCallback() {
                @Override
                public void onResponse(String content) {
                    org.dordevex.dark.database.Category cat = new org.dordevex.dark.database.Category();
                    List<org.dordevex.dark.database.Category> categories = cat.parseCategories(content);
                    MyDatabase db = DatabaseFactory.openDatabase(context);
                    db.getDao().replaceLiveCategories(categories);
                    db.close();

                    client.request("xmltv.php?", new ApiCallback() {
                        @Override
                        public void onResponse(String content) {
                            org.dordevex.dark.database.Programme guideParser = new org.dordevex.dark.database.Programme();
                            List<org.dordevex.dark.database.Programme> guideEntries = guideParser.parseGuide(content);
                            MyDatabase db = DatabaseFactory.openDatabase(context);
                            Log.e("xml events", "insterting " + String.valueOf(guideEntries.size()));
                            db.getDao().replaceProgrammes(guideEntries);
                            db.close();

                            client.request("player_api.php?action=get_vod_categories&", new ApiCallback() {
                                @Override
                                public void onResponse(String content) {
                                    // VOD categories go through the LiveCategory parser and series
                                    // categories through VodCategory; the DAO method called, not
                                    // the parser's class, decides which table is replaced.
                                    org.dordevex.dark.database.LiveCategory vod = new org.dordevex.dark.database.LiveCategory();
                                    MyDatabase db = DatabaseFactory.openDatabase(context);
                                    List<org.dordevex.dark.database.LiveCategory> cats = vod.parseCategories(content);
                                    db.getDao().replaceVodCategories(cats);
                                    db.close();

                                    client.request("player_api.php?action=get_series_categories&", new ApiCallback() {
                                        @Override
                                        public void onResponse(String content) {
                                            VodCategory vod = new VodCategory();
                                            List<org.dordevex.dark.database.VodCategory> cats = vod.parseCategories(content);
                                            MyDatabase db = DatabaseFactory.openDatabase(context);
                                            db.getDao().replaceSeriesCats(cats);
                                            db.close();

                                            client.request("player_api.php?action=get_vod_streams&", new ApiCallback() {
                                                @Override
                                                public void onResponse(String content) {
                                                    VodItem vod = new VodItem();
                                                    List<VodItem> vods = vod.parseVods(content);
                                                    MyDatabase db = DatabaseFactory.openDatabase(context);
                                                    db.getDao().replaceVods(vods);
                                                    db.close();
                                                    client.request("player_api.php?action=get_series&", new ApiCallback() {
                                                        @Override
                                                        public void onResponse(String content) {
                                                            org.dordevex.dark.database.Series series = new org.dordevex.dark.database.Series();
                                                            List<org.dordevex.dark.database.Series> seriesList = series.parseSeries(content);
                                                            MyDatabase db = DatabaseFactory.openDatabase(context);
                                                            db.getDao().replaceSeries(seriesList);
                                                            db.close();
                                                            client.request("player_api.php?action=get_live_streams&", new ApiCallback() {
                                                                @Override
                                                                public void onResponse(String content) {


                                                                    org.dordevex.dark.database.Channel channel = new org.dordevex.dark.database.Channel();
                                                                    List<org.dordevex.dark.database.Channel> channels = channel.parseChannels(content);

                                                                    MyDatabase db = DatabaseFactory.openDatabase(context);
                                                                    db.getDao().replaceChannels(channels);
                                                                    db.close();
                                                                    Log.e("inserted", String.valueOf(channels.size()) + " channels");
                                                                    // This is the only success signal, but fail also
                                                                    // calls onFinished, so a caller tells success from
                                                                    // failure only by whether onError came first.
                                                                    if (callback != null) {
                                                                        callback.onFinished();
                                                                    }
                                                                    ContentSync.this.synced = true;

                                                                }

                                                                @Override
                                                                public void onError(VolleyError e) {
                                                                    // Any failing step ends the chain here, and no later
                                                                    // request is sent.
                                                                    fail(e);

                                                                }

                                                                // Empty because XtreamClient.request only ever calls
                                                                // onResponse or onError; the same holds for every
                                                                // inner onFinished in this chain.
                                                                @Override
                                                                public void onFinished() {

                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onError(VolleyError e) {
                                                            fail(e);

                                                        }

                                                        @Override
                                                        public void onFinished() {

                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onError(VolleyError e) {
                                                    fail(e);

                                                }

                                                @Override
                                                public void onFinished() {

                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(VolleyError e) {
                                            fail(e);

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });

                                }

                                @Override
                                public void onError(VolleyError e) {
                                    fail(e);

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        }

                        @Override
                        public void onError(VolleyError e) {
                            fail(e);

                        }

                        @Override
                        public void onFinished() {

                        }
                    });



                }

                @Override
                public void onError(VolleyError e) {
                    // A failure on the first request leaves every table untouched.
                    fail(e);

                }

                @Override
                public void onFinished() {

                }
            });
		
		return this;
	}
	
	public ContentSync setCallback(ApiCallback callback) {
		this.callback = callback;
		return this;
	}
	
	/**
	 * Result keys are category ids, plus -1 for favourites. Each value maps a channel to its
	 * programmes, with channels in the order the SQL sort returned them. Reads only the local
	 * database and preferences.
	 */
	public HashMap<Integer, HashMap<Channel, List<Program>>> buildEpgMap() {

        // Programmes that began more than 30 minutes ago are drawn as starting at this point.
        // Example: at 12:00, a show from 10:00 to 12:30 is kept and given a start of 11:30.
        long okToshow = System.currentTimeMillis() - 1000 * 60 * 30;
        MyDatabase db = DatabaseFactory.openDatabase(context);
        ContentDao dao = db.getDao();
        PreferenceStore prefs = new PreferenceStore(this.context);
        String order_by;
        // A missing order_by preference makes equals throw on null, and the catch then falls back
        // to sorting by views.
        try {
            order_by = prefs.getPreference("order_by");
            if (order_by.equals("0")) {
                order_by = "views desc";
            } else if (order_by.equals("1")) {
                order_by = "name asc ";
            } else if (order_by.equals("2")) {
                order_by = "num asc";
            }
        } catch (Exception ex) {
            order_by = "views desc ";
        }

        // Because of select *, the column indexes read below depend on the column order of
        // channels, then channels_views, then channel_favs; adding or moving a column in any of
        // them shifts them.
        Cursor cursor = db.getOpenHelper().getWritableDatabase().query("select * from channels left join channels_views on num = channel_num " +
                " left join channel_favs on channel_favs.channel_id = channels.stream_id " +
                "order by " + order_by, null);
        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // an empty map is returned.
        cursor.moveToFirst();
        List<org.dordevex.dark.database.Channel> chans = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            org.dordevex.dark.database.Channel dbChan = new org.dordevex.dark.database.Channel();

            int streamId = 0;
            int views = 0;
            int categoryId = 0;

            // The three parses share one try, so the first failure leaves the block and the rest
            // keep 0. Example: a channel with no channels_views row has null at index 10, so
            // Integer.valueOf throws, views stays 0 and the stream and category ids are kept. A
            // bad category id likewise leaves views at 0.
            try {
            streamId = Integer.parseInt(cursor.getString(3));
            categoryId = Integer.parseInt(cursor.getString(6));
            views = Integer.valueOf(cursor.getString(10));
            }catch (Exception ex) {

            }
            boolean isFavourite = false;
            try {
                // A channel with no channel_favs row reads as not favourite, whether getInt
                // returns 0 or throws for the missing joined value.
                isFavourite = cursor.getInt(13) != 0;
            } catch (Exception ex) {

            }

            // Column 0 is parsed outside any try, so a non-numeric value there makes the whole
            // method throw.
            dbChan.update(Integer.parseInt(cursor.getString(0)),cursor.getString(2),streamId, cursor.getString(4),categoryId ,cursor.getString(8), views, isFavourite);
            chans.add(dbChan);
            cursor.moveToNext();
        }
        cursor.close();
		
		// Every stored programme is loaded at once and grouped by guide channel id.
		final List<org.dordevex.dark.database.Programme> programs = dao.getProgrammes();
		HashMap<Integer, List<org.dordevex.dark.database.Programme>> cats_onlyProgs = com.google.common.collect.Maps.newHashMap();
		HashMap<Integer, HashMap<Channel, List<Program>>> programsByCategoryAndChannel = com.google.common.collect.Maps.newHashMap();
		
		HashMap<String, List<Program>> channelProgs = com.google.common.collect.Maps.newHashMap();
		// The shift is subtracted from both the start and the stop of every programme. Example:
		// with a 1 h shift, a programme stored as 13:00 to 14:00 becomes 12:00 to 13:00; at 12:30
		// it is kept because its end is after now.
		long timeShift = ((DemoApplication) this.context.getApplicationContext()).getTimeShiftMillis();
		for (org.dordevex.dark.database.Programme program : programs) {
		    List<Program> progs = channelProgs.get(program.getChannelId());
		    if (progs == null)
		        progs = new ArrayList<>();

            // Only programmes whose shifted end is still in the future are kept.
            long endTimeWithShift = program.getStopMillis() - timeShift;
            if (endTimeWithShift > System.currentTimeMillis()) {
                long startTime = program.getStartMillis();
                long startWithShift = startTime - timeShift;
                if (startWithShift < okToshow) {
                  startWithShift = okToshow;
                }

                Program p = new Program(startWithShift, endTimeWithShift, program.getTitle(), program.getChannelId(), program.getDescription());
                progs.add(p);
            }

		    // The list is stored even when nothing was added, so a channel whose programmes have
		    // all ended maps to an empty list and later gets no placeholder.
		    channelProgs.put(program.getChannelId(), progs);
        }
        // Channels with no guide data get a placeholder that spans from 10 minutes ago to
        // 5,000,000 ms (about 83 minutes) from now.
        long emptyStart = System.currentTimeMillis() - (1000 * 60 * 10);
        long emptyStop = System.currentTimeMillis() + 5000000L;
		for (org.dordevex.dark.database.Channel chan : chans) {
		    Channel newChan = new Channel(chan.getStreamIcon(), chan.getName(), chan.getEpgChannelId(), chan.getStreamId(), chan.getNum());
		    int catId = chan.getCategoryId();
       // A LinkedHashMap keeps the channels within a category in the SQL order chosen above.
       HashMap<Channel, List<Program>> allChansInCat = programsByCategoryAndChannel.get(catId);
    if (allChansInCat == null) {
        allChansInCat = com.google.common.collect.Maps.newLinkedHashMap();
    }
    // Programmes are matched on the channel's guide id, not its stream id.
    List<Program> theseProgs = channelProgs.get(chan.getEpgChannelId());
    // Channels without guide data get a single placeholder entry
    if (theseProgs == null) {
        Program p = new Program(emptyStart, emptyStop, newChan.getName(), newChan.getCode(), "");
        p.setChannel(newChan);
        theseProgs = new ArrayList<>();
        theseProgs.add(p);
    }
    allChansInCat.put(newChan, theseProgs);


    programsByCategoryAndChannel.put(catId, allChansInCat);
    // Favourites appear both in their own category and under key -1, and both entries share the
    // same programme list object.
    if (chan.isFavourite()) {
        allChansInCat = programsByCategoryAndChannel.get(-1);
        if (allChansInCat == null)
            allChansInCat = com.google.common.collect.Maps.newLinkedHashMap();
        allChansInCat.put(newChan, theseProgs);
        programsByCategoryAndChannel.put(-1, allChansInCat);
    }
}


// The database stays open for the whole method, including the dao.getProgrammes read, and is
// closed only after the map is built.
db.close();

		return programsByCategoryAndChannel;
	}

	/**
	 * A failed request ends the sync: the caller hears of the error, then of the end, so what it
	 * started on the sync (a progress dialog, the sync job) finishes; synced stays false.
	 */
	private void fail(VolleyError e) {
		// With no callback set, a failure is dropped and nothing tells the caller that the sync
		// ended.
		if (callback != null) {
			callback.onError(e);
			callback.onFinished();
		}
	}
}
