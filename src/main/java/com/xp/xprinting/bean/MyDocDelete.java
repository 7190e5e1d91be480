package com.xp.xprinting.bean;

/**
 * Reply of DelMyDocs, FolderDelete and CancelOrder: code and message only.
 */
public class MyDocDelete {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
