/*
 * Wraps a Context so databases opened through it live under basePath instead of the default
 * location. getDatabasePath builds the file and creates any missing parent directories, and both
 * openOrCreateDatabase overloads open that absolute path.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

public final class DatabaseContext extends ContextWrapper {
	private String basePath;

	public DatabaseContext(final Context base, final String basePath) {
		super(base);
		this.basePath = basePath;
	}

	public final File getDatabasePath(final String name) {
		// basePath is joined by plain concatenation, so it needs a trailing separator: "/data/db/"
		// with "a.db" gives /data/db/a.db.
		final File myFile = new File(basePath + name);
		if(!myFile.getParentFile().exists() && !myFile.getParentFile().isDirectory()) {
			myFile.getParentFile().mkdirs();
		}

		return myFile;
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(final String name, final int mode, final CursorFactory cFactory) {
		// mode is not passed on.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), cFactory);
	}

	public final SQLiteDatabase openOrCreateDatabase(final String name, final int mode, final CursorFactory cFactory, final DatabaseErrorHandler dbErHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), cFactory, dbErHandler);
	}
}
