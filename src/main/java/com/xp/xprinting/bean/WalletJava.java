/*
 * Holds the status code, message and a list of transactions. Each transaction has a payment mode,
 * title, time, category name and id, and amount, all as strings.
 */
package com.xp.xprinting.bean;

import java.util.List;

/*
*   Functions:  钱包交易记录
*/
public class WalletJava {
    private int code;
    private String message;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * "0" 钱包，"1" 支付宝，"2" 微信
         */
        private String PayMode;
        private String Title;
        private String CreateTime;
        /**
         * The display name of the category, separate from the CategoryId code.
         */
        private String CategoryName;
        /**
         * "pay"、"recharge" 或 "refund"
         */
        private String CategoryId;
        /**
         * A string, so it must be parsed before summing or comparing. Its sign is not derived from
         * CategoryId here.
         */
        private String Amount;

        public String getPayMode() {
            return PayMode;
        }

        public String getTitle() {
            return Title;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public String getAmount() {
            return Amount;
        }
    }
}
