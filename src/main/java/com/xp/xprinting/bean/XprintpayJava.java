/*
 * Read-only status code and message of a payment reply; neither field has a setter.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  钱包或企业支付订单的结果
*/
public class XprintpayJava {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
