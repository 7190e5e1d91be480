package com.xp.xprinting.bean;

/**
 * A file found in the WeChat or QQ download folder: its name and absolute path.
 */
public class WQFileJava {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
