/*
 * A greenDAO session holding one DAO for script file records, built from the per-DAO configs that
 * the map passes in; that DAO caches entities under the identity scope type given to the session.
 */
package com.qualarix.xscript;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * DAO session of the app's database, made by DaoMaster.newSession.
 */
public final class BaseGreenDaoProvider extends AbstractDaoSession {

    public final ScriptFilePojoDao scriptFilePojoDao;

    public BaseGreenDaoProvider(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold a config for ScriptFilePojoDao. Cloning it keeps the identity scope
        // set up here inside this session rather than in the shared map entry.
        DaoConfig scriptFilePojoDaoConfig = daoConfigMap.get(ScriptFilePojoDao.class).clone();
        scriptFilePojoDaoConfig.initIdentityScope(type);
        scriptFilePojoDao = new ScriptFilePojoDao(scriptFilePojoDaoConfig, this);
        // Registering under ScriptHistoryItem.class lets the session's generic entity calls find
        // this DAO for that class.
        registerDao(ScriptHistoryItem.class, scriptFilePojoDao);
    }
}
