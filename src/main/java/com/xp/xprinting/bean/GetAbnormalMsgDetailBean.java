/*
 * Wraps the status code and a nested flag. The flag is read through getDataList().isFlag(), so
 * dataList must be non-null first.
 */
package com.xp.xprinting.bean;

/**
 * Description: 处理设备异常 / 申请维护的返回, dataList.Flag 表示是否成功
 */

public class GetAbnormalMsgDetailBean {

    private int code;
    private DataListBean dataList;

    public int getCode() {
        return code;
    }

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private boolean Flag;

        public boolean isFlag() {
            return Flag;
        }
    }
}
