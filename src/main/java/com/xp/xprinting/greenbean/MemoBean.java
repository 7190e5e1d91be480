/*
 * Holds a memo as a greenDAO entity: plain fields plus to-one links to a ColorBean and a TableBean
 * through ColorId and TableId. A DaoSession attached by __setDaoSession gives the entity its
 * MemoBeanDao for refresh, update and delete, and lends its other DAOs for lazy loading of the
 * linked beans. Each linked bean is cached together with the key it was loaded for, and a getter
 * reloads only when the current ID differs from that key.
 */
package com.xp.xprinting.greenbean;

import com.xp.xprinting.greendao.ColorBeanDao;
import com.xp.xprinting.greendao.DaoSession;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.TableBeanDao;

import org.greenrobot.greendao.DaoException;

/**
 * @description:备忘录的JavaBean
 */
public class MemoBean {
    //备忘录编号
    private Long Id;
    //备忘录标题
    private String Titile;
    //备忘录内容
    private String Content;
    //备忘录创建时间
    private String CreateTime;
    //备忘录更新时间
    private String UpdataTime;
    //备忘录的种类(自定义或者便签)
    private String Categroy;
    //备忘录的表格是否有表格
    private Long TableId;
    //备忘录的背景颜色
    private Long ColorId;
    //备忘录的所属位置
    private String Sort;
    //备忘录是否已经被删除
    private String DelFlag;
    //备忘录是否同步至云端
    private String IsCloud;
    /**
     * Cached color, valid only while colorBean__resolvedKey equals ColorId.
     */
    private ColorBean colorBean;

    private TableBean tableBean;
    /**
     * Key that the cached colorBean was loaded or set for; null means nothing is cached yet. It is
     * transient, so Java serialization skips it along with the session references.
     */
    private transient Long colorBean__resolvedKey;

    private transient Long tableBean__resolvedKey;

/** Used for active entity operations. */
    private transient MemoBeanDao myDao;

    /**
     * Null until __setDaoSession runs. Without it, getColorBean and getTableBean throw
     * DaoException whenever they need to load.
     */
    private transient DaoSession daoSession;
    /**
     * Reloads this entity's fields from the database through its DAO, and throws DaoException
     * while the entity is detached.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Sets the object, its ID and the resolved key in one locked step, so a following getColorBean
     * returns it without a query. Passing null also clears ColorId.
     */
    public void setColorBean(ColorBean colorBean) {
        synchronized (this) {
            this.colorBean = colorBean;
            ColorId = colorBean == null ? null : colorBean.getColorId();
            colorBean__resolvedKey = ColorId;
        }
    }
    public ColorBean getColorBean(){
        // With ColorId 5 and a resolved key of 5, the cached bean is returned. After setColorId(7)
        // the keys differ and the bean for 7 is loaded. A null resolved key always forces a load,
        // which needs a session.
        Long __key = this.ColorId;
        if (colorBean__resolvedKey == null || !colorBean__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ColorBeanDao targetDao = daoSession.getColorBeanDao();
            ColorBean colorBeanNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired assignment of bean and key is
            // synchronized, so writers never leave the two half-updated.
            synchronized (this) {
                colorBean = colorBeanNew;
                colorBean__resolvedKey = __key;
            }
        }
        return colorBean;
    }
    public void setTableBean(TableBean tableBean) {
        synchronized (this) {
            this.tableBean = tableBean;
            TableId = tableBean == null ? null : tableBean.getTableID();
            tableBean__resolvedKey = TableId;
        }
    }
    /**
     * Follows the same caching rule as getColorBean, keyed by TableId and loaded through the
     * session's TableBeanDao.
     */
    public TableBean getTableBean(){
        Long __key = this.TableId;
        if (tableBean__resolvedKey == null || !tableBean__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableBeanDao targetDao = daoSession.getTableBeanDao();
            TableBean tableBeanNew = targetDao.load(__key);
            synchronized (this) {
                tableBean = tableBeanNew;
                tableBean__resolvedKey = __key;
            }
        }
        return tableBean;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so refresh, update and delete then
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMemoBeanDao() : null;
    }
    public String getIsCloud() {
        return this.IsCloud;
    }
    public void setIsCloud(String IsCloud) {
        this.IsCloud = IsCloud;
    }
    public String getDelFlag() {
        return this.DelFlag;
    }
    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }
    public String getSort() {
        return this.Sort;
    }
    public void setSort(String Sort) {
        this.Sort = Sort;
    }
    public Long getColorId() {
        return this.ColorId;
    }
    /**
     * Changes only the key. The cached colorBean stays until getColorBean sees the mismatch and
     * reloads.
     */
    public void setColorId(Long ColorId) {
        this.ColorId = ColorId;
    }
    public Long getTableId() {
        return this.TableId;
    }
    public void setTableId(Long TableId) {
        this.TableId = TableId;
    }
    public String getCategroy() {
        return this.Categroy;
    }
    public void setCategroy(String Categroy) {
        this.Categroy = Categroy;
    }
    public String getUpdataTime() {
        return this.UpdataTime;
    }
    public void setUpdataTime(String UpdataTime) {
        this.UpdataTime = UpdataTime;
    }
    public String getCreateTime() {
        return this.CreateTime;
    }
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
    public String getContent() {
        return this.Content;
    }
    public void setContent(String Content) {
        this.Content = Content;
    }
    public String getTitile() {
        return this.Titile;
    }
    public void setTitile(String Titile) {
        this.Titile = Titile;
    }
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }
    /**
     * Leaves the session unset, so a memo built here stays detached until __setDaoSession is
     * called.
     */
    public MemoBean(Long Id, String Titile, String Content, String CreateTime,
            String UpdataTime, String Categroy, Long TableId, Long ColorId,
            String Sort, String DelFlag, String IsCloud) {
        this.Id = Id;
        this.Titile = Titile;
        this.Content = Content;
        this.CreateTime = CreateTime;
        this.UpdataTime = UpdataTime;
        this.Categroy = Categroy;
        this.TableId = TableId;
        this.ColorId = ColorId;
        this.Sort = Sort;
        this.DelFlag = DelFlag;
        this.IsCloud = IsCloud;
    }
    public MemoBean() {
    }


}
