package com.qualarix.xscript;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DaoOpenHelper extends SQLiteOpenHelper {

    public DaoOpenHelper(Context context, String name) {
        // Schema version 1000, with no cursor factory. Raising it makes onUpgrade run, and the log
        // text in onCreate should stay in step.
        super(context, name, null, 1000);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 1000");
        DaoMaster.createAllTables(db);
    }
}
