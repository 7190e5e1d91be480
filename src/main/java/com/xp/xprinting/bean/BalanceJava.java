package com.xp.xprinting.bean;

/**
 * Description: 企业账户余额
 */

public class BalanceJava {

    private int code;
    private String message;
    /**
     * The balance, shown as sent (a JSON number or string).
     */
    private String dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDataList() {
        return dataList;
    }
}
