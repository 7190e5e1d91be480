package com.xp.xprinting.greenbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PrivateFileBean {
    @Id(autoincrement = true)
    private Long Id;

    private String Name = "";

    private String FatherId = "";

    private String CreateDataTime = "";

    private String Childid = "";

    private String FileType = "";

    private Boolean IsSelected = false;

    private String Url = "";

    private String MD5 = "";

    @Generated(hash = 1092679628)
    public PrivateFileBean(Long Id, String Name, String FatherId,
            String CreateDataTime, String Childid, String FileType,
            Boolean IsSelected, String Url, String MD5) {
        this.Id = Id;
        this.Name = Name;
        this.FatherId = FatherId;
        this.CreateDataTime = CreateDataTime;
        this.Childid = Childid;
        this.FileType = FileType;
        this.IsSelected = IsSelected;
        this.Url = Url;
        this.MD5 = MD5;
    }

    @Generated(hash = 2044541473)
    public PrivateFileBean() {
    }

    public Boolean getIsSelected() {
        return this.IsSelected;
    }

    public void setIsSelected(Boolean IsSelected) {
        this.IsSelected = IsSelected;
    }

    public String getFileType() {
        return this.FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getChildid() {
        return this.Childid;
    }

    public void setChildid(String Childid) {
        this.Childid = Childid;
    }

    public String getCreateDataTime() {
        return this.CreateDataTime;
    }

    public void setCreateDataTime(String CreateDataTime) {
        this.CreateDataTime = CreateDataTime;
    }

    public String getFatherId() {
        return this.FatherId;
    }

    public void setFatherId(String FatherId) {
        this.FatherId = FatherId;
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

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
