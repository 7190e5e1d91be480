/*
 * Pairs a firm name with a firm id; the only constructor sets both in name-then-id order, and
 * setters can replace either later.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  企业名称
*/

public class FirmNameBean {
    private String FirmName;
    private String FirmId;

    public FirmNameBean(String firmName, String firmId) {
        FirmName = firmName;
        FirmId = firmId;
    }

    public String getFirmName() {
        return FirmName;
    }

    public String getFirmId() {
        return FirmId;
    }

    public void setFirmName(String firmName) {
        FirmName = firmName;
    }

    public void setFirmId(String firmId) {
        FirmId = firmId;
    }

}
