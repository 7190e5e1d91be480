package com.xp.xprinting.bean;

/*
*   Functions:  注册返回的用户信息
*/
public class RegisterJava {
    private int code;
    private String message;
    private DataListBean dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataListBean getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String Token;
        private String Id;
        private String Nickname;
        private String Icon;
        private String Gender;
        private int EnterpriseUserFlag;
        private int EnterpriseManagerFlag;
        private int TojoManagerFlag;
        private String EnterpriseIp;

        public String getToken() {
            return Token;
        }

        public String getId() {
            return Id;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getIcon() {
            return Icon;
        }

        public String getGender() {
            return Gender;
        }

        public int getEnterpriseUserFlag() {
            return EnterpriseUserFlag;
        }

        public int getEnterpriseManagerFlag() {
            return EnterpriseManagerFlag;
        }

        public int getTojoManagerFlag() {
            return TojoManagerFlag;
        }

        /**
         * 企业服务地址，空串表示使用默认地址
         */
        public String getEnterpriseIp() {
            return EnterpriseIp;
        }
    }
}
