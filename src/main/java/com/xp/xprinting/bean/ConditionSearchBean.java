/*
 * Holds the result of a conditional document search: a status code, a message and a list kept
 * under docList. Each entry describes one stored item with its PDF, true and source URLs, creator
 * name and id, MD5, file type, preview text, delete flag and delete time, plus ParentId and
 * IsFolder strings. The outer accessors only pass these values through, and callers walk
 * getDocList to read each entry.
 */
package com.xp.xprinting.bean;

import java.util.List;

/**
 * Description: 条件查询 附件
 */

public class ConditionSearchBean {

    private int code;
    private String message;
    /**
     * Named docList rather than dataList. It stays null until set and is returned by reference
     * from getDocList.
     */
    private List<DocListBean> docList;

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

    public List<DocListBean> getDocList() {
        return docList;
    }

    public void setDocList(List<DocListBean> docList) {
        this.docList = docList;
    }

    public static class DocListBean {

        private String ID;
        private String PdfUrl;
        private String CreaterID;
        private String Creater;
        /**
         * Defaults to false when never set, so an entry without the value reads the same as an
         * explicit false.
         */
        private boolean DelFlag;
        private String CreateTime;
        private String FileType;
        private String PreviewDetail;
        private String FileMd5;
        /**
         * The field name stays FilsIsUsing, and its accessors are isFilsIsUsing and
         * setFilsIsUsing, so renaming the field alone leaves them out of step.
         */
        private boolean FilsIsUsing;
        private String TrueFileUrl;
        private String FileName;
        private String DelTime;
        /**
         * ParentId and IsFolder are both Strings, so IsFolder is compared as text rather than
         * tested as a boolean.
         */
        private String ParentId;
        private String IsFolder;
        /**
         * The only multi-valued field; setSourceFileUrl stores the given list itself, so the
         * caller and this entry share it.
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

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String ParentId) {
            this.ParentId = ParentId;
        }

        public String getIsFolder() {
            return IsFolder;
        }

        public void setIsFolder(String IsFolder) {
            this.IsFolder = IsFolder;
        }

        public List<String> getSourceFileUrl() {
            return SourceFileUrl;
        }

        public void setSourceFileUrl(List<String> SourceFileUrl) {
            this.SourceFileUrl = SourceFileUrl;
        }
    }
}
