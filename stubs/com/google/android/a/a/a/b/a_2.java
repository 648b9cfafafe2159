// Stand-in for the Android TV input helper library (com.google.android.a.a.a): the recorded programme /
// advertisement model. Written from its callers; not the library's code.
package com.google.android.a.a.a.b;

/** A recorded programme or advertisement: only its video url. */
public final class a_2 {
    private String videoUrl;

    /** The video url. */
    public String d() {
        return videoUrl;
    }
}
