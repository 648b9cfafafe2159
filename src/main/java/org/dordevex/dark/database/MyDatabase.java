/*
 * Room database base class whose generated implementation hands out the ContentDao. Its Migration
 * constants upgrade an on-device database step by step from version 1, each rewriting tables with
 * plain SQL, and DatabaseFactory registers them on every open. Room checks the resulting tables
 * against the schema it expects, so column names, types and nullability here must match exactly.
 */
package org.dordevex.dark.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.arch.persistence.room.RoomDatabase;

public abstract class MyDatabase extends RoomDatabase {
    public abstract ContentDao getDao();

    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing if either table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS `series_recent` (`id` INTEGER NOT NULL, `series_id` INTEGER NOT NULL " +
                    ", `created_at` TEXT, " +
                    " PRIMARY KEY(`id`))");

            database.execSQL("CREATE TABLE IF NOT EXISTS `vod_recent` (`id` INTEGER NOT NULL, `vod_id` INTEGER NOT NULL" +
                            ", `created_at` TEXT, " +
                    " PRIMARY KEY(`id`))");
        }
    };


    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // One row per favourite entry, keyed by id and holding a channel_id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `channel_favs` (`id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, " +
                    " PRIMARY KEY(`id`))");
        }
    };

    /**
     * Runs no SQL, so it moves the version without changing any table.
     */
    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    /**
     * Jumps from 3 to 5. Dropping and recreating both recent tables discards their rows.
     * AUTOINCREMENT makes SQLite never reuse an id, even after rows are deleted.
     */
    static final Migration migration3To5 = new Migration(3, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("Drop table vod_recent");
            database.execSQL("Drop table series_recent");
            database.execSQL("CREATE TABLE " +
                    " `series_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `series_id` INTEGER NOT NULL " +
                    ", `created_at` TEXT)");

            database.execSQL("CREATE TABLE " +
                    " `vod_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT not null" +
                    ", `vod_id` INTEGER NOT NULL" +
                    ", `created_at` TEXT)");
        }
    };

    static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a default to add a NOT NULL column to a table that may hold rows, so
            // existing channels get tv_archive 1.
            database.execSQL("ALTER TABLE channels " +
                    " ADD COLUMN tv_archive INTEGER not null DEFAULT 1");
        }
    };

    static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // All three category tables are dropped, losing their rows, and rebuilt with an
            // autoincrement oid key beside category_id and category_name.
            database.execSQL("Drop table categories");
            database.execSQL("Drop table vod_categories");
            database.execSQL("Drop table series_categories");
            database.execSQL("CREATE TABLE " +
                    " `categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `category_id` INTEGER NOT NULL " +
                    ", `category_name` TEXT)");

            database.execSQL("CREATE TABLE " +
                    " `vod_categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `category_id` INTEGER NOT NULL " +
                    ", `category_name` TEXT)");

            database.execSQL("CREATE TABLE " +
                    " `series_categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT not null " +
                    ", `category_id` INTEGER NOT NULL " +
                    ", `category_name` TEXT)");
        }
    };

    static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing channel rows get number 0.
            database.execSQL("ALTER TABLE channels " +
                    " ADD COLUMN number INTEGER not null DEFAULT 0");
        }
    };

    static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Keeps one row per channel_num, and each new row starts at 0 views.
            database.execSQL("CREATE TABLE channels_views " +
                    " (channel_num INTEGER PRIMARY KEY not null, " +
                    "views INTEGER not null DEFAULT 0)");
        }
    };

    /**
     * Runs no SQL, but its presence gives Room a path from 9 to 10.
     */
    static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Dropping channels discards every stored channel. The new table is keyed by num, so
            // two channels with the same num cannot both be stored.
            database.execSQL("DROP TABLE channels");
            database.execSQL("CREATE TABLE" +
                    " `channels` (`num` INTEGER PRIMARY KEY  NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, " +
                    "`stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `added` INTEGER NOT NULL, " +
                    "`category_id` INTEGER NOT NULL, `tv_archive` INTEGER NOT NULL, `epg_channel_id` TEXT)");
        }
    };

    static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get last_viewed_at 0.
            database.execSQL("ALTER TABLE channels_views " +
                " ADD COLUMN last_viewed_at INTEGER not null default 0");
        }
    };


}
