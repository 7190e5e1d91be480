/*
 * Holds a document-list response: a status code, a message and a list of document rows. Each row
 * describes one stored file with its id, PDF URL, true file URL, source file URLs, creator name
 * and id, MD5, type, preview detail, creation time, delete flag and delete time. The outer
 * accessors only pass values through, and rows are reached through getDataList.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class MyDocJava {

    private int code;
    private String message;
    /**
     * Null until setDataList is called, and returned by reference, so a caller holding it shares
     * it with this object.
     */
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {

        private String ID;
        private String PdfUrl;
        private String CreaterID;
        private String Creater;
        /**
         * Both booleans default to false when not set, so an absent DelFlag or FilsIsUsing reads
         * as false rather than unknown.
         */
        private boolean DelFlag;
        /**
         * Times are stored as raw strings, so comparing them as text can misorder values; "9"
         * sorts after "10".
         */
        private String CreateTime;
        private String FileType;
        private String PreviewDetail;
        private String FileMd5;
        private boolean FilsIsUsing;
        private String TrueFileUrl;
        private String FileName;
        private String DelTime;
        /**
         * The only multi-valued field; its setter stores the given list as is, so the row and the
         * caller share it.
         */
        private List<String> SourceFileUrl;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPdfUrl() {
            return PdfUrl;
        }

        public void setPdfUrl(String PdfUrl) {
            this.PdfUrl = PdfUrl;
        }

        public String getCreaterID() {
            return CreaterID;
        }

        public void setCreaterID(String CreaterID) {
            this.CreaterID = CreaterID;
        }

        public String getCreater() {
            return Creater;
        }

        public void setCreater(String Creater) {
            this.Creater = Creater;
        }

        public boolean isDelFlag() {
            return DelFlag;
        }

        public void setDelFlag(boolean DelFlag) {
            this.DelFlag = DelFlag;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getPreviewDetail() {
            return PreviewDetail;
        }

        public void setPreviewDetail(String PreviewDetail) {
            this.PreviewDetail = PreviewDetail;
        }

        public String getFileMd5() {
            return FileMd5;
        }

        public void setFileMd5(String FileMd5) {
            this.FileMd5 = FileMd5;
        }

        /**
         * The accessor names follow the field's spelling FilsIsUsing, so isFilsIsUsing is the
         * getter to call.
         */
        public boolean isFilsIsUsing() {
            return FilsIsUsing;
        }

        public void setFilsIsUsing(boolean FilsIsUsing) {
            this.FilsIsUsing = FilsIsUsing;
        }

        public String getTrueFileUrl() {
            return TrueFileUrl;
        }

        public void setTrueFileUrl(String TrueFileUrl) {
            this.TrueFileUrl = TrueFileUrl;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public String getDelTime() {
            return DelTime;
        }

        public void setDelTime(String DelTime) {
            this.DelTime = DelTime;
        }

        public List<String> getSourceFileUrl() {
            return SourceFileUrl;
        }

        public void setSourceFileUrl(List<String> SourceFileUrl) {
            this.SourceFileUrl = SourceFileUrl;
        }
    }

}
