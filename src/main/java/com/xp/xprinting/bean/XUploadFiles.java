/*
 * Holds the status code, message and the record created for the upload: its own id, the order id,
 * the file id, the file name and type, and the page count.
 */
package com.xp.xprinting.bean;

/**
 * Reply of DocTransCoding / ImgTransCoding: the order made for the uploaded file.
 */
public class XUploadFiles {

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

        /**
         * Id is a separate value from OrderId and FileId, and the three are distinct strings.
         */
        private String Id;
        private String OrderId;
        private String FileId;
        private String FileName;
        private String FileType;
        /**
         * Total pages is a primitive int, so it reads as 0 if the reply leaves it out.
         */
        private int TotalPage;

        public String getId() {
            return Id;
        }

        public String getOrderId() {
            return OrderId;
        }

        public String getFileId() {
            return FileId;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFileType() {
            return FileType;
        }

        public int getTotalPage() {
            return TotalPage;
        }
    }
}
