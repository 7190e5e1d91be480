/*
 * Carries only the status code. The reply's other content is not kept.
 */
package com.xp.xprinting.bean;

/**
 * Description: 审核企业申请(同意/拒绝/屏蔽)的返回
 */

public class ApplyHandleBean {

    private int code;

    public int getCode() {
        return code;
    }
}
