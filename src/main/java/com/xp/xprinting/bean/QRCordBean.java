/*
 * Keeps the status code and a single string. No message is read.
 */
package com.xp.xprinting.bean;

/**
 * Description: 终端二维码, dataList 为图片路径
 */

public class QRCordBean {

    private int code;
    private String dataList;

    public int getCode() {
        return code;
    }

    public String getDataList() {
        return dataList;
    }
}
