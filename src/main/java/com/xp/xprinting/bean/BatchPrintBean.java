package com.xp.xprinting.bean;

/**
 * Reply of MultifilePrint: the order id of the documents printed together, under dataList.
 */
public class BatchPrintBean {

    private int code;
    private String message;
    private DataListBean dataList;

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
