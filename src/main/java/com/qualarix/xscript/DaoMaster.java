/*
 * Ties the greenDAO schema, version 1000, to its one DAO. The static helpers create or drop the
 * ScriptFilePojoDao table on a raw SQLiteDatabase, and the constructors register that DAO so that
 * each session can build it from daoConfigMap.
 */
package com.qualarix.xscript;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1000): knows all DAOs and creates or drops their tables.
 */
public final class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1000;

    public static void createAllTables(SQLiteDatabase db) {
        ScriptFilePojoDao.createTable(new StandardDatabase(db), false);
    }

    public static void dropAllTables(SQLiteDatabase db) {
        ScriptFilePojoDao.dropTable(new StandardDatabase(db), true);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering here, before any newSession call, is what puts the DAO's config into
        // daoConfigMap.
        registerDaoClass(ScriptFilePojoDao.class);
    }

    @Override
    public BaseGreenDaoProvider newSession() {
        // Session scope makes greenDAO hand back one cached object per entity row within the
        // session.
        return new BaseGreenDaoProvider(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BaseGreenDaoProvider newSession(IdentityScopeType type) {
        return new BaseGreenDaoProvider(db, type, daoConfigMap);
    }
}
