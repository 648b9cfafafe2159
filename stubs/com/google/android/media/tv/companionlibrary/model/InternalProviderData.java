// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): a channel's
// internal provider data. Written from its callers (EpgData, DarkTvInputService); not the library's code.
package com.google.android.media.tv.companionlibrary.model;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value data a channel keeps in TvContract's COLUMN_INTERNAL_PROVIDER_DATA, stored as the UTF-8 bytes
 * of a JSON object. The video url is the value under "videoUrl".
 */
public final class InternalProviderData {

    /** The data could not be parsed, or a key has no value. */
    public static final class ParseException extends Exception {
        ParseException(Throwable cause) {
            super(cause);
        }
    }

    private final JSONObject values;

    public InternalProviderData() {
        values = new JSONObject();
    }

    /** Parses the stored bytes. */
    public InternalProviderData(byte[] data) throws ParseException {
        try {
            values = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /** The video url, or null when none is set. */
    public String getVideoUrl() {
        return values.optString("videoUrl", null);
    }

    /** The value under key; throws when there is none. */
    public Object get(String key) throws ParseException {
        try {
            return values.get(key);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public InternalProviderData setVideoUrl(String videoUrl) {
        return put("videoUrl", videoUrl);
    }

    public InternalProviderData put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** The bytes stored in COLUMN_INTERNAL_PROVIDER_DATA. */
    public byte[] toBytes() {
        return values.toString().getBytes(StandardCharsets.UTF_8);
    }
}
