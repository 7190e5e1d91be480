/*
 * Holds one folder's attributes as a plain bean: ID, name, creation date, child and parent
 * references kept as strings, and flags for permission, topic, hidden and selected. It has only
 * constructors and accessors, and nothing here keeps ChildFolders and Parent consistent between
 * folders.
 */
package com.xp.xprinting.greenbean;

/**
 * @description:文件夹JavaBean
 */
public class FolderBean {
    //文件夹ID
    private Long Id;
    //文件夹名称
    private String Name="";
    //文件夹创建日期
    private String CreateData="";
    //孩子文件ID
    private String ChildFolders="";
    //team权限?( teams团队或者个人...,默认是个人)
    private Boolean Permission=true;
    //是否为话题
    private Boolean Topic=false;
    //文件夹是否被隐藏
    private Boolean IsHide=false;
    //父亲文件夹
    private String Parent="";
    //是否被选中默认是没有被选中的  false没有选中...
    private Boolean IsSelected=false;
    /**
     * Copies the arguments as given, so a null replaces the defaults, including Permission's true.
     */
    public FolderBean(Long Id, String Name, String CreateData,
            String ChildFolders, Boolean Permission, Boolean Topic, Boolean IsHide,
            String Parent, Boolean IsSelected) {
        this.Id = Id;
        this.Name = Name;
        this.CreateData = CreateData;
        this.ChildFolders = ChildFolders;
        this.Permission = Permission;
        this.Topic = Topic;
        this.IsHide = IsHide;
        this.Parent = Parent;
        this.IsSelected = IsSelected;
    }
    /**
     * Keeps the defaults: strings empty, Permission true, Topic, IsHide and IsSelected false, and
     * Id null.
     */
    public FolderBean() {
    }
    /**
     * Returns a boxed Boolean, so a null value throws NullPointerException when unboxed.
     */
    public Boolean getIsSelected() {
        return this.IsSelected;
    }
    public void setIsSelected(Boolean IsSelected) {
        this.IsSelected = IsSelected;
    }
    public String getParent() {
        return this.Parent;
    }
    public void setParent(String Parent) {
        this.Parent = Parent;
    }
    public Boolean getIsHide() {
        return this.IsHide;
    }
    public void setIsHide(Boolean IsHide) {
        this.IsHide = IsHide;
    }
    public Boolean getTopic() {
        return this.Topic;
    }
    public void setTopic(Boolean Topic) {
        this.Topic = Topic;
    }
    /**
     * Unlike the other flags, Permission starts true on the no-argument path.
     */
    public Boolean getPermission() {
        return this.Permission;
    }
    public void setPermission(Boolean Permission) {
        this.Permission = Permission;
    }
    /**
     * Returns the whole string; nothing here splits or parses it into IDs.
     */
    public String getChildFolders() {
        return this.ChildFolders;
    }
    public void setChildFolders(String ChildFolders) {
        this.ChildFolders = ChildFolders;
    }
    public String getCreateData() {
        return this.CreateData;
    }
    public void setCreateData(String CreateData) {
        this.CreateData = CreateData;
    }
    public String getName() {
        return this.Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }

}
