/*
 * Mutable holder for a response made of an int code, a message and one DataListBean, which carries
 * two separate lists: FolderListBean entries and DocListBean entries. Every member is a private
 * field with a plain getter and setter. Nothing is validated, copied or computed, so each setter
 * stores the reference it is given and each getter hands back that same reference. A caller reads
 * it top-down: getDataList(), then getFolderList() or getDocList(). Each step needs a null check,
 * because nothing here creates the nested object or the lists.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class NewMyDocListBean {

    /**
     * Zero until setCode is called; since it is a primitive int, an unset code and an explicit 0
     * look the same to readers.
     */
    private int code;
    private String message;
    /**
     * Null until set; nothing creates a default DataListBean, so getDataList() can return null.
     */
    private DataListBean dataList;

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

    public DataListBean getDataList() {
        return dataList;
    }

    public void setDataList(DataListBean dataList) {
        this.dataList = dataList;
    }

    /**
     * Groups folders and documents as two independent lists. No code here links entries in one
     * list to the other, and either list may be null or empty on its own.
     */
    public static class DataListBean {
        private List<FolderListBean> folderList;
        private List<DocListBean> docList;

        public List<FolderListBean> getFolderList() {
            return folderList;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes the caller makes to that
         * list show through getFolderList().
         */
        public void setFolderList(List<FolderListBean> folderList) {
            this.folderList = folderList;
        }

        public List<DocListBean> getDocList() {
            return docList;
        }

        public void setDocList(List<DocListBean> docList) {
            this.docList = docList;
        }

        /**
         * Describes one document entry: mostly strings, three booleans and a list of strings under
         * SourceFileUrl. Boolean fields default to false and String fields to null when never set,
         * so a missing value and an explicit false cannot be told apart.
         */
        public static class DocListBean {

            private String ID;
            private String PdfUrl;
            private String CreaterID;
            private String Creater;
            private boolean DelFlag;
            private String CreateTime;
            private String FileType;
            private String PreviewDetail;
            private String FileMd5;
            /**
             * Its getter is isFilsIsUsing, the usual is-prefix for a boolean applied to the field
             * name exactly as spelled.
             */
            private boolean FilsIsUsing;
            private String TrueFileUrl;
            private String FileName;
            private String DelTime;
            private String ParentId;
            /**
             * IsFolder is a String here rather than a boolean, so any test on it is a text
             * comparison and depends on the exact value the setter received.
             */
            private String IsFolder;
            private boolean EnterpriseFlag;
            /**
             * Null until set; setSourceFileUrl keeps the given list reference, so the list is
             * shared with whoever supplied it.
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

            public boolean isEnterpriseFlag() {
                return EnterpriseFlag;
            }

            public void setEnterpriseFlag(boolean EnterpriseFlag) {
                this.EnterpriseFlag = EnterpriseFlag;
            }

            public List<String> getSourceFileUrl() {
                return SourceFileUrl;
            }

            public void setSourceFileUrl(List<String> SourceFileUrl) {
                this.SourceFileUrl = SourceFileUrl;
            }
        }

        /**
         * Holds a subset of DocListBean's fields with the same names and types, leaving out the
         * file-specific ones such as PdfUrl, FileType, FileMd5 and SourceFileUrl. The two classes
         * share no supertype, so code handling both must read each one separately.
         */
        public static class FolderListBean {

            private String ID;
            private String CreaterID;
            private String Creater;
            private boolean DelFlag;
            private String CreateTime;
            private String FileName;
            private String DelTime;
            private String ParentId;
            /**
             * A String, as in DocListBean, so both entry types expose IsFolder the same way.
             */
            private String IsFolder;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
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
        }
    }
}
