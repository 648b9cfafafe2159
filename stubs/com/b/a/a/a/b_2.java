// Stand-in for the app-update checker library (com.b.a.a): how an available update is shown.
package com.b.a.a.a;

/** An available update is shown in an AlertDialog. */
public enum b_2 {
    DIALOG
}
