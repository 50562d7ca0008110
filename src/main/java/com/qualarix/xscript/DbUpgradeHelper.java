/*
 * Upgrade policy that discards all stored data: any version change drops every table and rebuilds
 * them through the base class's onCreate.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class DbUpgradeHelper extends DaoOpenHelper {

    public DbUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db);
        // Must follow the drop, or the database is left with no tables.
        onCreate(db);
    }
}
