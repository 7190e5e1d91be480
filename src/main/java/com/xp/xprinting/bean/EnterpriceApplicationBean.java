/*
 * Keeps just the status code from the submission reply.
 */
package com.xp.xprinting.bean;

/**
 * Description: 提交企业认证申请的返回
 */

public class EnterpriceApplicationBean {

    private int code;

    public int getCode() {
        return code;
    }
}
