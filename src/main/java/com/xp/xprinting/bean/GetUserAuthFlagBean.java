/*
 * Holds no status code, only the nested flag. A missing AuthFlag reads as 0, the same as
 * unverified.
 */
package com.xp.xprinting.bean;

/**
 * Description: 企业认证状态, AuthFlag 为 0 表示未认证
 */

public class GetUserAuthFlagBean {

    private DataListBean dataList;

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private int AuthFlag;

        public int getAuthFlag() {
            return AuthFlag;
        }
    }
}
