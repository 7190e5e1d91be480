/*
 * Holds one file's metadata as a plain bean: identity, name, dates, owner, flags for deletion and
 * cloud sync, category, location, tags and an MD5 string. It has no behavior beyond a no-argument
 * constructor, a full constructor and accessors.
 */
package com.xp.xprinting.greenbean;

/**
 * @description:这是文件属性的JavaBean
 */
public class FileBean {

    //文件ID
    private Long Id;
    //文件名称
    private String Name="";
    //文件创建时间
    private String CreateDate="";
    //所属文件夹或者个人
    private String Belong="";
    //更新时间
    private String UpdataData="";
    //是否已经删除
    private Boolean IsDel=false;
    //是否已经同步至云端
    private Boolean IsCloud=false;
    //文件类型
    private String Category="";
    //文件地址
    private String Url="";
    //文件标签
    private String Tags="";
    //文件MD5
    private String MD5="";
    /**
     * Stores every argument unchanged, so nulls passed here override the empty-string and false
     * defaults.
     */
    public FileBean(Long Id, String Name, String CreateDate, String Belong,
            String UpdataData, Boolean IsDel, Boolean IsCloud, String Category,
            String Url, String Tags, String MD5) {
        this.Id = Id;
        this.Name = Name;
        this.CreateDate = CreateDate;
        this.Belong = Belong;
        this.UpdataData = UpdataData;
        this.IsDel = IsDel;
        this.IsCloud = IsCloud;
        this.Category = Category;
        this.Url = Url;
        this.Tags = Tags;
        this.MD5 = MD5;
    }
    /**
     * Keeps the defaults: strings empty, IsDel and IsCloud false, and only Id null.
     */
    public FileBean() {
    }
    public String getTags() {
        return this.Tags;
    }
    public void setTags(String Tags) {
        this.Tags = Tags;
    }
    public String getUrl() {
        return this.Url;
    }
    public void setUrl(String Url) {
        this.Url = Url;
    }
    public String getCategory() {
        return this.Category;
    }
    public void setCategory(String Category) {
        this.Category = Category;
    }
    /**
     * Returns a boxed Boolean. It is false by default, but null if the full constructor received
     * null, and unboxing a null throws NullPointerException.
     */
    public Boolean getIsCloud() {
        return this.IsCloud;
    }
    public void setIsCloud(Boolean IsCloud) {
        this.IsCloud = IsCloud;
    }
    /**
     * The same null rule as getIsCloud applies here.
     */
    public Boolean getIsDel() {
        return this.IsDel;
    }
    public void setIsDel(Boolean IsDel) {
        this.IsDel = IsDel;
    }
    public String getUpdataData() {
        return this.UpdataData;
    }
    public void setUpdataData(String UpdataData) {
        this.UpdataData = UpdataData;
    }
    public String getBelong() {
        return this.Belong;
    }
    public void setBelong(String Belong) {
        this.Belong = Belong;
    }
    public String getCreateDate() {
        return this.CreateDate;
    }
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }
    public String getName() {
        return this.Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    /**
     * Id is the only field without a default, so it stays null until it is set.
     */
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }
}
