// Stand-in for the Android TV input helper library (com.google.android.a.a.a): a channel's internal provider
// data. Written from its callers (EpgData, DarkTvInputService); not the library's code.
package com.google.android.a.a.a.b;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value data a channel keeps in TvContract's COLUMN_INTERNAL_PROVIDER_DATA, stored as the UTF-8 bytes
 * of a JSON object. The video url is the value under "videoUrl".
 */
public final class c_2 {

    /** The data could not be parsed, or a key has no value. */
    public static final class a_2 extends Exception {
        a_2(Throwable cause) {
            super(cause);
        }
    }

    private final JSONObject values;

    public c_2() {
        values = new JSONObject();
    }

    /** Parses the stored bytes. */
    public c_2(byte[] data) throws a_2 {
        try {
            values = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new a_2(e);
        }
    }

    /** The video url, or null when none is set. */
    public String a() {
        return values.optString("videoUrl", null);
    }

    /** The value under key; throws when there is none. */
    public Object a(String key) throws a_2 {
        try {
            return values.get(key);
        } catch (JSONException e) {
            throw new a_2(e);
        }
    }

    public c_2 setVideoUrl(String videoUrl) {
        return put("videoUrl", videoUrl);
    }

    public c_2 put(String key, Object value) {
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
