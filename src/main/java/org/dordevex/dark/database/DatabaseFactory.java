/*
 * Opens the app's Room database file "darkMEDIADB" with its chain of schema migrations and returns
 * either the DAO or the database itself. Each call builds a new database instance, and both
 * methods allow queries on the main thread, so UI code may call them directly.
 */
package org.dordevex.dark.database;

import android.arch.persistence.room.Room;
import android.content.Context;

public class DatabaseFactory {

    /**
     * Room joins the registered steps in version order, taking version 3 straight to 5. A stored
     * version with no path makes Room fail on open, so both methods must list the same migrations.
     */
    public static ContentDao getDao(Context context) {
        return
        Room.databaseBuilder(context, MyDatabase.class, "darkMEDIADB")
        .addMigrations(MyDatabase.migration1To2)
        .addMigrations(MyDatabase.migration2To3)
        .addMigrations(MyDatabase.migration3To5)
        .addMigrations(MyDatabase.migration5To6)
        .addMigrations(MyDatabase.migration6To7)
        .addMigrations(MyDatabase.migration7To8)
        .addMigrations(MyDatabase.migration8To9)
        .addMigrations(MyDatabase.migration9To10)
        .addMigrations(MyDatabase.migration10To11)
        .addMigrations(MyDatabase.migration11To12)
        .allowMainThreadQueries()
        .build().getDao();
    }

    /**
     * Same builder as getDao, but it returns the database, so the caller can reach the DAO and the
     * other RoomDatabase methods.
     */
    public static MyDatabase openDatabase(Context context) {
        return
        Room.databaseBuilder(context, MyDatabase.class, "darkMEDIADB").addMigrations(MyDatabase.migration1To2)
        .addMigrations(MyDatabase.migration2To3)
        .addMigrations(MyDatabase.migration3To5)
        .addMigrations(MyDatabase.migration5To6)
        .addMigrations(MyDatabase.migration6To7)
        .addMigrations(MyDatabase.migration7To8)
        .addMigrations(MyDatabase.migration8To9)
        .addMigrations(MyDatabase.migration9To10)
        .addMigrations(MyDatabase.migration10To11)
        .addMigrations(MyDatabase.migration11To12)
        .allowMainThreadQueries().build();
    }
}
