/*
 * Keeps only the reply's status code. No message or data is read.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  提交评分的结果
*/
public class GradeBean {
    private int code;

    public int getCode() {
        return code;
    }
}
