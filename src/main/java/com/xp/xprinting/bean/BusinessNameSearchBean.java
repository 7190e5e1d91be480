/*
 * Holds the search reply as a status code and a list of matches, each an enterprise's id and name.
 * The list stays null if the reply lacks it.
 */
package com.xp.xprinting.bean;

import java.util.List;

/**
 * Description: 按名称搜索企业
 */

public class BusinessNameSearchBean {

    private int code;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
