// Stand-in for the Android TV input helper library (com.google.android.a.a.a): the model passed to the
// session's boolean hook a(f). No caller reads anything from it, so it carries nothing.
package com.google.android.a.a.a.b;

public final class f {
}
