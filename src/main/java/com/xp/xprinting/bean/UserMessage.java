/*
 * Status code and the profile for the personal page: icon, nickname, phone and enterprise service
 * address.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  个人信息（我的页面）
*/
public class UserMessage {
    private int code;
    private DataListBean dataList;

    public int getCode() {
        return code;
    }

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String Icon;
        private String Nickname;
        private String Phone;
        /**
         * Uses the same key as LoginRegister's EnterpriseIp and is returned unchanged.
         */
        private String EnterpriseIp;

        public String getIcon() {
            return Icon;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getPhone() {
            return Phone;
        }

        public String getEnterpriseIp() {
            return EnterpriseIp;
        }
    }
}
