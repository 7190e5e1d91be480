/*
 * Read-only holder of the reply's status code and message, exposed only through getters.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  获取短信验证码（message 即验证码）
*/
public class AuthCodeJava {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
