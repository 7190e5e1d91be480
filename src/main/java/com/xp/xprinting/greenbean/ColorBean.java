/*
 * Holds one color record: an ID, a color-code string and a creation time. MemoBean.setColorBean
 * copies getColorId into the memo's own ColorId.
 */
package com.xp.xprinting.greenbean;

/**
 * @description:颜色的Bean类
 */
public class ColorBean {
    //颜色ID
    private Long ColorId;
    //颜色代码
    private String RGBCon;
    //颜色创建的日期
    private String CreateTime;

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getRGBCon() {
        return this.RGBCon;
    }

    public void setRGBCon(String RGBCon) {
        this.RGBCon = RGBCon;
    }

    public Long getColorId() {
        return this.ColorId;
    }

    public void setColorId(Long ColorId) {
        this.ColorId = ColorId;
    }
    public ColorBean(Long ColorId, String RGBCon, String CreateTime) {
        this.ColorId = ColorId;
        this.RGBCon = RGBCon;
        this.CreateTime = CreateTime;
    }
    /**
     * Leaves all three fields null, whereas the other beans here default their strings to empty.
     */
    public ColorBean() {
    }

}
