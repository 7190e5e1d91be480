/*
 * Mutable record for one photo file: its path, name, generation time, a type string and a
 * selection flag that callers can flip with setSelect. It can be filled all at once through the
 * five-argument constructor or field by field after the no-argument one.
 */
package com.xp.xprinting.bean;

public class PhotoFileBean {

    private String url;       //照片文件路径
    private String name;      //照片文件名
    private String time;      //照片文件生成时间
    private String type;
    private boolean select;   //照片文件是否已选中标志

    public PhotoFileBean(String url, String name, String time, String type,boolean select) {
        this.url = url;
        this.name = name;
        this.time = time;
        this.select = select;
        this.type = type;
    }

    /**
     * Leaves every String null and select false until the setters run.
     */
    public PhotoFileBean() {
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists all five fields; a null string appears inside its quotes as the text null.
     */
    @Override
    public String toString() {
        return "PhotoFileBean{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", select=" + select +
                ", type='" + type + '\''+
                '}';
    }
}
