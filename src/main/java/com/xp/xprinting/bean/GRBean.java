/*
 * Status code, message and the balance as a double. A missing balance reads as 0.0 because the
 * field is primitive.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  钱包余额
*/
public class GRBean {
    private int code;
    private String message;
    private double dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public double getDataList() {
        return dataList;
    }
}
