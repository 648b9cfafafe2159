// Stand-in for the app-update checker library (com.github.javiersantos.appupdater): where the update information comes from.
package com.github.javiersantos.appupdater.enums;

/** The update information is a JSON document at the update URL. */
public enum UpdateFrom {
    /**
     * Only JSON here; the library's enum also has sources such as GITHUB, GOOGLE_PLAY and XML.
     */
    JSON
}
