/*
 * Status code plus the latest version number and its download address.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  最新版本信息
*/
public class UpLoadBean {
    private int code;
    private DataListBean dataList;

    public int getCode() {
        return code;
    }

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * 版本号，点分的整数，例如 "1.2.3"
         */
        private String VersionNo;
        private String DownLoadUrl;

        /**
         * Returns the raw string. Compare versions part by part as integers, since text order puts
         * "1.10" before "1.9".
         */
        public String getVersionNo() {
            return VersionNo;
        }

        public String getDownLoadUrl() {
            return DownLoadUrl;
        }
    }
}
