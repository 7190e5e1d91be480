package com.xp.xprinting.greenbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class NewNoteLabkleBean {

    @Id(autoincrement = true)
    private Long TableID;

    private String TableName = "";

    private String CreateTime = "";

    private Boolean Selected = false;

    @Generated(hash = 457007764)
    public NewNoteLabkleBean(Long TableID, String TableName, String CreateTime,
                             Boolean Selected) {
        this.TableID = TableID;
        this.TableName = TableName;
        this.CreateTime = CreateTime;
        this.Selected = Selected;
    }

    @Generated(hash = 23476954)
    public NewNoteLabkleBean() {
    }

    public Boolean getSelected() {
        return this.Selected;
    }

    public void setSelected(Boolean Selected) {
        this.Selected = Selected;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getTableName() {
        return this.TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public Long getTableID() {
        return this.TableID;
    }

    public void setTableID(Long TableID) {
        this.TableID = TableID;
    }

}
