/*
 * Keeps only the reply's status code. No message or data is read.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  填写邀请码的结果
*/
public class InviteBean {
    private int code;

    public int getCode() {
        return code;
    }
}
