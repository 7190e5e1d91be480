/*
 * Builds and holds one DAO for each of the ten entity types, all bound to a single database. The
 * constructor takes the per-DAO configurations from a shared map and clones each one. It gives
 * each clone an identity scope of the requested type and builds the DAO from that clone, with this
 * session as its owner. It then registers each DAO under its entity class with the base session.
 * Callers reach the DAOs through the getters, and clear() empties the identity scopes that the
 * constructor set up.
 */
package com.xp.xprinting.greendao;

import com.xp.xprinting.greenbean.BlockBean;
import com.xp.xprinting.greenbean.ColorBean;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.FolderBean;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greenbean.NewNoteLabkleBean;
import com.xp.xprinting.greenbean.PrivateFileBean;
import com.xp.xprinting.greenbean.TableBean;
import com.xp.xprinting.greenbean.TagBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; each carries the identity scope that its DAO uses and that
     * clear() empties.
     */
    private final DaoConfig blockBeanDaoConfig;
    private final DaoConfig colorBeanDaoConfig;
    private final DaoConfig fileBeanDaoConfig;
    private final DaoConfig folderBeanDaoConfig;
    private final DaoConfig memoBeanDaoConfig;
    private final DaoConfig newNoteBeanDaoConfig;
    private final DaoConfig newNoteLabkleBeanDaoConfig;
    private final DaoConfig privateFileBeanDaoConfig;
    private final DaoConfig tableBeanDaoConfig;
    private final DaoConfig tagBeanDaoConfig;

    /**
     * Built once in the constructor and returned as-is by the getters, so every caller of this
     * session shares the same DAO instance and its cache.
     */
    private final BlockBeanDao blockBeanDao;
    private final ColorBeanDao colorBeanDao;
    private final FileBeanDao fileBeanDao;
    private final FolderBeanDao folderBeanDao;
    private final MemoBeanDao memoBeanDao;
    private final NewNoteBeanDao newNoteBeanDao;
    private final NewNoteLabkleBeanDao newNoteLabkleBeanDao;
    private final PrivateFileBeanDao privateFileBeanDao;
    private final TableBeanDao tableBeanDao;
    private final TagBeanDao tagBeanDao;

    /**
     * The map must hold an entry for each of the ten DAO classes: a missing key makes get return
     * null, and the following clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope attached here private to this session, instead of
        // installing it on the config object shared through the map.
        blockBeanDaoConfig = daoConfigMap.get(BlockBeanDao.class).clone();
        blockBeanDaoConfig.initIdentityScope(type);

        colorBeanDaoConfig = daoConfigMap.get(ColorBeanDao.class).clone();
        colorBeanDaoConfig.initIdentityScope(type);

        fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);

        folderBeanDaoConfig = daoConfigMap.get(FolderBeanDao.class).clone();
        folderBeanDaoConfig.initIdentityScope(type);

        memoBeanDaoConfig = daoConfigMap.get(MemoBeanDao.class).clone();
        memoBeanDaoConfig.initIdentityScope(type);

        newNoteBeanDaoConfig = daoConfigMap.get(NewNoteBeanDao.class).clone();
        newNoteBeanDaoConfig.initIdentityScope(type);

        newNoteLabkleBeanDaoConfig = daoConfigMap.get(NewNoteLabkleBeanDao.class).clone();
        newNoteLabkleBeanDaoConfig.initIdentityScope(type);

        privateFileBeanDaoConfig = daoConfigMap.get(PrivateFileBeanDao.class).clone();
        privateFileBeanDaoConfig.initIdentityScope(type);

        tableBeanDaoConfig = daoConfigMap.get(TableBeanDao.class).clone();
        tableBeanDaoConfig.initIdentityScope(type);

        tagBeanDaoConfig = daoConfigMap.get(TagBeanDao.class).clone();
        tagBeanDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its scope from the config it is given.
        blockBeanDao = new BlockBeanDao(blockBeanDaoConfig, this);
        colorBeanDao = new ColorBeanDao(colorBeanDaoConfig, this);
        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);
        folderBeanDao = new FolderBeanDao(folderBeanDaoConfig, this);
        memoBeanDao = new MemoBeanDao(memoBeanDaoConfig, this);
        newNoteBeanDao = new NewNoteBeanDao(newNoteBeanDaoConfig, this);
        newNoteLabkleBeanDao = new NewNoteLabkleBeanDao(newNoteLabkleBeanDaoConfig, this);
        privateFileBeanDao = new PrivateFileBeanDao(privateFileBeanDaoConfig, this);
        tableBeanDao = new TableBeanDao(tableBeanDaoConfig, this);
        tagBeanDao = new TagBeanDao(tagBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic entity
        // methods can find the right DAO from an object's class.
        registerDao(BlockBean.class, blockBeanDao);
        registerDao(ColorBean.class, colorBeanDao);
        registerDao(FileBean.class, fileBeanDao);
        registerDao(FolderBean.class, folderBeanDao);
        registerDao(MemoBean.class, memoBeanDao);
        registerDao(NewNoteBean.class, newNoteBeanDao);
        registerDao(NewNoteLabkleBean.class, newNoteLabkleBeanDao);
        registerDao(PrivateFileBean.class, privateFileBeanDao);
        registerDao(TableBean.class, tableBeanDao);
        registerDao(TagBean.class, tagBeanDao);
    }
    
    /**
     * Drops the cached entity objects of every DAO, so later loads build fresh objects from the
     * database rather than returning the instances already held.
     */
    public void clear() {
        blockBeanDaoConfig.getIdentityScope().clear();
        colorBeanDaoConfig.getIdentityScope().clear();
        fileBeanDaoConfig.getIdentityScope().clear();
        folderBeanDaoConfig.getIdentityScope().clear();
        memoBeanDaoConfig.getIdentityScope().clear();
        newNoteBeanDaoConfig.getIdentityScope().clear();
        newNoteLabkleBeanDaoConfig.getIdentityScope().clear();
        privateFileBeanDaoConfig.getIdentityScope().clear();
        tableBeanDaoConfig.getIdentityScope().clear();
        tagBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance created in the constructor; no new DAO is made per call.
     */
    public BlockBeanDao getBlockBeanDao() {
        return blockBeanDao;
    }

    public ColorBeanDao getColorBeanDao() {
        return colorBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

    public FolderBeanDao getFolderBeanDao() {
        return folderBeanDao;
    }

    public MemoBeanDao getMemoBeanDao() {
        return memoBeanDao;
    }

    public NewNoteBeanDao getNewNoteBeanDao() {
        return newNoteBeanDao;
    }

    public NewNoteLabkleBeanDao getNewNoteLabkleBeanDao() {
        return newNoteLabkleBeanDao;
    }

    public PrivateFileBeanDao getPrivateFileBeanDao() {
        return privateFileBeanDao;
    }

    public TableBeanDao getTableBeanDao() {
        return tableBeanDao;
    }

    public TagBeanDao getTagBeanDao() {
        return tagBeanDao;
    }

}
