/*
 * Status code plus six strings for the payment call: app id, partner id, prepay id, nonce,
 * timestamp and signature.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  微信下单返回的调起支付参数
*/
public class WeiXinDatajava {
    private int code;
    /**
     * Null when the reply has no dataList, so check it before reading any field.
     */
    private DataListBean dataList;

    public int getCode() {
        return code;
    }

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String Appid;
        private String Partnerid;
        private String Prepayid;
        private String Noncestr;
        /**
         * Kept as a string, so its digits pass through unchanged.
         */
        private String Timestamp;
        private String Sign;

        public String getAppid() {
            return Appid;
        }

        public String getPartnerid() {
            return Partnerid;
        }

        public String getPrepayid() {
            return Prepayid;
        }

        public String getNoncestr() {
            return Noncestr;
        }

        public String getTimestamp() {
            return Timestamp;
        }

        public String getSign() {
            return Sign;
        }
    }
}
