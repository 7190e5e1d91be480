/*
 * Carries a list of enterprise-account orders together with a status code and a message. Each row
 * records the user (id, name, phone, image), the order id, the printed file (name, URL, page
 * count), the print settings and the total amount. The outer class only wraps code, message and
 * the row list, and callers reach the nested rows through getDataList.
 */
package com.xp.xprinting.bean;

import java.util.List;

/**
 * Description: 企业账户 订单
 */

public class BusinessAccountPayListBean {

    private int code;
    private String message;
    /**
     * Null until set, and getDataList returns it by reference rather than as a copy.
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

        private String UserId;
        private String UserName;
        private String CreateTime;
        /**
         * An unset boolean reads false, so a row without this value reads as not colour.
         */
        private boolean IsColor;
        private String SourceClient;
        /**
         * Amount and page count are stored as strings, so parse them before summing; "2.50" +
         * "1.00" joins to "2.501.00" instead of adding.
         */
        private String TotalMoney;
        private String Pages;
        private String FileName;
        private String UserImg;
        private String ColorType;
        private String SingPrint;
        private String FileUrl;
        /**
         * Unlike the other fields, this one starts lower-case. Its accessors are getUserPhone and
         * setUserPhone, and anything that binds by field name sees userPhone, not UserPhone.
         */
        private String userPhone;
        private String OrderId;

        /**
         * The accessors for OrderId, FileUrl, SingPrint and ColorType take lower-camel parameters,
         * so they assign without this.; the remaining setters need this. because their parameters
         * share the field's name.
         */
        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public String getSingPrint() {
            return SingPrint;
        }

        public void setSingPrint(String singPrint) {
            SingPrint = singPrint;
        }

        public String getColorType() {
            return ColorType;
        }

        public void setColorType(String colorType) {
            ColorType = colorType;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        /**
         * Named isIsColor because the field itself is IsColor and the boolean is prefix is added
         * in front of it.
         */
        public boolean isIsColor() {
            return IsColor;
        }

        public void setIsColor(boolean IsColor) {
            this.IsColor = IsColor;
        }

        public String getSourceClient() {
            return SourceClient;
        }

        public void setSourceClient(String SourceClient) {
            this.SourceClient = SourceClient;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(String TotalMoney) {
            this.TotalMoney = TotalMoney;
        }

        public String getPages() {
            return Pages;
        }

        public void setPages(String Pages) {
            this.Pages = Pages;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }
    }
}
