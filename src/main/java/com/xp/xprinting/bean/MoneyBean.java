/*
 * Holds the status code, message and four per-page prices. Black prices are doubles while colour
 * prices are ints, so only the black prices can carry fractions.
 */
package com.xp.xprinting.bean;

/**
 * Reply of GetPrintPrice: black and colour price per page, enterprise and personal.
 */
public class MoneyBean {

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
         * All four fields are primitives, so a price the reply leaves out reads as 0 or 0.0.
         */
        private double EnterpriseBlackPrice;
        private int EnterpriseColorPrice;
        private double PersonalBlackPrice;
        private int PersonalColorPrice;

        public double getEnterpriseBlackPrice() {
            return EnterpriseBlackPrice;
        }

        public int getEnterpriseColorPrice() {
            return EnterpriseColorPrice;
        }

        public double getPersonalBlackPrice() {
            return PersonalBlackPrice;
        }

        public int getPersonalColorPrice() {
            return PersonalColorPrice;
        }
    }
}
