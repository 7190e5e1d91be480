/*
 * Holds a status code and a list of requests to join an enterprise. Each request carries the
 * applicant's id, name, phone, face image and remark, the target enterprise, two timestamps, the
 * review status and any attached images.
 */
package com.xp.xprinting.bean;

import java.util.List;

/**
 * Description: 企业消息(加入企业的申请), ApproverStatus "1" 已同意, "2" 待处理
 */

public class FirmMesageListBean {

    private int code;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String ID;
        private String UserId;
        private String UserName;
        private String UserMobile;
        private String ApplyRemark;
        private String CompanyId;
        private String CompanyName;
        private String CreateTime;
        /**
         * Kept as a string, so status checks compare text, e.g. "1".equals(status), not numbers.
         */
        private String ApproverStatus;
        private String ApproverTime;
        /**
         * Typed Object, so it holds whatever shape the reply gives. Check its type before using
         * it.
         */
        private Object RefuseReason;
        private String UserFace;
        /**
         * A list of image strings that stays null when the reply carries none.
         */
        private List<String> ApplyImg;

        public String getID() {
            return ID;
        }

        public String getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public String getUserMobile() {
            return UserMobile;
        }

        public String getApplyRemark() {
            return ApplyRemark;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getApproverStatus() {
            return ApproverStatus;
        }

        public String getApproverTime() {
            return ApproverTime;
        }

        public Object getRefuseReason() {
            return RefuseReason;
        }

        public String getUserFace() {
            return UserFace;
        }

        public List<String> getApplyImg() {
            return ApplyImg;
        }
    }
}
