/*
 * Describes one application record: who applied (id, name, mobile, face string), which company it
 * targets, the remark and images attached, and the approval status, approval time and refuse
 * reason. All fields are filled at once through a single 13-argument constructor. No no-argument
 * constructor is declared, so an instance cannot be created empty. Setters then change single
 * fields, and toString renders all of them in one line.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class ApplicationDetailsBean {

    private String ID;
    private String UserId;
    private String UserName;
    private String UserMobile;
    private String ApplyRemark;
    private String CompanyId;
    private String CompanyName;
    private String CreateTime;
    private String ApproverStatus;
    private String ApproverTime;
    /**
     * Typed as Object rather than String, so it can hold any value, null included; getRefuseReason
     * hands it back uncast, and the caller must check its type.
     */
    private Object RefuseReason;
    private String UserFace;
    /**
     * The list passed to the constructor or setter is stored as given, not copied, so later
     * changes by the caller are seen here.
     */
    private List<String> ApplyImg;

    /**
     * Arguments are positional and eleven of them are Strings, so swapping two, say userName and
     * userMobile, still compiles and silently mixes the fields. Keep the order ID, userId,
     * userName, userMobile, applyRemark, companyId, companyName, createTime, approverStatus,
     * approverTime, refuseReason, userFace, applyImg.
     */
    public ApplicationDetailsBean(String ID, String userId, String userName, String userMobile, String applyRemark, String companyId, String companyName, String createTime, String approverStatus, String approverTime, Object refuseReason, String userFace, List<String> applyImg) {
        // this. is needed here because the parameter ID has the same name as the field; the other
        // parameters are lower-camel and do not shadow the capitalised fields.
        this.ID = ID;
        UserId = userId;
        UserName = userName;
        UserMobile = userMobile;
        ApplyRemark = applyRemark;
        CompanyId = companyId;
        CompanyName = companyName;
        CreateTime = createTime;
        ApproverStatus = approverStatus;
        ApproverTime = approverTime;
        RefuseReason = refuseReason;
        UserFace = userFace;
        ApplyImg = applyImg;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String UserMobile) {
        this.UserMobile = UserMobile;
    }

    public String getApplyRemark() {
        return ApplyRemark;
    }

    public void setApplyRemark(String ApplyRemark) {
        this.ApplyRemark = ApplyRemark;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getApproverStatus() {
        return ApproverStatus;
    }

    public void setApproverStatus(String ApproverStatus) {
        this.ApproverStatus = ApproverStatus;
    }

    public String getApproverTime() {
        return ApproverTime;
    }

    public void setApproverTime(String ApproverTime) {
        this.ApproverTime = ApproverTime;
    }

    public Object getRefuseReason() {
        return RefuseReason;
    }

    public void setRefuseReason(Object RefuseReason) {
        this.RefuseReason = RefuseReason;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String UserFace) {
        this.UserFace = UserFace;
    }

    public List<String> getApplyImg() {
        return ApplyImg;
    }

    public void setApplyImg(List<String> ApplyImg) {
        this.ApplyImg = ApplyImg;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while RefuseReason and ApplyImg are appended
        // bare. A null name therefore prints as 'null', a null list prints as null, and a list of
        // two image strings prints as [a, b].
        return "ApplicationDetailsBean{" +
                "ID='" + ID + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserMobile='" + UserMobile + '\'' +
                ", ApplyRemark='" + ApplyRemark + '\'' +
                ", CompanyId='" + CompanyId + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", ApproverStatus='" + ApproverStatus + '\'' +
                ", ApproverTime='" + ApproverTime + '\'' +
                ", RefuseReason=" + RefuseReason +
                ", UserFace='" + UserFace + '\'' +
                ", ApplyImg=" + ApplyImg +
                '}';
    }
}
