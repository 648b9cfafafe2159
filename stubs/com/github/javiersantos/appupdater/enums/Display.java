// Stand-in for the app-update checker library (com.github.javiersantos.appupdater): how an available update is shown.
package com.github.javiersantos.appupdater.enums;

/** An available update is shown in an AlertDialog. */
public enum Display {
    /**
     * Only DIALOG here; the library's enum also has SNACKBAR and NOTIFICATION.
     */
    DIALOG
}
