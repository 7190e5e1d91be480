/*
 * Wraps detailed printer records with a status code and a message. Each row gives one printer's
 * id, model, colour flag, four ink levels (black, red, yellow, cyan), leftover paper count,
 * abnormal reason, state description, IP and TojoNo. Callers read code and message, then walk
 * getDataList to reach each printer's values.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class GetTojoDetailBean {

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
        private String PrinterModel;
        /**
         * An unset boolean reads false, so a row without this value reads as not colour.
         */
        private boolean IsColour;
        /**
         * The ink levels and leftover paper are ints, so a value that is never set reads as 0 and
         * cannot be told apart from a real zero.
         */
        private int BlackInk;
        private int RedInk;
        private int YellowInk;
        private int CyanInk;
        private String AbnormalReason;
        private int LeftoverPaper;
        private String PrinterStateDescribe;
        /**
         * The IP and TojoNo are stored as text with no format check.
         */
        private String PrinterIP;
        private String TojoNo;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getPrinterModel() {
            return PrinterModel;
        }

        public void setPrinterModel(String PrinterModel) {
            this.PrinterModel = PrinterModel;
        }

        /**
         * The getter is isIsColour because the field is IsColour; this spelling differs from
         * IsColor in the order rows, so the two cannot be swapped by name.
         */
        public boolean isIsColour() {
            return IsColour;
        }

        public void setIsColour(boolean IsColour) {
            this.IsColour = IsColour;
        }

        public int getBlackInk() {
            return BlackInk;
        }

        public void setBlackInk(int BlackInk) {
            this.BlackInk = BlackInk;
        }

        public int getRedInk() {
            return RedInk;
        }

        public void setRedInk(int RedInk) {
            this.RedInk = RedInk;
        }

        public int getYellowInk() {
            return YellowInk;
        }

        public void setYellowInk(int YellowInk) {
            this.YellowInk = YellowInk;
        }

        public int getCyanInk() {
            return CyanInk;
        }

        public void setCyanInk(int CyanInk) {
            this.CyanInk = CyanInk;
        }

        public String getAbnormalReason() {
            return AbnormalReason;
        }

        public void setAbnormalReason(String AbnormalReason) {
            this.AbnormalReason = AbnormalReason;
        }

        public int getLeftoverPaper() {
            return LeftoverPaper;
        }

        public void setLeftoverPaper(int LeftoverPaper) {
            this.LeftoverPaper = LeftoverPaper;
        }

        public String getPrinterStateDescribe() {
            return PrinterStateDescribe;
        }

        public void setPrinterStateDescribe(String PrinterStateDescribe) {
            this.PrinterStateDescribe = PrinterStateDescribe;
        }

        public String getPrinterIP() {
            return PrinterIP;
        }

        public void setPrinterIP(String PrinterIP) {
            this.PrinterIP = PrinterIP;
        }

        public String getTojoNo() {
            return TojoNo;
        }

        public void setTojoNo(String TojoNo) {
            this.TojoNo = TojoNo;
        }
    }
}
