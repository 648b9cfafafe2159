// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the channel
// model. Written from its callers (SampleJobService, EpgData, DarkTvInputService); not the library's code.
package com.google.android.media.tv.companionlibrary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;

/** A channel: display number, display name and its internal provider data (which holds the video url). */
public final class Channel {
    private final String displayNumber;
    private final String displayName;
    private final InternalProviderData internalProviderData;

    /**
     * This stub has a public constructor, while the library builds channels through
     * Channel.Builder.
     */
    public Channel(String displayNumber, String displayName, InternalProviderData internalProviderData) {
        this.displayNumber = displayNumber;
        this.displayName = displayName;
        this.internalProviderData = internalProviderData;
    }

    /** The internal provider data. */
    public InternalProviderData getInternalProviderData() {
        return internalProviderData;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The TvContract.Channels row of this channel for the given input. */
    public ContentValues toContentValues(String inputId) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, displayNumber);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
        values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA, internalProviderData.toBytes());
        return values;
    }

    /** The channel in the cursor's current TvContract.Channels row (a null data blob reads as empty data). */
    public static Channel fromCursor(Cursor cursor) throws InternalProviderData.ParseException {
        // Only display number, display name and provider data are read here; the library's
        // fromCursor also reads the channel's other columns.
        byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA));
        return new Channel(
                cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NUMBER)),
                cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME)),
                data == null ? new InternalProviderData() : new InternalProviderData(data));
    }
}
