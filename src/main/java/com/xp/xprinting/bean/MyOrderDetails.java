/*
 * Holds the status code, message and one order. The order has its ids and number, the file name
 * and page selection, copies and total pages, total money, creation time, QR code and print code,
 * three boolean flags (IsSingle, IsColor, EnterpriseFlag) and a PDF address.
 */
package com.xp.xprinting.bean;

/**
 * Reply of GetOrderDetails: one order with its file and print settings.
 */
public class MyOrderDetails {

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

        private String OrderId;
        private String OrderNo;
        private String FileId;
        private String FileName;
        /**
         * Kept as the reply's text. Its format is not checked here.
         */
        private String FilePageSection;
        /**
         * Copies and total pages are ints that read as 0 when absent.
         */
        private int Copies;
        private int TotalPage;
        /**
         * A string rather than a number, so it must be parsed before any arithmetic.
         */
        private String TotalMoney;
        private String CreateTime;
        private String QrCodeUrl;
        private String PrintCode;
        private boolean IsSingle;
        private boolean IsColor;
        private boolean EnterpriseFlag;
        private String PdfUrl;

        public String getOrderId() {
            return OrderId;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getFileId() {
            return FileId;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFilePageSection() {
            return FilePageSection;
        }

        public int getCopies() {
            return Copies;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getQrCodeUrl() {
            return QrCodeUrl;
        }

        public String getPrintCode() {
            return PrintCode;
        }

        /**
         * The getter names keep the field names, giving isIsSingle and isIsColor.
         */
        public boolean isIsSingle() {
            return IsSingle;
        }

        public boolean isIsColor() {
            return IsColor;
        }

        public boolean isEnterpriseFlag() {
            return EnterpriseFlag;
        }

        public String getPdfUrl() {
            return PdfUrl;
        }
    }
}
