package com.qualarix.xscript;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * The manifest's application: keeps the single instance as the app-wide context and owns the
 * greenDAO session.
 */
public final class XscriptApp extends Application {

    private static XscriptApp instance;
    private BaseGreenDaoProvider daoProvider;

    public static XscriptApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ScriptConfig.cacheDir = getCacheDir().getAbsolutePath();
    }

    /**
     * Opened on first use; the database lives under files/db/.
     */
    public synchronized BaseGreenDaoProvider getDaoProvider() {
        if (daoProvider == null) {
            DatabaseContext dbContext = new DatabaseContext(this, getFilesDir().getAbsolutePath() + File.separator + "db" + File.separator);
            DbUpgradeHelper helper = new DbUpgradeHelper(dbContext, "xscript.db");
            daoProvider = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoProvider;
    }
}
