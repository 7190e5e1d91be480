package com.xp.xprinting.bean;

import java.util.List;

/**
 * Reply of GetTransferAUDiskFile: the files sent from the PC client and not yet taken.
 */
public class NewSyncBean {

    private int code;
    private String message;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String ID;
        private String FileMd5;
        private String FileUrl;

        public String getID() {
            return ID;
        }

        public String getFileMd5() {
            return FileMd5;
        }

        public String getFileUrl() {
            return FileUrl;
        }
    }
}
