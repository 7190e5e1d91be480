/*
 * A mutable tag record holding a nullable boxed id, a name and a selection flag kept as text. The
 * empty constructor lets callers fill it through setters, and the three-argument one sets every
 * field at once.
 */
package com.xp.xprinting.greenbean;

public class TagBean {

    //标签ID
    private Long Id;
    //标签名称
    private String Name;
    //是否选中("1"选中,"0"未选中)
    private String Create;

    public TagBean(Long Id, String Name, String Create) {
        this.Id = Id;
        this.Name = Name;
        this.Create = Create;
    }

    public TagBean() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCreate() {
        return this.Create;
    }

    public void setCreate(String Create) {
        this.Create = Create;
    }
}
