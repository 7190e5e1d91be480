/*
 * Wraps a list of abnormal-state messages with a status code and message text. Each row ties a
 * Tojo id and a printer id to a manager id and phone. It also carries the error state code and
 * reason, the sent message and its send time, a done flag, a done time and an enable value, plus
 * the Tojo's name, address and address detail. The outer class only holds the three top-level
 * values, and rows are read through getDataList.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class GetTojoAbnormalMsgBean {

    private int code;
    private String message;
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

        private String Id;
        /**
         * TojoId is a String here, while the AllPrinter row holds TojoId as an int, so matching
         * the two needs a conversion, e.g. "12" against 12.
         */
        private String TojoId;
        private String PrinterId;
        private String ManagerId;
        private String ManagerPhone;
        /**
         * The error state code is text, not a number, so it is matched as a string and cannot be
         * range-checked without parsing.
         */
        private String ErrorStateCode;
        private String ErrorReason;
        private String SendMsg;
        private String SendTime;
        /**
         * DoneTime and IsEnable are plain Object, so they hold whatever value is assigned, null
         * included, and callers must check the type before using them.
         */
        private Object DoneTime;
        /**
         * A primitive boolean that can never be null and reads false until set, unlike the
         * Object-typed IsEnable beside it.
         */
        private boolean IsDone;
        private Object IsEnable;
        private String TojoName;
        private String TojoAddress;
        private String TojoAddressDetail;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTojoId() {
            return TojoId;
        }

        public void setTojoId(String TojoId) {
            this.TojoId = TojoId;
        }

        public String getPrinterId() {
            return PrinterId;
        }

        public void setPrinterId(String PrinterId) {
            this.PrinterId = PrinterId;
        }

        public String getManagerId() {
            return ManagerId;
        }

        public void setManagerId(String ManagerId) {
            this.ManagerId = ManagerId;
        }

        public String getManagerPhone() {
            return ManagerPhone;
        }

        public void setManagerPhone(String ManagerPhone) {
            this.ManagerPhone = ManagerPhone;
        }

        public String getErrorStateCode() {
            return ErrorStateCode;
        }

        public void setErrorStateCode(String ErrorStateCode) {
            this.ErrorStateCode = ErrorStateCode;
        }

        public String getErrorReason() {
            return ErrorReason;
        }

        public void setErrorReason(String ErrorReason) {
            this.ErrorReason = ErrorReason;
        }

        public String getSendMsg() {
            return SendMsg;
        }

        public void setSendMsg(String SendMsg) {
            this.SendMsg = SendMsg;
        }

        public String getSendTime() {
            return SendTime;
        }

        public void setSendTime(String SendTime) {
            this.SendTime = SendTime;
        }

        public Object getDoneTime() {
            return DoneTime;
        }

        public void setDoneTime(Object DoneTime) {
            this.DoneTime = DoneTime;
        }

        /**
         * Named isIsDone because the field is IsDone and the boolean is prefix is added in front.
         */
        public boolean isIsDone() {
            return IsDone;
        }

        public void setIsDone(boolean IsDone) {
            this.IsDone = IsDone;
        }

        public Object getIsEnable() {
            return IsEnable;
        }

        public void setIsEnable(Object IsEnable) {
            this.IsEnable = IsEnable;
        }

        public String getTojoName() {
            return TojoName;
        }

        public void setTojoName(String TojoName) {
            this.TojoName = TojoName;
        }

        public String getTojoAddress() {
            return TojoAddress;
        }

        public void setTojoAddress(String TojoAddress) {
            this.TojoAddress = TojoAddress;
        }

        public String getTojoAddressDetail() {
            return TojoAddressDetail;
        }

        public void setTojoAddressDetail(String TojoAddressDetail) {
            this.TojoAddressDetail = TojoAddressDetail;
        }
    }
}
