package org.dordevex.dark.database;

import android.arch.b.a.b_2;
import android.arch.b.b.a.a_2;
import android.arch.b.b.e;

/**
 * Each static field below holds the SQL for one schema step, labelled by the two integers passed
 * in. DatabaseFactory registers them.
 */
public abstract class MyDatabase extends e {
    public abstract ContentDao getDao();

    static final a_2 migration1To2 = new a_2(1, 2) {
        @Override
        public void a(b_2 database) {
            // IF NOT EXISTS keeps this step from failing when the table is already present.
            database.c("CREATE TABLE IF NOT EXISTS `series_recent` (`id` INTEGER NOT NULL, `series_id` INTEGER NOT NULL " +
                    ", `created_at` TEXT, " +
                    " PRIMARY KEY(`id`))");

            database.c("CREATE TABLE IF NOT EXISTS `vod_recent` (`id` INTEGER NOT NULL, `vod_id` INTEGER NOT NULL" +
                            ", `created_at` TEXT, " +
                    " PRIMARY KEY(`id`))");
        }
    };


    static final a_2 migration2To3 = new a_2(2, 3) {
        @Override
        public void a(b_2 database) {
            database.c("CREATE TABLE IF NOT EXISTS `channel_favs` (`id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, " +
                    " PRIMARY KEY(`id`))");
        }
    };

    /**
     * Makes no schema change.
     */
    static final a_2 migration3To4 = new a_2(3, 4) {
        @Override
        public void a(b_2 database) {

        }
    };

    /**
     * Goes from 3 straight to 5. Dropping and recreating both recent tables makes id AUTOINCREMENT
     * but discards every stored row. A plain DROP fails if the table is missing.
     */
    static final a_2 migration3To5 = new a_2(3, 5) {
        @Override
        public void a(b_2 database) {
            database.c("Drop table vod_recent");
            database.c("Drop table series_recent");
            database.c("CREATE TABLE " +
                    " `series_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `series_id` INTEGER NOT NULL " +
                    ", `created_at` TEXT)");

            database.c("CREATE TABLE " +
                    " `vod_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT not null" +
                    ", `vod_id` INTEGER NOT NULL" +
                    ", `created_at` TEXT)");
        }
    };

    static final a_2 migration5To6 = new a_2(5, 6) {
        @Override
        public void a(b_2 database) {
            // Existing rows get tv_archive 1. SQLite requires a non-null default when adding a NOT
            // NULL column.
            database.c("ALTER TABLE channels " +
                    " ADD COLUMN tv_archive INTEGER not null DEFAULT 1");
        }
    };

    static final a_2 migration6To7 = new a_2(6, 7) {
        @Override
        public void a(b_2 database) {
            // All stored categories of the three kinds are discarded. The tables return keyed by
            // an autoincrement oid.
            database.c("Drop table categories");
            database.c("Drop table vod_categories");
            database.c("Drop table series_categories");
            database.c("CREATE TABLE " +
                    " `categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `category_id` INTEGER NOT NULL " +
                    ", `category_name` TEXT)");

            database.c("CREATE TABLE " +
                    " `vod_categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `category_id` INTEGER NOT NULL " +
                    ", `category_name` TEXT)");

            database.c("CREATE TABLE " +
                    " `series_categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `category_id` INTEGER NOT NULL " +
                    ", `category_name` TEXT)");
        }
    };

    static final a_2 migration7To8 = new a_2(7, 8) {
        @Override
        public void a(b_2 database) {
            database.c("ALTER TABLE channels " +
                    " ADD COLUMN number INTEGER not null");
        }
    };

    /**
     * channel_num is the key, so each channel number holds one view count, which starts at 0.
     */
    static final a_2 migration8To9 = new a_2(8, 9) {
        @Override
        public void a(b_2 database) {
            database.c("CREATE TABLE channels_views " +
                    " (channel_num INTEGER PRIMARY KEY not null, " +
                    "views INTEGER not null DEFAULT 0)");
        }
    };

    static final a_2 migration9To10 = new a_2(9, 10) {
        @Override
        public void a(b_2 database) {

        }
    };

    static final a_2 migration10To11 = new a_2(10, 11) {
        @Override
        public void a(b_2 database) {
            // All stored channels are dropped. The table comes back keyed by num.
            database.c("DROP TABLE channels");
            database.c("CREATE TABLE" +
                    " `channels` (`num` INTEGER PRIMARY KEY  NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, " +
                    "`stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `added` INTEGER NOT NULL, " +
                    "`category_id` INTEGER NOT NULL, `tv_archive` INTEGER NOT NULL, `epg_channel_id` TEXT)");
        }
    };

    static final a_2 migration11To12 = new a_2(11, 12) {
        @Override
        public void a(b_2 database) {
            // Rows already present get last_viewed_at 0.
            database.c("ALTER TABLE channels_views " +
                " ADD COLUMN last_viewed_at INTEGER not null default 0");
        }
    };


}
