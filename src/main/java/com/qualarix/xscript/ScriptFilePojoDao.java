/*
 * Maps ScriptHistoryItem objects to rows of a three-column SQLite table through greenDAO, with the
 * script path as the text primary key. createTable and dropTable manage the schema. bindValues
 * writes an entity's fields to statement parameters 1 to 3, and readKey and readEntity read them
 * back from a cursor at a given column offset, in the same order as Properties. Dates are stored
 * as epoch milliseconds in an INTEGER column.
 */
package com.qualarix.xscript;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "SCRIPT_FILE_POJO", which holds ScriptHistoryItem rows keyed by script path.
 */
public final class ScriptFilePojoDao extends AbstractDao<ScriptHistoryItem, String> {

    public static final String TABLENAME = "SCRIPT_FILE_POJO";

    /**
     * Properties of entity ScriptHistoryItem, in column order.
     */
    public static class Properties {
        /**
         * Each ordinal equals its bind index minus one and its cursor offset, so reordering
         * columns means changing Properties, bindValues and both readEntity methods together.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Timestamp = new Property(1, Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public ScriptFilePojoDao(DaoConfig config, BaseGreenDaoProvider daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCRIPT_FILE_POJO\" (" +
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TIMESTAMP\" INTEGER," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCRIPT_FILE_POJO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScriptHistoryItem entity) {
        // Null fields are skipped below, so bindings must be cleared first; the skipped parameters
        // are then NULL rather than a previous entity's values.
        stmt.clearBindings();
        if (entity.path != null) {
            stmt.bindString(1, entity.path);
        }
        if (entity.timestamp != null) {
            // Example: a timestamp 1000 ms after the epoch is stored as the integer 1000 and read
            // back as new Date(1000).
            stmt.bindLong(2, entity.timestamp.getTime());
        }
        if (entity.content != null) {
            stmt.bindString(3, entity.content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScriptHistoryItem entity) {
        // Wrapping the plain SQLiteStatement lets both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ScriptHistoryItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: path, timestamp and
        // content sit at offset, offset+1 and offset+2, and SQL NULL becomes Java null.
        return new ScriptHistoryItem(
                cursor.isNull(offset) ? null : cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, ScriptHistoryItem entity, int offset) {
        // This version reads the same columns as the other readEntity but refills an existing
        // object in place.
        entity.path = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.timestamp = cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1));
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final String updateKeyAfterInsert(ScriptHistoryItem entity, long rowId) {
        // The key is the path the entity already holds, so the SQLite rowid is not used.
        return entity.path;
    }

    @Override
    public String getKey(ScriptHistoryItem entity) {
        return entity != null ? entity.path : null;
    }

    @Override
    public boolean hasKey(ScriptHistoryItem entity) {
        // An entity whose path is null counts as having no key.
        return entity.path != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place, matched by their path key.
        return true;
    }
}
