/*
 * Read-only holder whose fields are exposed only through getters. The id sits one level down, so
 * check dataList for null before calling getId.
 */
package com.xp.xprinting.bean;

/**
 * Reply of ReOrder: the new order id under dataList.
 */
public class AgainBean {

    private int code;
    private String message;
    private DataListBean dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String Id;

        public String getId() {
            return Id;
        }
    }
}
