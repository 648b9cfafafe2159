/*
 * Defines, through Room, the SQLite schema of sixteen tables behind MyDatabase, and supplies the
 * open helper, change tracker, DAO and table-clearing operation that the database class must
 * provide. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate whose methods create, drop
 * and check the tables, and whose onOpen and onCreate store the connection and pass events on to
 * the entries of mCallbacks. The same sixteen table names appear in the same order in five places:
 * the drop list, the create list, the check list, the tracker list and the delete list. A table
 * that is added or renamed in one of them must change in all five. getDao builds one StreamDao on
 * first use and hands that instance to every caller through the volatile _dao field, and
 * clearAllTables empties every table in one transaction before it checkpoints and vacuums the
 * file.
 */
package org.dordevex.dark.database;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements the abstract members of MyDatabase. The schema it creates and checks is tied to
 * version 12 through the delegate built in createOpenHelper.
 */
public class MyDatabase_Impl extends org.dordevex.dark.database.MyDatabase {
  /**
   * Read without a lock on the fast path of getDao. Because the field is volatile, a thread that
   * sees it as non-null also sees the StreamDao fully constructed by the thread that assigned it
   * inside the synchronized block.
   */
  private volatile ContentDao _dao;

  /**
   * Builds the open helper that Room uses for this database. The RoomOpenHelper made here becomes
   * the helper's callback, so the create, upgrade and open events of the underlying file are
   * routed into the delegate methods defined inline below.
   */
  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The delegate carries schema version 12. The first string after the delegate is the same
    // value that createAllTables writes into room_master_table, and the second is a legacy
    // identity value. RoomOpenHelper compares the stored value with these when it opens an
    // existing file. A change to any table therefore has to update the version, the stored value
    // and this argument together.
    final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(12) {
      // Removes every table of the schema. RoomOpenHelper calls this when it falls back to a
      // destructive migration, and createAllTables then rebuilds the tables empty. IF EXISTS keeps
      // a file that lacks some of these tables from failing partway through the list.
      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
        _db.execSQL("DROP TABLE IF EXISTS `vods`");
        _db.execSQL("DROP TABLE IF EXISTS `vod_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `series_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `series`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_vod_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `vod_favs`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_series_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `series_favs`");
        _db.execSQL("DROP TABLE IF EXISTS `series_recent`");
        _db.execSQL("DROP TABLE IF EXISTS `vod_recent`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_favs`");
        _db.execSQL("DROP TABLE IF EXISTS `channels_views`");
      }

