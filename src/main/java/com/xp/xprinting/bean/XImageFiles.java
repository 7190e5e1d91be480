/*
 * Mutable holder for an int code, several file and URL strings, two int counts and two lists of
 * preview image strings. Each setter stores its argument directly and each getter returns the
 * stored value, so the two lists are shared with whoever passed them in.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class XImageFiles {

    private int code;
    private String sourcefilename;
    private String targetfile;
    /**
     * A single String, so if it carries several values, separating them is left to callers.
     */
    private String orderNos;
    private String pdfurl;
    /**
     * Capitalised PreviewImg sits alongside lower-case names; its accessors are getPreviewImg and
     * setPreviewImg, the same shape as the others.
     */
    private String PreviewImg;
    private String acrossPdfUrl;
    private String previewImgAcross;
    /**
     * pdfpagescount and paperid are primitive ints, so unset values read 0 and cannot be told
     * apart from a real zero.
     */
    private int pdfpagescount;
    private int paperid;
    /**
     * previewImgArr and previewPicArrAcross are separate lists; nothing ties their lengths to each
     * other or to pdfpagescount.
     */
    private List<String> previewImgArr;
    private List<String> previewPicArrAcross;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSourcefilename() {
        return sourcefilename;
    }

    public void setSourcefilename(String sourcefilename) {
        this.sourcefilename = sourcefilename;
    }

    public String getTargetfile() {
        return targetfile;
    }

    public void setTargetfile(String targetfile) {
        this.targetfile = targetfile;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public String getPreviewImg() {
        return PreviewImg;
    }

    public void setPreviewImg(String PreviewImg) {
        this.PreviewImg = PreviewImg;
    }

    public String getAcrossPdfUrl() {
        return acrossPdfUrl;
    }

    public void setAcrossPdfUrl(String acrossPdfUrl) {
        this.acrossPdfUrl = acrossPdfUrl;
    }

    public String getPreviewImgAcross() {
        return previewImgAcross;
    }

    public void setPreviewImgAcross(String previewImgAcross) {
        this.previewImgAcross = previewImgAcross;
    }

    public int getPdfpagescount() {
        return pdfpagescount;
    }

    public void setPdfpagescount(int pdfpagescount) {
        this.pdfpagescount = pdfpagescount;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    public List<String> getPreviewImgArr() {
        return previewImgArr;
    }

    public void setPreviewImgArr(List<String> previewImgArr) {
        this.previewImgArr = previewImgArr;
    }

    public List<String> getPreviewPicArrAcross() {
        return previewPicArrAcross;
    }

    public void setPreviewPicArrAcross(List<String> previewPicArrAcross) {
        this.previewPicArrAcross = previewPicArrAcross;
    }
}
