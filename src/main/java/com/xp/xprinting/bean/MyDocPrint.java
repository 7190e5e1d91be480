/*
 * Status code, message and the new order id nested under dataList. BatchPrintBean and
 * PrintFileBean extend it and add nothing, so all three replies read the same way.
 */
package com.xp.xprinting.bean;

/**
 * Reply of ReCreateOrder: the new order id under dataList.
 */
public class MyDocPrint {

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

        private String OrderId;

        public String getOrderId() {
            return OrderId;
        }
    }
}
