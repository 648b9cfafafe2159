// Stand-in for the app-update checker library (com.b.a.a): where the update information comes from.
package com.b.a.a.a;

/** The update information is a JSON document at the update URL. */
public enum d_2 {
    JSON
}
