/*
 * Builds an old darkMEDIADB file by hand with raw SQL and stamps a schema version on it. It then
 * opens the file through DatabaseFactory, so the registered migrations must bring it up to the
 * current schema. oldDatabase always creates the KEPT tables and adds the channels tables each
 * test passes for its version. Each test then reads or writes through the DAO, which fails if a
 * step is missing or leaves a schema that Room rejects.
 */
package org.dordevex.dark.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An older darkMEDIADB opened through DatabaseFactory: the registered migrations run and pass Room's schema check. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * Column prefix with an autoincrement id. It ends in a comma and a space so each table appends
     * its own columns and the closing parenthesis.
     */
    private static final String ID = " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ";
    private static final String ITEMS = " (num INTEGER PRIMARY KEY NOT NULL, name TEXT, stream_id INTEGER NOT NULL,"
            + " stream_icon TEXT, rating TEXT, added INTEGER NOT NULL, category_id INTEGER NOT NULL, container_extension TEXT)";
    /**
     * Category tables use an oid key, so category_id can repeat.
     */
    private static final String CATS = " (oid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, category_id INTEGER NOT NULL,"
            + " category_name TEXT)";
    /** Tables present since version 5 that no later step changes (6 -> 7 drops and remakes the categories). */
    private static final String[] KEPT = {"events" + ID + "start INTEGER NOT NULL, stop INTEGER NOT NULL, channel TEXT,"
            + " title TEXT, description TEXT)", "hidden_categories" + ID + "category_id INTEGER NOT NULL)",
            "hidden_vod_categories" + ID + "category_id INTEGER NOT NULL)",
            "hidden_series_categories" + ID + "category_id INTEGER NOT NULL)", "vod_favs" + ID + "vod_id INTEGER NOT NULL)",
            "series_favs" + ID + "series_id INTEGER NOT NULL)", "channel_favs" + ID + "channel_id INTEGER NOT NULL)",
            "vod_recent" + ID + "vod_id INTEGER NOT NULL, created_at TEXT)",
            "series_recent" + ID + "series_id INTEGER NOT NULL, created_at TEXT)", "vods" + ITEMS, "series" + ITEMS,
            "categories" + CATS, "vod_categories" + CATS, "series_categories" + CATS};
    /**
     * Left open so each test appends the columns of its version. Version 5 closes it at once,
     * version 7 adds tv_archive, and version 11 adds number and tv_archive.
     */
    private static final String CHANNELS = "CREATE TABLE channels (num INTEGER PRIMARY KEY NOT NULL, name TEXT,"
            + " stream_id INTEGER NOT NULL, stream_icon TEXT, added INTEGER NOT NULL, category_id INTEGER NOT NULL,"
            + " epg_channel_id TEXT";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The varargs SQL runs after the KEPT tables exist, so its INSERTs can target them.
     */
    private void oldDatabase(int version, String... more) {
        SQLiteDatabase db = app.openOrCreateDatabase("darkMEDIADB", 0, null);
        for (String table : KEPT) {
            db.execSQL("CREATE TABLE " + table);
        }
        for (String sql : more) {
            db.execSQL(sql);
        }
        // setVersion writes SQLite's user_version, which Room compares with its own version to
        // choose the migrations.
        db.setVersion(version);
        // The file is closed here so DatabaseFactory opens it afresh.
        db.close();
    }

    @Test
    public void version11GainsLastViewedAtKeepingViews() {
        oldDatabase(11, CHANNELS + ", number INTEGER NOT NULL, tv_archive INTEGER NOT NULL)",
                "CREATE TABLE channels_views (channel_num INTEGER PRIMARY KEY NOT NULL, views INTEGER NOT NULL)",
                "INSERT INTO channels_views VALUES (101, 4)");
        MyDatabase db = DatabaseFactory.openDatabase(app);
        ChannelView2 row = db.getDao().getWatchRecord(101);
        assertEquals(4, row.getViews());
        // last_viewed_at reads 0 for a row that existed before the migration, while views keeps
        // its 4.
        assertEquals(0, row.getLastViewedAt());
        db.close();
    }

    @Test
    public void version5RunsEveryStepFromAddingTvArchive() {
        // Version 5 channels lacks both tv_archive and number. The vod_favs row checks that data
        // survives every step.
        oldDatabase(5, CHANNELS + ")", "INSERT INTO vod_favs (vod_id) VALUES (1001)");
        ContentDao dao = DatabaseFactory.getDao(app);
        assertNotNull(dao.getVodFavorite(1001));
        // Storing a channel that has tv_archive shows the migrated channels table accepts the
        // current entity's columns.
        dao.replaceChannels(new Channel().parseChannels("[{\"num\":1,\"name\":\"N\",\"stream_id\":101,\"added\":1,"
                + "\"stream_icon\":\"\",\"epg_channel_id\":\"n\",\"category_id\":1,\"tv_archive\":1}]"));
        assertEquals(101, dao.getChannelsByCategory(1).get(0).getStreamId());
    }

    @Test
    public void version7WithStoredChannelsGainsNumber() {
        // The stored row makes the migrations run over an existing channel, not an empty table.
        oldDatabase(7, CHANNELS + ", tv_archive INTEGER NOT NULL)",
                "INSERT INTO channels (num, stream_id, added, category_id, tv_archive) VALUES (1, 101, 1, 1, 1)");
        assertNotNull(DatabaseFactory.getDao(app).getLiveCategories());
    }
}