      // Runs on a fresh file. IF NOT EXISTS makes each statement harmless if its table is already
      // present. The column names, types, NOT NULL flags and keys written here must match the
      // TableInfo objects built in validateMigration, or a migrated file that copies this layout
      // would fail the check.
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // categories, vod_categories and series_categories have the same three-column shape. oid
        // is assigned by SQLite through AUTOINCREMENT, while category_id is an ordinary non-null
        // column with no uniqueness, so two rows can carry the same category_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT)");
        // channels is keyed by num alone, without AUTOINCREMENT, so the row key comes from the
        // inserted data. A second row with an existing num violates the primary key unless the
        // inserting statement resolves the conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`num` INTEGER NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `tv_archive` INTEGER NOT NULL, `epg_channel_id` TEXT, PRIMARY KEY(`num`))");
        // vods and series share the same eight-column layout, keyed by num. No table in this
        // schema declares foreign keys, so category_id values here are not checked against any
        // category table by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vods` (`num` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `container_extension` TEXT, PRIMARY KEY(`num`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT)");
        // start and stop are non-null integers. channel is free text with no declared link to the
        // channels table, so an event can name a channel that has no row there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `stop` INTEGER NOT NULL, `channel` TEXT, `title` TEXT, `description` TEXT)");
        // The three hidden_* tables and the three *_favs tables each hold one non-null id column
        // beside an autoincrement key. With no unique index, inserting the same category or item
        // id twice stores two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_categories` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `series` (`num` INTEGER NOT NULL, `name` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `container_extension` TEXT, PRIMARY KEY(`num`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_vod_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vod_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_series_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` INTEGER NOT NULL)");
        // The two *_recent tables keep created_at as nullable TEXT next to the item id. As in the
        // favourites tables, nothing stops the same id from being recorded more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `series_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` INTEGER NOT NULL, `created_at` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vod_id` INTEGER NOT NULL, `created_at` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_favs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_id` INTEGER NOT NULL)");
        // channels_views is keyed by channel_num, so it holds at most one row per channel. views
        // and last_viewed_at are both non-null integers, so every row must supply both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels_views` (`channel_num` INTEGER NOT NULL, `views` INTEGER NOT NULL, `last_viewed_at` INTEGER NOT NULL, PRIMARY KEY(`channel_num`))");
        // room_master_table is not listed in the drop step or in the table list returned by createInvalidationTracker(),
        // and the check step does not compare it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with OR REPLACE keeps exactly one row in room_master_table,
        // even if this statement runs again. The stored value must stay identical to the first
        // string given to RoomOpenHelper after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"143fd67319bd4d66a9ed36bc1c6ae110\")");
      }

      // Called each time the file is opened, after any create or migration step has finished.
      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The handle is stored in mDatabase before the following calls run, so anything they reach
        // through that field already sees the opened database.
        MyDatabase_Impl.this.mDatabase = _db;
        // Sets up the tracker returned by createInvalidationTracker on this connection before any
        // callback runs, so database use inside a callback's onOpen happens with the tracker
        // already attached.
        MyDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // mCallbacks may be null, in which case no entries are notified. The size is read once before the
        // loop, so entries appended during the loop are not visited.
        if (MyDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Same null and fixed-size rules as the loop above. Here each entry receives onCreate(_db) instead
      // of onOpen(_db).
      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables on a new file, so callbacks see every
        // table already created but still empty.
        if (MyDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Checks, after migrations have run, that each of the sixteen real tables has exactly the
      // expected layout. For each table it builds the expected TableInfo, reads the live one with
      // TableInfo.read and compares the two. The checks run in the same order as createAllTables,
      // and the first mismatch throws, so later tables are not examined once an earlier one fails.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, which is 3 here. Each Column takes a name, a
        // type, a NOT NULL flag and a position in the primary key, where 0 means the column is not
        // part of the key. For example, oid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL becomes
        // ("oid", "INTEGER", true, 1), and the nullable category_name TEXT becomes
        // ("category_name", "TEXT", false, 0).
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsCategories = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsCategories.put("oid", new android.arch.persistence.room.util.TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsCategories.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsCategories.put("category_name", new android.arch.persistence.room.util.TableInfo.Column("category_name", "TEXT", false, 0));
        // Both sets are empty because the DDL for categories declares no foreign keys and no
        // indices. The live table must read back with matching sets for the comparison to pass.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesCategories = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoCategories = new android.arch.persistence.room.util.TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        // Reads the live schema of the named table from the open database. A missing table reads
        // back with no columns, so it fails the comparison instead of being skipped.
        final android.arch.persistence.room.util.TableInfo _existingCategories = android.arch.persistence.room.util.TableInfo.read(_db, "categories");
        // A mismatch throws IllegalStateException, and the open that ran the migration fails with
        // it. The message names the table and its entity class and prints the expected and found
        // layouts, so the differing column can be read from it directly.
        if (! _infoCategories.equals(_existingCategories)) {
          throw new IllegalStateException("Migration didn't properly handle categories(org.dordevex.dark.database.Category).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // channels has nine columns, and num is the only one with key position 1. The text columns
        // name, stream_icon and epg_channel_id are the only nullable ones, matching the DDL of
        // channels.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsChannels = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(9);
        _columnsChannels.put("num", new android.arch.persistence.room.util.TableInfo.Column("num", "INTEGER", true, 1));
        _columnsChannels.put("number", new android.arch.persistence.room.util.TableInfo.Column("number", "INTEGER", true, 0));
        _columnsChannels.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsChannels.put("stream_id", new android.arch.persistence.room.util.TableInfo.Column("stream_id", "INTEGER", true, 0));
        _columnsChannels.put("stream_icon", new android.arch.persistence.room.util.TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsChannels.put("added", new android.arch.persistence.room.util.TableInfo.Column("added", "INTEGER", true, 0));
        _columnsChannels.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsChannels.put("tv_archive", new android.arch.persistence.room.util.TableInfo.Column("tv_archive", "INTEGER", true, 0));
        _columnsChannels.put("epg_channel_id", new android.arch.persistence.room.util.TableInfo.Column("epg_channel_id", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesChannels = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoChannels = new android.arch.persistence.room.util.TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
        final android.arch.persistence.room.util.TableInfo _existingChannels = android.arch.persistence.room.util.TableInfo.read(_db, "channels");
        if (! _infoChannels.equals(_existingChannels)) {
          throw new IllegalStateException("Migration didn't properly handle channels(org.dordevex.dark.database.Channel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        // vods has eight columns keyed by num. The text columns name, stream_icon, rating and
        // container_extension are nullable, and the integer columns are non-null.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsVods = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
        _columnsVods.put("num", new android.arch.persistence.room.util.TableInfo.Column("num", "INTEGER", true, 1));
        _columnsVods.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsVods.put("stream_id", new android.arch.persistence.room.util.TableInfo.Column("stream_id", "INTEGER", true, 0));
        _columnsVods.put("stream_icon", new android.arch.persistence.room.util.TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsVods.put("rating", new android.arch.persistence.room.util.TableInfo.Column("rating", "TEXT", false, 0));
        _columnsVods.put("added", new android.arch.persistence.room.util.TableInfo.Column("added", "INTEGER", true, 0));
        _columnsVods.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsVods.put("container_extension", new android.arch.persistence.room.util.TableInfo.Column("container_extension", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysVods = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesVods = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoVods = new android.arch.persistence.room.util.TableInfo("vods", _columnsVods, _foreignKeysVods, _indicesVods);
        final android.arch.persistence.room.util.TableInfo _existingVods = android.arch.persistence.room.util.TableInfo.read(_db, "vods");
        if (! _infoVods.equals(_existingVods)) {
          throw new IllegalStateException("Migration didn't properly handle vods(org.dordevex.dark.database.Vod).\n"
                  + " Expected:\n" + _infoVods + "\n"
                  + " Found:\n" + _existingVods);
        }
        // vod_categories has the same three-column layout as categories, with oid as the
        // autoincrement key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsVodCategories = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsVodCategories.put("oid", new android.arch.persistence.room.util.TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsVodCategories.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsVodCategories.put("category_name", new android.arch.persistence.room.util.TableInfo.Column("category_name", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysVodCategories = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesVodCategories = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoVodCategories = new android.arch.persistence.room.util.TableInfo("vod_categories", _columnsVodCategories, _foreignKeysVodCategories, _indicesVodCategories);
        final android.arch.persistence.room.util.TableInfo _existingVodCategories = android.arch.persistence.room.util.TableInfo.read(_db, "vod_categories");
        if (! _infoVodCategories.equals(_existingVodCategories)) {
          throw new IllegalStateException("Migration didn't properly handle vod_categories(org.dordevex.dark.database.VodCategory).\n"
                  + " Expected:\n" + _infoVodCategories + "\n"
                  + " Found:\n" + _existingVodCategories);
        }
        // events has six columns. id is key position 1, and start and stop are the only other
        // non-null columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsEvents = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsEvents.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEvents.put("start", new android.arch.persistence.room.util.TableInfo.Column("start", "INTEGER", true, 0));
        _columnsEvents.put("stop", new android.arch.persistence.room.util.TableInfo.Column("stop", "INTEGER", true, 0));
        _columnsEvents.put("channel", new android.arch.persistence.room.util.TableInfo.Column("channel", "TEXT", false, 0));
        _columnsEvents.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsEvents.put("description", new android.arch.persistence.room.util.TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesEvents = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoEvents = new android.arch.persistence.room.util.TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final android.arch.persistence.room.util.TableInfo _existingEvents = android.arch.persistence.room.util.TableInfo.read(_db, "events");
        if (! _infoEvents.equals(_existingEvents)) {
          throw new IllegalStateException("Migration didn't properly handle events(org.dordevex.dark.database.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // hidden_categories has two columns. Both are non-null, and id is the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsHiddenCategories = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsHiddenCategories.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHiddenCategories.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysHiddenCategories = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesHiddenCategories = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoHiddenCategories = new android.arch.persistence.room.util.TableInfo("hidden_categories", _columnsHiddenCategories, _foreignKeysHiddenCategories, _indicesHiddenCategories);
        final android.arch.persistence.room.util.TableInfo _existingHiddenCategories = android.arch.persistence.room.util.TableInfo.read(_db, "hidden_categories");
        if (! _infoHiddenCategories.equals(_existingHiddenCategories)) {
          throw new IllegalStateException("Migration didn't properly handle hidden_categories(org.dordevex.dark.database.HiddenCategories).\n"
                  + " Expected:\n" + _infoHiddenCategories + "\n"
                  + " Found:\n" + _existingHiddenCategories);
        }
        // series_categories repeats the three-column category layout, with oid as the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSeriesCategories = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsSeriesCategories.put("oid", new android.arch.persistence.room.util.TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsSeriesCategories.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsSeriesCategories.put("category_name", new android.arch.persistence.room.util.TableInfo.Column("category_name", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSeriesCategories = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSeriesCategories = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSeriesCategories = new android.arch.persistence.room.util.TableInfo("series_categories", _columnsSeriesCategories, _foreignKeysSeriesCategories, _indicesSeriesCategories);
        final android.arch.persistence.room.util.TableInfo _existingSeriesCategories = android.arch.persistence.room.util.TableInfo.read(_db, "series_categories");
        if (! _infoSeriesCategories.equals(_existingSeriesCategories)) {
          throw new IllegalStateException("Migration didn't properly handle series_categories(org.dordevex.dark.database.SeriesCategory).\n"
                  + " Expected:\n" + _infoSeriesCategories + "\n"
                  + " Found:\n" + _existingSeriesCategories);
        }
        // series uses the same eight columns and nullability as vods, keyed by num.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSeries = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
        _columnsSeries.put("num", new android.arch.persistence.room.util.TableInfo.Column("num", "INTEGER", true, 1));
        _columnsSeries.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsSeries.put("stream_id", new android.arch.persistence.room.util.TableInfo.Column("stream_id", "INTEGER", true, 0));
        _columnsSeries.put("stream_icon", new android.arch.persistence.room.util.TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsSeries.put("rating", new android.arch.persistence.room.util.TableInfo.Column("rating", "TEXT", false, 0));
        _columnsSeries.put("added", new android.arch.persistence.room.util.TableInfo.Column("added", "INTEGER", true, 0));
        _columnsSeries.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsSeries.put("container_extension", new android.arch.persistence.room.util.TableInfo.Column("container_extension", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSeries = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSeries = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSeries = new android.arch.persistence.room.util.TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final android.arch.persistence.room.util.TableInfo _existingSeries = android.arch.persistence.room.util.TableInfo.read(_db, "series");
        if (! _infoSeries.equals(_existingSeries)) {
          throw new IllegalStateException("Migration didn't properly handle series(org.dordevex.dark.database.Series).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        // hidden_vod_categories has an id key and a non-null category_id, the same as
        // hidden_categories.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsHiddenVodCategories = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsHiddenVodCategories.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHiddenVodCategories.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysHiddenVodCategories = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesHiddenVodCategories = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoHiddenVodCategories = new android.arch.persistence.room.util.TableInfo("hidden_vod_categories", _columnsHiddenVodCategories, _foreignKeysHiddenVodCategories, _indicesHiddenVodCategories);
        final android.arch.persistence.room.util.TableInfo _existingHiddenVodCategories = android.arch.persistence.room.util.TableInfo.read(_db, "hidden_vod_categories");
        if (! _infoHiddenVodCategories.equals(_existingHiddenVodCategories)) {
          throw new IllegalStateException("Migration didn't properly handle hidden_vod_categories(org.dordevex.dark.database.HiddenVodCategories).\n"
                  + " Expected:\n" + _infoHiddenVodCategories + "\n"
                  + " Found:\n" + _existingHiddenVodCategories);
        }
        // vod_favs has an id key and a non-null vod_id.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsVodFavs = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsVodFavs.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVodFavs.put("vod_id", new android.arch.persistence.room.util.TableInfo.Column("vod_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysVodFavs = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesVodFavs = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoVodFavs = new android.arch.persistence.room.util.TableInfo("vod_favs", _columnsVodFavs, _foreignKeysVodFavs, _indicesVodFavs);
        final android.arch.persistence.room.util.TableInfo _existingVodFavs = android.arch.persistence.room.util.TableInfo.read(_db, "vod_favs");
        if (! _infoVodFavs.equals(_existingVodFavs)) {
          throw new IllegalStateException("Migration didn't properly handle vod_favs(org.dordevex.dark.database.VodFav).\n"
                  + " Expected:\n" + _infoVodFavs + "\n"
                  + " Found:\n" + _existingVodFavs);
        }
        // hidden_series_categories has the same two-column layout as the other hidden tables.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsHiddenSeriesCategories = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsHiddenSeriesCategories.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHiddenSeriesCategories.put("category_id", new android.arch.persistence.room.util.TableInfo.Column("category_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysHiddenSeriesCategories = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesHiddenSeriesCategories = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoHiddenSeriesCategories = new android.arch.persistence.room.util.TableInfo("hidden_series_categories", _columnsHiddenSeriesCategories, _foreignKeysHiddenSeriesCategories, _indicesHiddenSeriesCategories);
        final android.arch.persistence.room.util.TableInfo _existingHiddenSeriesCategories = android.arch.persistence.room.util.TableInfo.read(_db, "hidden_series_categories");
        if (! _infoHiddenSeriesCategories.equals(_existingHiddenSeriesCategories)) {
          throw new IllegalStateException("Migration didn't properly handle hidden_series_categories(org.dordevex.dark.database.HiddenSeriesCategories).\n"
                  + " Expected:\n" + _infoHiddenSeriesCategories + "\n"
                  + " Found:\n" + _existingHiddenSeriesCategories);
        }
        // series_favs has an id key and a non-null series_id.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSeriesFavs = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsSeriesFavs.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSeriesFavs.put("series_id", new android.arch.persistence.room.util.TableInfo.Column("series_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSeriesFavs = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSeriesFavs = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSeriesFavs = new android.arch.persistence.room.util.TableInfo("series_favs", _columnsSeriesFavs, _foreignKeysSeriesFavs, _indicesSeriesFavs);
        final android.arch.persistence.room.util.TableInfo _existingSeriesFavs = android.arch.persistence.room.util.TableInfo.read(_db, "series_favs");
        if (! _infoSeriesFavs.equals(_existingSeriesFavs)) {
          throw new IllegalStateException("Migration didn't properly handle series_favs(org.dordevex.dark.database.SeriesFav).\n"
                  + " Expected:\n" + _infoSeriesFavs + "\n"
                  + " Found:\n" + _existingSeriesFavs);
        }
        // series_recent has three columns. created_at is the nullable one.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSeriesRecent = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsSeriesRecent.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSeriesRecent.put("series_id", new android.arch.persistence.room.util.TableInfo.Column("series_id", "INTEGER", true, 0));
        _columnsSeriesRecent.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSeriesRecent = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSeriesRecent = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSeriesRecent = new android.arch.persistence.room.util.TableInfo("series_recent", _columnsSeriesRecent, _foreignKeysSeriesRecent, _indicesSeriesRecent);
        final android.arch.persistence.room.util.TableInfo _existingSeriesRecent = android.arch.persistence.room.util.TableInfo.read(_db, "series_recent");
        if (! _infoSeriesRecent.equals(_existingSeriesRecent)) {
          throw new IllegalStateException("Migration didn't properly handle series_recent(org.dordevex.dark.database.SeriesRecent).\n"
                  + " Expected:\n" + _infoSeriesRecent + "\n"
                  + " Found:\n" + _existingSeriesRecent);
        }
        // vod_recent mirrors series_recent, with vod_id in place of series_id.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsVodRecent = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsVodRecent.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVodRecent.put("vod_id", new android.arch.persistence.room.util.TableInfo.Column("vod_id", "INTEGER", true, 0));
        _columnsVodRecent.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysVodRecent = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesVodRecent = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoVodRecent = new android.arch.persistence.room.util.TableInfo("vod_recent", _columnsVodRecent, _foreignKeysVodRecent, _indicesVodRecent);
        final android.arch.persistence.room.util.TableInfo _existingVodRecent = android.arch.persistence.room.util.TableInfo.read(_db, "vod_recent");
        if (! _infoVodRecent.equals(_existingVodRecent)) {
          throw new IllegalStateException("Migration didn't properly handle vod_recent(org.dordevex.dark.database.VodRecent).\n"
                  + " Expected:\n" + _infoVodRecent + "\n"
                  + " Found:\n" + _existingVodRecent);
        }
        // channel_favs has an id key and a non-null channel_id.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsChannelFavs = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsChannelFavs.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChannelFavs.put("channel_id", new android.arch.persistence.room.util.TableInfo.Column("channel_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysChannelFavs = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesChannelFavs = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoChannelFavs = new android.arch.persistence.room.util.TableInfo("channel_favs", _columnsChannelFavs, _foreignKeysChannelFavs, _indicesChannelFavs);
        final android.arch.persistence.room.util.TableInfo _existingChannelFavs = android.arch.persistence.room.util.TableInfo.read(_db, "channel_favs");
        if (! _infoChannelFavs.equals(_existingChannelFavs)) {
          throw new IllegalStateException("Migration didn't properly handle channel_favs(org.dordevex.dark.database.ChannelFav).\n"
                  + " Expected:\n" + _infoChannelFavs + "\n"
                  + " Found:\n" + _existingChannelFavs);
        }
        // channels_views is keyed by channel_num at position 1, and its other two columns are
        // non-null integers.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsChannelsViews = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsChannelsViews.put("channel_num", new android.arch.persistence.room.util.TableInfo.Column("channel_num", "INTEGER", true, 1));
        _columnsChannelsViews.put("views", new android.arch.persistence.room.util.TableInfo.Column("views", "INTEGER", true, 0));
        _columnsChannelsViews.put("last_viewed_at", new android.arch.persistence.room.util.TableInfo.Column("last_viewed_at", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysChannelsViews = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesChannelsViews = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoChannelsViews = new android.arch.persistence.room.util.TableInfo("channels_views", _columnsChannelsViews, _foreignKeysChannelsViews, _indicesChannelsViews);
        final android.arch.persistence.room.util.TableInfo _existingChannelsViews = android.arch.persistence.room.util.TableInfo.read(_db, "channels_views");
        if (! _infoChannelsViews.equals(_existingChannelsViews)) {
          throw new IllegalStateException("Migration didn't properly handle channels_views(org.dordevex.dark.database.ChannelViews).\n"
                  + " Expected:\n" + _infoChannelsViews + "\n"
                  + " Found:\n" + _existingChannelsViews);
        }
      }
    }, "143fd67319bd4d66a9ed36bc1c6ae110", "10b154906eaae2189c6da7ca0674c10c");
    // Carries the context and file name from the Room configuration and sets the RoomOpenHelper as
    // the callback. With the framework factory, a null name gives an in-memory database that is
    // lost when it is closed.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
            .callback(_openCallback)
            .build();
    // The helper comes from whatever factory the Room configuration holds, so the actual SQLite
    // implementation is chosen by the code that built the database, not here.
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Change notifications cover only the tables named here. Writes to a table left off this list
   * would not wake observers of queries that read it.
   */
  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    return new android.arch.persistence.room.InvalidationTracker(this, "categories","channels","vods","vod_categories","events","hidden_categories","series_categories","series","hidden_vod_categories","vod_favs","hidden_series_categories","series_favs","series_recent","vod_recent","channel_favs","channels_views");
  }

  /**
   * Returns the single DAO for this database, built lazily with double-checked locking.
   */
  @Override
  public ContentDao getDao() {
    // Fast path without locking once the DAO exists. Every call after the first returns here.
    if (_dao != null) {
      return _dao;
    } else {
      // Locks on the database object itself, so this also serializes against any other code that
      // synchronizes on the same instance.
      synchronized(this) {
        // The second check handles a race. Suppose threads A and B both find _dao null. A enters
        // first and creates the StreamDao. When B enters, it finds _dao set and returns A's
        // instance, so only one StreamDao is ever stored.
        if(_dao == null) {
          _dao = new StreamDao(this);
        }
        return _dao;
      }
    }
  }

  /**
   * Deletes all rows from every table while keeping the tables themselves.
   */
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Taken before the try block, so a failure to open the writable database propagates without
    // running the finally steps.
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen deletes share one transaction. If any statement throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the others back, so either
      // every table is emptied or none is.
      super.beginTransaction();
      // DELETE without WHERE removes every row. On AUTOINCREMENT tables SQLite keeps the highest
      // key it has used, so new ids continue after it. For example, if categories last used oid
      // 50, the next insert gets 51.
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `channels`");
      _db.execSQL("DELETE FROM `vods`");
      _db.execSQL("DELETE FROM `vod_categories`");
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `hidden_categories`");
      _db.execSQL("DELETE FROM `series_categories`");
      _db.execSQL("DELETE FROM `series`");
      _db.execSQL("DELETE FROM `hidden_vod_categories`");
      _db.execSQL("DELETE FROM `vod_favs`");
      _db.execSQL("DELETE FROM `hidden_series_categories`");
      _db.execSQL("DELETE FROM `series_favs`");
      _db.execSQL("DELETE FROM `series_recent`");
      _db.execSQL("DELETE FROM `vod_recent`");
      _db.execSQL("DELETE FROM `channel_favs`");
      _db.execSQL("DELETE FROM `channels_views`");
      // Marks the transaction for commit only after the last delete has succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when a delete threw. The checkpoint and vacuum below also run in
      // that case, after the rollback.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables ran within an outer
      // transaction on this connection, endTransaction closed only the inner one, so the vacuum is
      // skipped and the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
