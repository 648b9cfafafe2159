package org.dordevex.dark.database;

import android.arch.b.b.d_2;
import android.content.Context;

/**
 * Both methods open the darkMEDIADB file with migrations registered in ascending order.
 */
public class DatabaseFactory {

    public static ContentDao getDao(Context context) {
        return
        d_2.a(context, MyDatabase.class, "darkMEDIADB")
        .a(MyDatabase.migration1To2)
        .a(MyDatabase.migration2To3)
        .a(MyDatabase.migration3To5)
        .a(MyDatabase.migration6To7)
        .a(MyDatabase.migration7To8)
        .a(MyDatabase.migration8To9)
        .a(MyDatabase.migration9To10)
        .a(MyDatabase.migration10To11)
        .a(MyDatabase.migration11To12)
        .a()
        .b().getDao();
    }

    /**
     * Same builder as getDao, but returns the database itself rather than its DAO.
     */
    public static MyDatabase openDatabase(Context context) {
        return
        d_2.a(context, MyDatabase.class, "darkMEDIADB").a(MyDatabase.migration1To2)
        .a(MyDatabase.migration2To3)
        .a(MyDatabase.migration3To5)
        .a(MyDatabase.migration5To6)
        .a(MyDatabase.migration6To7)
        .a(MyDatabase.migration7To8)
        .a(MyDatabase.migration8To9)
        .a(MyDatabase.migration9To10)
        .a(MyDatabase.migration10To11)
        .a(MyDatabase.migration11To12)
        .a().b();
    }
}
