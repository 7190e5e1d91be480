/*
 * Holds one response about shared batch printers as a status code, a message and a list of
 * per-printer rows. Each row stores address text, a coordinate string, a numeric TojoId, and
 * remaining-paper and info strings for black and colour printing. The outer accessors only wrap
 * the three top-level values, and the nested static class holds the rows, which callers reach
 * through getDataList.
 */
package com.xp.xprinting.bean;

import java.util.List;

/*
*   Functions:  共享批量打印机的收到的json数据
*/
public class AllPrinter {

    /**
     * Reads 0 until setCode is called, since an unset int field defaults to zero.
     */
    private int code;
    private String message;
    /**
     * Null until set; getDataList returns this same reference, so changes a caller makes to the
     * list show up here too.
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

    /**
     * Static nested class, so rows can be built without an outer AllPrinter; each capitalised
     * field has a plain getter and setter.
     */
    public static class DataListBean {

        private String Id;
        private String AddressTitle;
        private String DetailedAddress;
        private String Coordinate;
        /**
         * The only numeric field in the row; a value that is never set reads as 0, not null.
         */
        private int TojoId;
        /**
         * Paper counts are stored as strings, so a caller must parse them before any arithmetic,
         * e.g. "20" plus "5" joins to "205".
         */
        private String BlackRemainPaper;
        private String ColorRemainPaper;
        private String GrayInfo;
        private String ColorInfo;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getAddressTitle() {
            return AddressTitle;
        }

        public void setAddressTitle(String AddressTitle) {
            this.AddressTitle = AddressTitle;
        }

        public String getDetailedAddress() {
            return DetailedAddress;
        }

        public void setDetailedAddress(String DetailedAddress) {
            this.DetailedAddress = DetailedAddress;
        }

        public String getCoordinate() {
            return Coordinate;
        }

        public void setCoordinate(String Coordinate) {
            this.Coordinate = Coordinate;
        }

        public int getTojoId() {
            return TojoId;
        }

        public void setTojoId(int TojoId) {
            this.TojoId = TojoId;
        }

        public String getBlackRemainPaper() {
            return BlackRemainPaper;
        }

        public void setBlackRemainPaper(String BlackRemainPaper) {
            this.BlackRemainPaper = BlackRemainPaper;
        }

        public String getColorRemainPaper() {
            return ColorRemainPaper;
        }

        public void setColorRemainPaper(String ColorRemainPaper) {
            this.ColorRemainPaper = ColorRemainPaper;
        }

        public String getGrayInfo() {
            return GrayInfo;
        }

        public void setGrayInfo(String GrayInfo) {
            this.GrayInfo = GrayInfo;
        }

        public String getColorInfo() {
            return ColorInfo;
        }

        public void setColorInfo(String ColorInfo) {
            this.ColorInfo = ColorInfo;
        }
    }
}
