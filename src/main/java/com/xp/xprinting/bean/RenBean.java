package com.xp.xprinting.bean;

/**
 * Reply of CreateFolder and FileRename: code and message only.
 */
public class RenBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
