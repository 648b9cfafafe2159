// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the programme
// model. Written from its callers (EpgData builds these, the sync stores them); not the library's code.
package com.google.android.media.tv.companionlibrary.model;

import android.content.ContentValues;
import android.media.tv.TvContract;

/** A programme of a channel: title and UTC start/end in milliseconds. */
public final class Program {
    private String title;
    private long startUtcMillis;
    private long endUtcMillis;

    public Program(String title, long startUtcMillis, long endUtcMillis) {
        this.title = title;
        this.startUtcMillis = startUtcMillis;
        this.endUtcMillis = endUtcMillis;
    }

    /** The TvContract.Programs row of this programme on the channel with the given row id. */
    public ContentValues toContentValues(long channelId) {
        // Only channel id, title and times are written here; the library's Program, built through
        // its builder, also writes its other columns.
        ContentValues values = new ContentValues();
        values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
        values.put(TvContract.Programs.COLUMN_TITLE, title);
        values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, startUtcMillis);
        values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, endUtcMillis);
        return values;
    }
}
