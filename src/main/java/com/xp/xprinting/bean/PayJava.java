/*
 * Status code, message and one string that is handed on as received. Nothing here parses it.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  支付宝下单，dataList 为支付宝订单信息串
*/
public class PayJava {
    private int code;
    private String message;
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
