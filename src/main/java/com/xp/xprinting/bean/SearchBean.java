/*
 * Mutable holder for a response carrying an int code, a message and a list of DataListBean
 * entries. Each entry has address strings, a coordinate string, several info strings, an int
 * device state and a double distance. It only stores and returns values: no parsing, sorting or
 * range checks happen here. The list is kept as the very reference passed to setDataList.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class SearchBean {

    private int code;
    private String message;
    /**
     * Null until set; a caller iterating it must check for null first, since nothing supplies an
     * empty list.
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
     * Setters take lower-case parameter names and assign to the capitalised fields without this.,
     * which works only because the names differ in case. Renaming a parameter to match its field
     * would turn the assignment into a self-assignment that leaves the field unchanged.
     */
    public static class DataListBean {

        private String Id;
        private String AddressTitle;
        private String DetailedAddress;
        /**
         * Kept as one String, so splitting it into numeric parts is left to callers.
         */
        private String Coordinate;
        private int TojoId;
        private String BlackRemainPaper;
        private String ColorRemainPaper;
        private String GrayInfo;
        private String ColorInfo;
        /**
         * DeviceState and Distance are primitives, so values never set read as 0 and 0.0,
         * indistinguishable from real zeros.
         */
        private int DeviceState;
        private double Distance;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getAddressTitle() {
            return AddressTitle;
        }

        public void setAddressTitle(String addressTitle) {
            AddressTitle = addressTitle;
        }

        public String getDetailedAddress() {
            return DetailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            DetailedAddress = detailedAddress;
        }

        public String getCoordinate() {
            return Coordinate;
        }

        public void setCoordinate(String coordinate) {
            Coordinate = coordinate;
        }

        public int getTojoId() {
            return TojoId;
        }

        public void setTojoId(int tojoId) {
            TojoId = tojoId;
        }

        public String getBlackRemainPaper() {
            return BlackRemainPaper;
        }

        public void setBlackRemainPaper(String blackRemainPaper) {
            BlackRemainPaper = blackRemainPaper;
        }

        public String getColorRemainPaper() {
            return ColorRemainPaper;
        }

        public void setColorRemainPaper(String colorRemainPaper) {
            ColorRemainPaper = colorRemainPaper;
        }

        public String getGrayInfo() {
            return GrayInfo;
        }

        public void setGrayInfo(String grayInfo) {
            GrayInfo = grayInfo;
        }

        public String getColorInfo() {
            return ColorInfo;
        }

        public void setColorInfo(String colorInfo) {
            ColorInfo = colorInfo;
        }

        public int getDeviceState() {
            return DeviceState;
        }

        public void setDeviceState(int deviceState) {
            DeviceState = deviceState;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
        }
    }
}
