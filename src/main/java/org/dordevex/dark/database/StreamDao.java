/*
 * Implements every ContentDao read and write on one RoomDatabase. The constructor builds one
 * insertion adapter per entity and one shared statement per fixed DELETE or UPDATE. Insert methods
 * run an adapter inside a transaction. Delete and update methods acquire their shared statement,
 * bind it, run it in a transaction and release it. Query methods acquire a pooled RoomSQLiteQuery
 * and map each Cursor row through a private converter that reads columns by name, then close and
 * release both. Each converter mirrors its adapter column for column, so a change to one needs the
 * same change to the other.
 */
package org.dordevex.dark.database;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;

/**
 * The ContentDao over the tables MyDatabase_Impl creates, written in the form Room 1.1.1 generates
 * for a DAO.
 */
@SuppressWarnings("unchecked")
public class StreamDao extends ContentDao {
  /**
   * Every adapter, shared statement and query in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter keeps one INSERT statement and rebinds it per object. Its createQuery
   * fixes the table and the column order that bind must follow.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  private final EntityInsertionAdapter __insertionAdapterOfChannelFavorite;

  /**
   * Writes channels_views rows; recordChannelView only updates rows that this adapter has already
   * created.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChannelView2;

  private final EntityInsertionAdapter __insertionAdapterOfChannelView;

  /**
   * Both this adapter and the SeriesVisit adapter write to series_recent. This one always stores
   * NULL in created_at, while the other stores the visit string.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSeriesRecent;

  /**
   * Both this adapter and the VodVisit adapter write to vod_recent. This one always stores NULL in
   * created_at.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVodRecent;

  private final EntityInsertionAdapter __insertionAdapterOfSeriesFavorite;

  private final EntityInsertionAdapter __insertionAdapterOfSeriesVisit;

  private final EntityInsertionAdapter __insertionAdapterOfVodFavorite;

  private final EntityInsertionAdapter __insertionAdapterOfVodVisit;

  private final EntityInsertionAdapter __insertionAdapterOfChannel;

  private final EntityInsertionAdapter __insertionAdapterOfVodItem;

  private final EntityInsertionAdapter __insertionAdapterOfLiveCategory;

  private final EntityInsertionAdapter __insertionAdapterOfProgramme;

  private final EntityInsertionAdapter __insertionAdapterOfVodCategory;

  private final EntityInsertionAdapter __insertionAdapterOfSeries;

  /**
   * Each shared statement holds one fixed SQL string and is compiled when first acquired. acquire
   * and release must pair so that the next caller gets it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHiddenCategory;

  private final SharedSQLiteStatement __preparedStmtOfRecordChannelView;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesById;

  private final SharedSQLiteStatement __preparedStmtOfClearChannels;

  private final SharedSQLiteStatement __preparedStmtOfClearVods;

  private final SharedSQLiteStatement __preparedStmtOfClearVodCategories;

  private final SharedSQLiteStatement __preparedStmtOfClearProgrammes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVodFavorite;

  private final SharedSQLiteStatement __preparedStmtOfClearLiveCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesFavorite;

  private final SharedSQLiteStatement __preparedStmtOfClearSeriesCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesVisit;

  private final SharedSQLiteStatement __preparedStmtOfClearSeries;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVodVisit;

  /**
   * Only objects are built here. No SQL runs until a method first acquires a statement.
   */
  public StreamDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an oid of 0 into NULL, so an unsaved Category lets an integer-key table
        // choose the key. OR ABORT makes a constraint conflict throw instead of overwriting.
        return "INSERT OR ABORT INTO `categories`(`oid`,`category_id`,`category_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        // Bind indexes start at 1 and follow the column list in createQuery: oid, category_id,
        // category_name.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getCategoryId());
        // A null name is bound as SQL NULL, because bindString does not take null.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__insertionAdapterOfChannelFavorite = new EntityInsertionAdapter<ChannelFavorite>(__db) {
      @Override
      public String createQuery() {
        // ChannelFavorite objects go into hidden_categories. Only the id and category_id are
        // stored, and an id of 0 becomes a new key.
        return "INSERT OR ABORT INTO `hidden_categories`(`id`,`category_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelFavorite value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
      }
    };
    this.__insertionAdapterOfChannelView2 = new EntityInsertionAdapter<ChannelView2>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here, so the channel number is stored exactly as given. If it
        // conflicts with an existing row, OR ABORT throws.
        return "INSERT OR ABORT INTO `channels_views`(`channel_num`,`views`,`last_viewed_at`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelView2 value) {
        stmt.bindLong(1, value.getChannelNum());
        stmt.bindLong(2, value.getViews());
        stmt.bindLong(3, value.getLastViewedAt());
      }
    };
    this.__insertionAdapterOfChannelView = new EntityInsertionAdapter<ChannelView>(__db) {
      @Override
      public String createQuery() {
        // ChannelView objects go into channel_favs, which keeps one channel_id per favourite.
        return "INSERT OR ABORT INTO `channel_favs`(`id`,`channel_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelView value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChannelId());
      }
    };
    this.__insertionAdapterOfSeriesRecent = new EntityInsertionAdapter<SeriesRecent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `series_recent`(`id`,`series_id`,`created_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeriesRecent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSeriesId());
        // The third column is always NULL from this adapter, whatever the SeriesRecent holds.
        stmt.bindNull(3);
      }
    };
    this.__insertionAdapterOfVodRecent = new EntityInsertionAdapter<VodRecent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `vod_recent`(`id`,`vod_id`,`created_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodRecent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVodId());
        stmt.bindNull(3);
      }
    };
    this.__insertionAdapterOfSeriesFavorite = new EntityInsertionAdapter<SeriesFavorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `series_favs`(`id`,`series_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeriesFavorite value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSeriesId());
      }
    };
    this.__insertionAdapterOfSeriesVisit = new EntityInsertionAdapter<SeriesVisit>(__db) {
      @Override
      public String createQuery() {
        // This writes the same table and columns as the SeriesRecent adapter, but it keeps the
        // visit string in created_at.
        return "INSERT OR ABORT INTO `series_recent`(`id`,`series_id`,`created_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeriesVisit value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSeriesId());
        if (value.getVisitedAt() == null) {
          stmt.bindNull(3);
        } else {
          // created_at takes the visit string exactly as given, or NULL when it is missing.
          stmt.bindString(3, value.getVisitedAt());
        }
      }
    };
    this.__insertionAdapterOfVodFavorite = new EntityInsertionAdapter<VodFavorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `vod_favs`(`id`,`vod_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodFavorite value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVodId());
      }
    };
    this.__insertionAdapterOfVodVisit = new EntityInsertionAdapter<VodVisit>(__db) {
      @Override
      public String createQuery() {
        // This writes the same table and columns as the VodRecent adapter, but it keeps the visit
        // string in created_at.
        return "INSERT OR ABORT INTO `vod_recent`(`id`,`vod_id`,`created_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodVisit value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVodId());
        if (value.getVisitedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVisitedAt());
        }
      }
    };
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that reinserting a channel whose key already exists replaces the old
        // row instead of failing. A repeated sync therefore overwrites rather than aborting.
        return "INSERT OR REPLACE INTO `channels`(`num`,`number`,`name`,`stream_id`,`stream_icon`,`added`,`category_id`,`tv_archive`,`epg_channel_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // num is bound as given, with no nullif, so the object's own value is stored. The Channel
        // converter later copies it into the id as well.
        stmt.bindLong(1, value.getNum());
        stmt.bindLong(2, value.getNumber());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStreamId());
        if (value.getStreamIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStreamIcon());
        }
        stmt.bindLong(6, value.getAdded());
        stmt.bindLong(7, value.getCategoryId());
        // The remaining int fields are bound as longs, while the three string fields may be NULL.
        stmt.bindLong(8, value.getTvArchive());
        if (value.getEpgChannelId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEpgChannelId());
        }
      }
    };
    this.__insertionAdapterOfVodItem = new EntityInsertionAdapter<VodItem>(__db) {
      @Override
      public String createQuery() {
        // Movies go into vods, with OR REPLACE so that a repeated movie key overwrites the earlier
        // row.
        return "INSERT OR REPLACE INTO `vods`(`num`,`name`,`stream_id`,`stream_icon`,`rating`,`added`,`category_id`,`container_extension`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodItem value) {
        stmt.bindLong(1, value.getNum());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // stream_id is the column that getVodById, the vod_favs and vod_recent subqueries and the
        // recent-VOD join all match against.
        stmt.bindLong(3, value.getStreamId());
        if (value.getStreamIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStreamIcon());
        }
        if (value.getRating() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRating());
        }
        stmt.bindLong(6, value.getAdded());
        stmt.bindLong(7, value.getCategoryId());
        if (value.getContainerExtension() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContainerExtension());
        }
      }
    };
    this.__insertionAdapterOfLiveCategory = new EntityInsertionAdapter<LiveCategory>(__db) {
      @Override
      public String createQuery() {
        // LiveCategory objects go into vod_categories. The position fills oid, and a position of 0
        // becomes NULL so the table can assign one.
        return "INSERT OR ABORT INTO `vod_categories`(`oid`,`category_id`,`category_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveCategory value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getCategoryId());
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
      }
    };
    this.__insertionAdapterOfProgramme = new EntityInsertionAdapter<Programme>(__db) {
      @Override
      public String createQuery() {
        // Programme objects go into events. An index of 0 becomes NULL, so each new programme gets
        // its own id.
        return "INSERT OR ABORT INTO `events`(`id`,`start`,`stop`,`channel`,`title`,`description`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Programme value) {
        stmt.bindLong(1, value.getIndex());
        // start and stop are bound as longs, matching the getLong reads in the Programme
        // converter.
        stmt.bindLong(2, value.getStartMillis());
        stmt.bindLong(3, value.getStopMillis());
        if (value.getChannelId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannelId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
      }
    };
    this.__insertionAdapterOfVodCategory = new EntityInsertionAdapter<VodCategory>(__db) {
      @Override
      public String createQuery() {
        // VodCategory objects go into series_categories, with the position in oid as for
        // vod_categories.
        return "INSERT OR ABORT INTO `series_categories`(`oid`,`category_id`,`category_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodCategory value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getCategoryId());
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
      }
    };
    this.__insertionAdapterOfSeries = new EntityInsertionAdapter<Series>(__db) {
      @Override
      public String createQuery() {
        // series uses the same columns as vods. stream_id holds the series id and stream_icon
        // holds the cover.
        return "INSERT OR REPLACE INTO `series`(`num`,`name`,`stream_id`,`stream_icon`,`rating`,`added`,`category_id`,`container_extension`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Series value) {
        stmt.bindLong(1, value.getNum());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The series id goes into stream_id, so getSeriesById, deleteSeriesById and the series
        // favourite and recent lookups all match this column.
        stmt.bindLong(3, value.getSeriesId());
        if (value.getCover() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCover());
        }
        if (value.getRating() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRating());
        }
        stmt.bindLong(6, value.getAdded());
        stmt.bindLong(7, value.getCategoryId());
        if (value.getContainerExtension() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContainerExtension());
        }
      }
    };
    this.__preparedStmtOfDeleteHiddenCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the row for the given category is deleted. A category that was never hidden changes
        // nothing.
        final String _query = "DELETE FROM hidden_categories WHERE category_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRecordChannelView = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only existing rows change. A channel with no channels_views row stays without one, so
        // insertWatchRecord must create that row first.
        final String _query = "UPDATE channels_views SET views = views + 1, last_viewed_at = ? WHERE channel_num = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A series is deleted by its stream_id column, which holds the series id.
        final String _query = "DELETE FROM series WHERE stream_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears all channels. The channel_favs rows are a separate table and are left as they
        // are.
        final String _query = "DELETE FROM channels";
        return _query;
      }
    };
    this.__preparedStmtOfClearVods = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vods";
        return _query;
      }
    };
    this.__preparedStmtOfClearVodCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vod_categories";
        return _query;
      }
    };
    this.__preparedStmtOfClearProgrammes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVodFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vod_favs WHERE vod_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLiveCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categories";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM series_favs WHERE series_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSeriesCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM series_categories";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChannelFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Favourites are keyed by the channel's stream id, the same value getChannelsByCategory
        // compares with channel_favs.
        final String _query = "DELETE FROM channel_favs WHERE channel_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesVisit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM series_recent WHERE series_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSeries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM series";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVodVisit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vod_recent WHERE vod_id = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list goes in one transaction, so a row that aborts throws before
   * setTransactionSuccessful and rolls back every row in the call. An empty list commits nothing.
   */
  @Override
  public void insertLiveCategories(List<Category> items) {
    __db.beginTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached;
    // otherwise it rolls back.
    try {
      __insertionAdapterOfCategory.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertHiddenCategory(ChannelFavorite hiddenCategory) {
    __db.beginTransaction();
    try {
      // A single hidden row per call; ActivityManageCategory calls this each time a box is
      // unchecked.
      __insertionAdapterOfChannelFavorite.insert(hiddenCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWatchRecord(ChannelView2 record) {
    __db.beginTransaction();
    try {
      // Creates the row that recordChannelView later increments. getWatchRecord returning null is
      // the sign that this insert is needed.
      __insertionAdapterOfChannelView2.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChannelFavorite(ChannelView favorite) {
    __db.beginTransaction();
    try {
      // One channel_favs row per call, with nothing to prevent duplicates. deleteChannelFavorite
      // removes them all at once.
      __insertionAdapterOfChannelView.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeriesRecent(SeriesRecent recent) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeriesRecent.insert(recent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVodRecent(VodRecent recent) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodRecent.insert(recent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeriesFavorite(SeriesFavorite fav) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeriesFavorite.insert(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVodFavorite(VodFavorite fav) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodFavorite.insert(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVodVisit(VodVisit vodVisit) {
    __db.beginTransaction();
    try {
      // Writes a vod_recent row with its visit string. getRecentVodIds and getRecentVods list such
      // rows newest first.
      __insertionAdapterOfVodVisit.insert(vodVisit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeriesVisit(SeriesVisit visit) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeriesVisit.insert(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChannels(List<Channel> channels) {
    __db.beginTransaction();
    try {
      // Uses the OR REPLACE adapter, so channels already stored under the same key are overwritten
      // within this transaction.
      __insertionAdapterOfChannel.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVods(List<VodItem> vods) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodItem.insert(vods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVodCategories(List<LiveCategory> t) {
    __db.beginTransaction();
    try {
      // LiveCategory rows are written to vod_categories, the table that getVodCategories reads
      // back.
      __insertionAdapterOfLiveCategory.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProgrammes(List<Programme> t) {
    __db.beginTransaction();
    try {
      // Programme rows are written to events; getProgrammes returns them ordered by start.
      __insertionAdapterOfProgramme.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeriesCats(List<VodCategory> series) {
    __db.beginTransaction();
    try {
      // VodCategory rows are written to series_categories, the table that getSeriesCategories
      // reads back.
      __insertionAdapterOfVodCategory.insert(series);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeries(List<Series> series) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeries.insert(series);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHiddenCategory(int categoryId) {
    // The statement is acquired before the transaction and released in the finally block after it
    // ends, so it always goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHiddenCategory.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, categoryId);
      // The count of deleted rows is ignored, so an id that matches nothing is a silent no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHiddenCategory.release(_stmt);
    }
  }

  /**
   * Counts one more view and stamps the time. For example, a row (7, 3, t0) becomes (7, 4, t1)
   * after recordChannelView(7, t1).
   */
  @Override
  public void recordChannelView(int channelNum, int lastViewedAt) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRecordChannelView.acquire();
    __db.beginTransaction();
    try {
      // lastViewedAt binds to index 1 because its placeholder comes first in the SET clause;
      // channelNum fills the WHERE placeholder.
      _stmt.bindLong(1, lastViewedAt);
      _stmt.bindLong(2, channelNum);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRecordChannelView.release(_stmt);
    }
  }

  @Override
  public void deleteSeriesById(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesById.acquire();
    __db.beginTransaction();
    try {
      // Every series row with this stream_id is removed in one statement.
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSeriesById.release(_stmt);
    }
  }

  @Override
  public void clearChannels() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannels.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, every row goes; there are no arguments to bind.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearChannels.release(_stmt);
    }
  }

  @Override
  public void clearVods() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVods.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVods.release(_stmt);
    }
  }

  @Override
  public void clearVodCategories() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVodCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVodCategories.release(_stmt);
    }
  }

  @Override
  public void clearProgrammes() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProgrammes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearProgrammes.release(_stmt);
    }
  }

  @Override
  public void deleteVodFavorite(int vodId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVodFavorite.acquire();
    __db.beginTransaction();
    try {
      // Removes every vod_favs row for this movie, so repeated adds are all undone by one call.
      _stmt.bindLong(1, vodId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVodFavorite.release(_stmt);
    }
  }

  @Override
  public void clearLiveCategories() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLiveCategories.acquire();
    __db.beginTransaction();
    try {
      // Empties categories, the live category table, and leaves hidden_categories as it is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLiveCategories.release(_stmt);
    }
  }

  @Override
  public void deleteSeriesFavorite(int cid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesFavorite.acquire();
    __db.beginTransaction();
    try {
      // cid is matched against series_favs.series_id.
      _stmt.bindLong(1, cid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSeriesFavorite.release(_stmt);
    }
  }

  @Override
  public void clearSeriesCategories() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSeriesCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSeriesCategories.release(_stmt);
    }
  }

  @Override
  public void deleteChannelFavorite(int channelId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelFavorite.acquire();
    __db.beginTransaction();
    try {
      // Every channel_favs row for this stream id is removed.
      _stmt.bindLong(1, channelId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannelFavorite.release(_stmt);
    }
  }

  @Override
  public void deleteSeriesVisit(int cid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesVisit.acquire();
    __db.beginTransaction();
    try {
      // Deletes every series_recent row for this series, whichever adapter wrote it.
      _stmt.bindLong(1, cid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSeriesVisit.release(_stmt);
    }
  }

  @Override
  public void clearSeries() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSeries.acquire();
    __db.beginTransaction();
    try {
      // Empties the series table. series_favs and series_recent rows stay, and the joins skip them
      // until matching series rows return.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSeries.release(_stmt);
    }
  }

  @Override
  public void deleteVodVisit(int cid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVodVisit.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, cid);
      // Deletes every vod_recent row for this movie.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVodVisit.release(_stmt);
    }
  }

  @Override
  public List<Category> getLiveCategories() {
    // With no ORDER BY, rows come back in whatever order SQLite returns; getVisibleLiveCategories
    // orders by oid instead.
    final String _sql = "SELECT * FROM categories";
    // The pooled query object is sized for its bind arguments, here none. release() in the finally
    // block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The row count sizes the list in advance. No rows give an empty list, never null.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Category(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps run even when a
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodItem> searchVodsInCategory(int categoryId, String name) {
    // The name is matched as a substring, and SQLite's LIKE ignores ASCII case, so "war" finds
    // "Star Wars". Any % or _ in the name also act as wildcards.
    final String _sql = "SELECT * FROM vods WHERE category_id = ? AND name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, categoryId);
    // Concatenating NULL gives NULL, and LIKE NULL matches nothing, so a null name returns an
    // empty list.
    if (name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodItem> _result = new ArrayList<VodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Category> getVisibleLiveCategories() {
    // Hidden categories are left out by a subquery on hidden_categories, and the rest keep their
    // stored oid order.
    final String _sql = "SELECT * FROM categories WHERE category_id NOT IN (SELECT category_id FROM hidden_categories) ORDER BY oid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Category(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> searchSeriesInCategory(int categoryId, String name) {
    // This has the same two-placeholder pattern as searchVodsInCategory, applied to the series
    // table.
    final String _sql = "SELECT * FROM series WHERE category_id = ? AND name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, categoryId);
    if (name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveCategory> getVodCategories() {
    // vod_categories rows are read back as LiveCategory, mirroring the adapter that writes them.
    final String _sql = "SELECT * FROM vod_categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<LiveCategory> _result = new ArrayList<LiveCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_LiveCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodItem> getVodsByCategory(int id) {
    // Movies are filtered by category_id only, with no ORDER BY.
    final String _sql = "SELECT * FROM vods WHERE category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodItem> _result = new ArrayList<VodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> searchSeries(String name) {
    // Every series whose name contains the text matches, in any category; a null name matches
    // nothing.
    final String _sql = "SELECT * FROM series WHERE name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VodItem getVodById(int id) {
    // LIMIT 1 takes only the first row with this stream_id. No match gives null rather than an
    // exception.
    final String _sql = "SELECT * FROM vods WHERE stream_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final VodItem _result;
      // moveToFirst returns false on an empty result, which selects the null branch.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_VodItem(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> getSeriesByCategory(int categoryId) {
    final String _sql = "SELECT * FROM series WHERE category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Series getSeriesById(int id) {
    // The id is matched against stream_id, where the series id is stored; no match gives null.
    final String _sql = "SELECT * FROM series WHERE stream_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Series _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Series(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches every movie by substring, with the same null and wildcard behaviour as searchSeries.
   */
  @Override
  public List<VodItem> searchVods(String name) {
    final String _sql = "SELECT * FROM vods WHERE name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodItem> _result = new ArrayList<VodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VodFavorite getVodFavorite(int vodId) {
    // Any one favourite row for the movie is returned, or null when it is not a favourite.
    final String _sql = "SELECT * FROM vod_favs WHERE vod_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, vodId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final VodFavorite _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_VodFavorite(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getHiddenCategoryIds() {
    // Only one column is selected, so the converter is skipped and column 0 is read directly.
    final String _sql = "SELECT category_id FROM hidden_categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SeriesFavorite getSeriesFavorite(int seriesId) {
    final String _sql = "SELECT * FROM series_favs WHERE series_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The series id is bound and matched against series_favs.series_id; no row gives null.
    _statement.bindLong(1, seriesId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final SeriesFavorite _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_SeriesFavorite(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveCategory> getVodCategoriesSortedByName() {
    // vod_categories is ordered by category_name instead of stored oid.
    final String _sql = "SELECT * FROM vod_categories ORDER BY category_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<LiveCategory> _result = new ArrayList<LiveCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_LiveCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChannelFavorite getHiddenCategory(int categoryId) {
    // The first hidden_categories row for the id is returned, or null when the category is
    // visible.
    final String _sql = "SELECT * FROM hidden_categories WHERE category_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ChannelFavorite _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ChannelFavorite(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodCategory> getSeriesCategories() {
    final String _sql = "SELECT * FROM series_categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodCategory> _result = new ArrayList<VodCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodCategory> getSeriesCategoriesSortedByOid() {
    // series_categories is ordered by oid, which holds each category's stored position.
    final String _sql = "SELECT * FROM series_categories ORDER BY oid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodCategory> _result = new ArrayList<VodCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getWatchedChannelNums() {
    // The most recently watched channels come first, because last_viewed_at sorts descending.
    final String _sql = "SELECT channel_num FROM channels_views ORDER BY last_viewed_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Channel> getChannelsByCategory(int categoryId) {
    // The second test only holds when the argument is -1. For example, -1 returns the channels in
    // category -1 plus every channel whose stream_id is in channel_favs, while 5 returns only
    // category 5. Either way the rows are ordered by num.
    final String _sql = "SELECT * FROM channels WHERE category_id = ? OR (? = -1 AND stream_id IN (SELECT channel_id FROM channel_favs)) ORDER BY num";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, categoryId);
    // The same value fills both placeholders, and acquire is sized for the two of them.
    _statement.bindLong(2, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Channel(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Channel> getChannels() {
    // Every channel is returned in num order.
    final String _sql = "SELECT * FROM channels ORDER BY num";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Channel(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getRecentVodIds() {
    // Ordering by id descending puts the newest visit first when ids are assigned in increasing
    // order. A movie visited twice appears twice.
    final String _sql = "SELECT vod_id FROM vod_recent ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChannelView2 getWatchRecord(int channelNum) {
    // A null result means this channel has no channels_views row yet, so insertWatchRecord must
    // come before recordChannelView.
    final String _sql = "SELECT * FROM channels_views WHERE channel_num = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, channelNum);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ChannelView2 _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ChannelView2(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodItem> getVods() {
    final String _sql = "SELECT * FROM vods";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodItem> _result = new ArrayList<VodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodItem> getRecentVods() {
    // The inner join drops visits to movies no longer in vods and repeats a movie once per visit
    // row, newest first.
    final String _sql = "SELECT vods.* FROM vods INNER JOIN vod_recent ON vod_recent.vod_id = vods.stream_id ORDER BY vod_recent.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodItem> _result = new ArrayList<VodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> getSeriesAll() {
    final String _sql = "SELECT * FROM series";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> getRecentSeries() {
    // This has the same join as getRecentVods, on series.stream_id. A series missing from the
    // series table is left out.
    final String _sql = "SELECT series.* FROM series INNER JOIN series_recent ON series_recent.series_id = series.stream_id ORDER BY series_recent.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Programme> getProgrammes() {
    // Programmes come back ordered by start, the millisecond column bound with bindLong.
    final String _sql = "SELECT * FROM events ORDER BY start";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Programme> _result = new ArrayList<Programme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Programme(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> getFavoriteSeries() {
    // Series whose series_favs rows have no matching series row are skipped, and each series
    // appears once however many favourite rows it has.
    final String _sql = "SELECT * FROM series WHERE stream_id IN (SELECT series_id FROM series_favs)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> getSeriesSorted() {
    // Series are ordered by name.
    final String _sql = "SELECT * FROM series ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Series(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodItem> getFavoriteVods() {
    // Movies are listed once each when their stream_id appears in vod_favs.
    final String _sql = "SELECT * FROM vods WHERE stream_id IN (SELECT vod_id FROM vod_favs)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VodItem> _result = new ArrayList<VodItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_VodItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChannelView getChannelFavorite(int channelId) {
    // The first channel_favs row for the stream id is returned, or null when the channel is not a
    // favourite.
    final String _sql = "SELECT * FROM channel_favs WHERE channel_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ChannelView _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ChannelView(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean runRawQuery(SupportSQLiteQuery query) {
    // The caller owns the query object, so it is not released here; only the cursor is closed.
    final Cursor _cursor = __db.query(query);
    try {
      // The result is true when the query yields at least one row and false for an empty result.
      // The row's values are never read.
      return _cursor.moveToFirst();
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected void refreshCache() {
    // Nothing is cached: every read goes to the events table, so there is nothing to rebuild.
  }

  /**
   * Columns are looked up by name for every row. getColumnIndexOrThrow throws
   * IllegalArgumentException if a query's result lacks one of them.
   */
  private Category __entityCursorConverter_Category(Cursor _cursor) {
    final Category _entity = new Category();
    _entity.setOid(_cursor.getInt(_cursor.getColumnIndexOrThrow("oid")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    // The category_name column fills the object's name.
    _entity.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("category_name")));
    return _entity;
  }

  private VodItem __entityCursorConverter_VodItem(Cursor _cursor) {
    final VodItem _entity = new VodItem();
    // The column-to-setter pairs are the reverse of the VodItem adapter's bindings.
    _entity.setNum(_cursor.getInt(_cursor.getColumnIndexOrThrow("num")));
    _entity.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    _entity.setStreamId(_cursor.getInt(_cursor.getColumnIndexOrThrow("stream_id")));
    _entity.setStreamIcon(_cursor.getString(_cursor.getColumnIndexOrThrow("stream_icon")));
    _entity.setRating(_cursor.getString(_cursor.getColumnIndexOrThrow("rating")));
    _entity.setAdded(_cursor.getInt(_cursor.getColumnIndexOrThrow("added")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    _entity.setContainerExtension(_cursor.getString(_cursor.getColumnIndexOrThrow("container_extension")));
    return _entity;
  }

  private Series __entityCursorConverter_Series(Cursor _cursor) {
    final Series _entity = new Series();
    _entity.setNum(_cursor.getInt(_cursor.getColumnIndexOrThrow("num")));
    _entity.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    // stream_id becomes the series id and stream_icon becomes the cover, the reverse of the Series
    // adapter.
    _entity.setSeriesId(_cursor.getInt(_cursor.getColumnIndexOrThrow("stream_id")));
    _entity.setCover(_cursor.getString(_cursor.getColumnIndexOrThrow("stream_icon")));
    _entity.setRating(_cursor.getString(_cursor.getColumnIndexOrThrow("rating")));
    _entity.setAdded(_cursor.getInt(_cursor.getColumnIndexOrThrow("added")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    _entity.setContainerExtension(_cursor.getString(_cursor.getColumnIndexOrThrow("container_extension")));
    return _entity;
  }

  private LiveCategory __entityCursorConverter_LiveCategory(Cursor _cursor) {
    final LiveCategory _entity = new LiveCategory();
    // oid fills the position, which the LiveCategory adapter writes back to oid.
    _entity.setPosition(_cursor.getInt(_cursor.getColumnIndexOrThrow("oid")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    _entity.setCategoryName(_cursor.getString(_cursor.getColumnIndexOrThrow("category_name")));
    return _entity;
  }

  /**
   * Both vod_favs columns are read into the object by name.
   */
  private VodFavorite __entityCursorConverter_VodFavorite(Cursor _cursor) {
    final VodFavorite _entity = new VodFavorite();
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setVodId(_cursor.getInt(_cursor.getColumnIndexOrThrow("vod_id")));
    return _entity;
  }

  private SeriesFavorite __entityCursorConverter_SeriesFavorite(Cursor _cursor) {
    final SeriesFavorite _entity = new SeriesFavorite();
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setSeriesId(_cursor.getInt(_cursor.getColumnIndexOrThrow("series_id")));
    return _entity;
  }

  /**
   * hidden_categories rows are read back as ChannelFavorite, mirroring their adapter.
   */
  private ChannelFavorite __entityCursorConverter_ChannelFavorite(Cursor _cursor) {
    final ChannelFavorite _entity = new ChannelFavorite();
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    return _entity;
  }

  private VodCategory __entityCursorConverter_VodCategory(Cursor _cursor) {
    final VodCategory _entity = new VodCategory();
    _entity.setPosition(_cursor.getInt(_cursor.getColumnIndexOrThrow("oid")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    _entity.setCategoryName(_cursor.getString(_cursor.getColumnIndexOrThrow("category_name")));
    return _entity;
  }

  private Channel __entityCursorConverter_Channel(Cursor _cursor) {
    final Channel _entity = new Channel();
    _entity.setNum(_cursor.getInt(_cursor.getColumnIndexOrThrow("num")));
    _entity.setNumber(_cursor.getInt(_cursor.getColumnIndexOrThrow("number")));
    _entity.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    _entity.setStreamId(_cursor.getInt(_cursor.getColumnIndexOrThrow("stream_id")));
    _entity.setStreamIcon(_cursor.getString(_cursor.getColumnIndexOrThrow("stream_icon")));
    _entity.setAdded(_cursor.getInt(_cursor.getColumnIndexOrThrow("added")));
    _entity.setCategoryId(_cursor.getInt(_cursor.getColumnIndexOrThrow("category_id")));
    _entity.setTvArchive(_cursor.getInt(_cursor.getColumnIndexOrThrow("tv_archive")));
    _entity.setEpgChannelId(_cursor.getString(_cursor.getColumnIndexOrThrow("epg_channel_id")));
    // The id is not a stored column. It is copied from num, so the two are always equal on a
    // loaded Channel.
    _entity.setId(_entity.getNum());
    return _entity;
  }

  private ChannelView2 __entityCursorConverter_ChannelView2(Cursor _cursor) {
    // Constructor arguments follow the channel_num, views, last_viewed_at order of the class's
    // fields.
    return new ChannelView2(_cursor.getInt(_cursor.getColumnIndexOrThrow("channel_num")),
        _cursor.getInt(_cursor.getColumnIndexOrThrow("views")),
        _cursor.getInt(_cursor.getColumnIndexOrThrow("last_viewed_at")));
  }

  private Programme __entityCursorConverter_Programme(Cursor _cursor) {
    final Programme _entity = new Programme();
    _entity.setIndex(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    // Times are read with getLong because millisecond values run around 10^12, far beyond int's
    // limit of 2147483647.
    _entity.setStartMillis(_cursor.getLong(_cursor.getColumnIndexOrThrow("start")));
    _entity.setStopMillis(_cursor.getLong(_cursor.getColumnIndexOrThrow("stop")));
    _entity.setChannelId(_cursor.getString(_cursor.getColumnIndexOrThrow("channel")));
    _entity.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
    _entity.setDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("description")));
    return _entity;
  }

  /**
   * channel_favs rows are read back as ChannelView, keeping the id and channel_id.
   */
  private ChannelView __entityCursorConverter_ChannelView(Cursor _cursor) {
    final ChannelView _entity = new ChannelView();
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setChannelId(_cursor.getInt(_cursor.getColumnIndexOrThrow("channel_id")));
    return _entity;
  }
}
