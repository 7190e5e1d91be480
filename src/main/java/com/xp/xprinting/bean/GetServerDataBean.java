package com.xp.xprinting.bean;

import java.util.List;

/**
 * Reply of GetAUDiskFileByUser: the user's file-bag files kept on the server, as a list.
 */
public class GetServerDataBean {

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

        private String FileMd5;
        private String ParentId;
        private String FileName;
        private String FileExtension;
        private String FileUrl;

        public String getFileMd5() {
            return FileMd5;
        }

        /**
         * "0" for a file at the root of the bag.
         */
        public String getParentId() {
            return ParentId;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFileExtension() {
            return FileExtension;
        }

        public String getFileUrl() {
            return FileUrl;
        }
    }
}
