/*
 * Holds the help reply as a status code, a message and a list of categories. Each category has an
 * icon, a name and its own list of entries, and each entry is a title with a link.
 */
package com.xp.xprinting.bean;

import java.util.List;

/*
*   Functions:  客服帮助：问题分类及每类下的问题
*/
public class ErvuceHelpJava {
    private int code;
    private String message;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String CatIcon;
        private String CatName;
        /**
         * Nested one level further down, so reading an entry needs both lists to be non-null.
         */
        private List<DataBean> Data;

        public String getCatIcon() {
            return CatIcon;
        }

        public String getCatName() {
            return CatName;
        }

        public List<DataBean> getData() {
            return Data;
        }

        public static class DataBean {
            private String Title;
            private String CustomLink;

            public String getTitle() {
                return Title;
            }

            public String getCustomLink() {
                return CustomLink;
            }
        }
    }
}
