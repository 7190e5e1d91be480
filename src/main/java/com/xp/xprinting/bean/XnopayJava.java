/*
 * Holds one order-list reply as read-only data: a status code, a message and a list of order
 * entries. Each entry has its id, order number, file name, file type, a numeric state and a
 * creation time kept as text. There are no setters and no constructor arguments, so the fields can
 * only be filled by reflection or by code inside the class.
 */
package com.xp.xprinting.bean;

import java.util.List;

/**
 * Reply of GetOrderList: one page of orders; code 404 when there is no further page.
 */
public class XnopayJava {

    private int code;
    private String message;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String ID;
        private String OrderNo;
        private String FileName;
        private String FileType;
        private int OrderState;
        private String CreateTime;

        public String getID() {
            return ID;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFileType() {
            return FileType;
        }

        public int getOrderState() {
            return OrderState;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
