/*
 * Status code and message. The code alone carries the registered or unregistered answer.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  手机号是否已注册（200 未注册，403 已注册）
*/
public class VerificationPhone {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
