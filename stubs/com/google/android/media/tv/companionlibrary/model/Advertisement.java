// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the
// advertisement model. Written from its callers; not the library's code.
package com.google.android.media.tv.companionlibrary.model;

/** An advertisement: only its request url. */
public final class Advertisement {
    private String requestUrl;

    /** The request url. */
    public String getRequestUrl() {
        // Nothing in this stub ever sets requestUrl, so this always returns null, unlike the
        // library, where it is the url given through its builder.
        return requestUrl;
    }
}
