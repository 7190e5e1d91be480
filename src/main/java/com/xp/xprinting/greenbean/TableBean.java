/*
 * Plain holder for a table's ID, name and creation time. It has no greenDAO annotations, so it is
 * not stored by itself, and it carries the same three fields as NewNoteLabkleBean but without
 * Selected.
 */
package com.xp.xprinting.greenbean;

public class TableBean {
    private Long TableID;
    private String TableName;
    private String CreateTime;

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

    public TableBean(Long TableID, String TableName, String CreateTime) {
        this.TableID = TableID;
        this.TableName = TableName;
        this.CreateTime = CreateTime;
    }

    /**
     * Leaves all three fields null, not empty strings.
     */
    public TableBean() {
    }
}
