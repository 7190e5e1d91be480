package com.xp.xprinting.greenbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class NewNoteBean {

    @Id(autoincrement = true)
    private Long Id;

    private String Title = "";

    private String Content = "";

    private String CreateTime = "";

    private String AlterTime = "";

    private String Stick = "";

    private String StickTime = "";

    private String Type = "";

    private String Sort = "";

    private String Encryption = "";

    private String Lable = "";

    private boolean Common = false;

    private boolean IsDelete = false;

    private String StandbyOne = "";

    private String StandbyTwo = "null";

    private boolean StandbyThree = false;

    private boolean StandbyFour = false;

    private String UserId = "";
    @Generated(hash = 885680923)
    public NewNoteBean(Long Id, String Title, String Content, String CreateTime,
            String AlterTime, String Stick, String StickTime, String Type,
            String Sort, String Encryption, String Lable, boolean Common,
            boolean IsDelete, String StandbyOne, String StandbyTwo,
            boolean StandbyThree, boolean StandbyFour, String UserId) {
        this.Id = Id;
        this.Title = Title;
        this.Content = Content;
        this.CreateTime = CreateTime;
        this.AlterTime = AlterTime;
        this.Stick = Stick;
        this.StickTime = StickTime;
        this.Type = Type;
        this.Sort = Sort;
        this.Encryption = Encryption;
        this.Lable = Lable;
        this.Common = Common;
        this.IsDelete = IsDelete;
        this.StandbyOne = StandbyOne;
        this.StandbyTwo = StandbyTwo;
        this.StandbyThree = StandbyThree;
        this.StandbyFour = StandbyFour;
        this.UserId = UserId;
    }

    @Generated(hash = 1220797691)
    public NewNoteBean() {
    }

    public boolean getStandbyFour() {
        return this.StandbyFour;
    }

    public void setStandbyFour(boolean StandbyFour) {
        this.StandbyFour = StandbyFour;
    }

    public boolean getStandbyThree() {
        return this.StandbyThree;
    }

    public void setStandbyThree(boolean StandbyThree) {
        this.StandbyThree = StandbyThree;
    }

    public String getStandbyTwo() {
        return this.StandbyTwo;
    }

    public void setStandbyTwo(String StandbyTwo) {
        this.StandbyTwo = StandbyTwo;
    }

    public String getStandbyOne() {
        return this.StandbyOne;
    }

    public void setStandbyOne(String StandbyOne) {
        this.StandbyOne = StandbyOne;
    }

    public boolean getIsDelete() {
        return this.IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public boolean getCommon() {
        return this.Common;
    }

    public void setCommon(boolean Common) {
        this.Common = Common;
    }

    public String getLable() {
        return this.Lable;
    }

    public void setLable(String Lable) {
        this.Lable = Lable;
    }

    public String getEncryption() {
        return this.Encryption;
    }

    public void setEncryption(String Encryption) {
        this.Encryption = Encryption;
    }

    public String getSort() {
        return this.Sort;
    }

    public void setSort(String Sort) {
        this.Sort = Sort;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getStickTime() {
        return this.StickTime;
    }

    public void setStickTime(String StickTime) {
        this.StickTime = StickTime;
    }

    public String getStick() {
        return this.Stick;
    }

    public void setStick(String Stick) {
        this.Stick = Stick;
    }

    public String getAlterTime() {
        return this.AlterTime;
    }

    public void setAlterTime(String AlterTime) {
        this.AlterTime = AlterTime;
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

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
