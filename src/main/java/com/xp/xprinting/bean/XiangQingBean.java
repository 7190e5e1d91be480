/*
 * Mutable holder for a set of int levels, a colour flag and several descriptive strings, each
 * reached through a plain getter and setter. Nothing is validated or computed: any int, including
 * negatives, is accepted, and unset values read 0, false or null.
 */
package com.xp.xprinting.bean;

public class XiangQingBean {

    /**
     * BlackInk, RedInk, YellowInk and CyanInk are independent ints; no code here limits them to a
     * range or relates them to IsColour.
     */
    private int BlackInk;
    private boolean IsColour;
    private int RedInk;
    private int YellowInk;
    private int CyanInk;
    private String AbnormalReason;
    private int LeftoverPaper;
    private String PrinterStateDescribe;
    private String PrinterIP;
    private String TojoNo;

    /**
     * Reads PrinterModel, which is declared just after this pair of methods; where a field is
     * placed does not affect access from methods.
     */
    public String getPrinterModel() {
        return PrinterModel;
    }

    public void setPrinterModel(String printerModel) {
        PrinterModel = printerModel;
    }

    private String PrinterModel;
    /**
     * The getter name is is plus the field name IsColour, giving isIsColour.
     */
    public boolean isIsColour() {
        return IsColour;
    }

    public void setIsColour(boolean IsColour) {
        this.IsColour = IsColour;
    }

    public int getBlackInk() {
        return BlackInk;
    }

    public void setBlackInk(int BlackInk) {
        this.BlackInk = BlackInk;
    }

    public int getRedInk() {
        return RedInk;
    }

    public void setRedInk(int RedInk) {
        this.RedInk = RedInk;
    }

    public int getYellowInk() {
        return YellowInk;
    }

    public void setYellowInk(int YellowInk) {
        this.YellowInk = YellowInk;
    }

    public int getCyanInk() {
        return CyanInk;
    }

    public void setCyanInk(int CyanInk) {
        this.CyanInk = CyanInk;
    }

    public String getAbnormalReason() {
        return AbnormalReason;
    }

    public void setAbnormalReason(String AbnormalReason) {
        this.AbnormalReason = AbnormalReason;
    }

    public int getLeftoverPaper() {
        return LeftoverPaper;
    }

    public void setLeftoverPaper(int LeftoverPaper) {
        this.LeftoverPaper = LeftoverPaper;
    }

    public String getPrinterStateDescribe() {
        return PrinterStateDescribe;
    }

    public void setPrinterStateDescribe(String PrinterStateDescribe) {
        this.PrinterStateDescribe = PrinterStateDescribe;
    }

    public String getPrinterIP() {
        return PrinterIP;
    }

    public void setPrinterIP(String PrinterIP) {
        this.PrinterIP = PrinterIP;
    }

    public String getTojoNo() {
        return TojoNo;
    }

    public void setTojoNo(String TojoNo) {
        this.TojoNo = TojoNo;
    }
}
