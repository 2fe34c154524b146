/*
 * Builds one greenDAO session over a database for four entity types. For each type it clones the
 * config registered in the passed map, gives the clone an identity scope of the requested kind,
 * wraps it in its DAO and registers that DAO under the entity class. The cloned configs stay in
 * fields so that clear() can later empty all four identity scopes, and the DAOs are handed out
 * through plain getters.
 */
package in.galtebex.pelrino;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig newsDaoConfig;
    private final DaoConfig categoriesDaoConfig;
    private final DaoConfig deltaDaoConfig;
    private final DaoConfig settingDaoConfig;

    private final NewsDao newsDao;
    private final CategoriesDao categoriesDao;
    private final DeltaDao deltaDao;
    private final SettingDao settingDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each map entry is cloned before its identity scope is set, so the scope lives on this
        // session's copy. If the map lacks one of the four DAO classes, get returns null and the
        // clone call throws.
        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        categoriesDaoConfig = daoConfigMap.get(CategoriesDao.class).clone();
        categoriesDaoConfig.initIdentityScope(type);

        deltaDaoConfig = daoConfigMap.get(DeltaDao.class).clone();
        deltaDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        newsDao = new NewsDao(newsDaoConfig, this);
        categoriesDao = new CategoriesDao(categoriesDaoConfig, this);
        deltaDao = new DeltaDao(deltaDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);

        registerDao(News.class, newsDao);
        registerDao(Categories.class, categoriesDao);
        registerDao(Delta.class, deltaDao);
        registerDao(Setting.class, settingDao);
    }
    
    /**
     * Empties the identity scope of each of the four configs, so later loads build fresh entity
     * objects instead of returning cached ones.
     */
    public void clear() {
        newsDaoConfig.clearIdentityScope();
        categoriesDaoConfig.clearIdentityScope();
        deltaDaoConfig.clearIdentityScope();
        settingDaoConfig.clearIdentityScope();
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public CategoriesDao getCategoriesDao() {
        return categoriesDao;
    }

    public DeltaDao getDeltaDao() {
        return deltaDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

}
