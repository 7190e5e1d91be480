/*
 * Mutable holder for a response with an int code, an info string and a list of DataBean groups.
 * Each group pairs a String Key with a list of ValueBean records. ValueBean is a wide flat record
 * of many scalar fields plus two lists of preview image strings. Nothing is computed, validated or
 * copied, so every setter stores what it is given and every getter returns it unchanged. A reader
 * goes getData(), then each group's getKey() and getValue(), and must guard against null lists at
 * both levels since none are created here.
 */
package com.xp.xprinting.bean;

import java.util.List;

public class Timershaftjava {

    /**
     * Primitive int, so an unset code reads 0.
     */
    private int code;
    private String info;
    /**
     * Null until setData runs; the list reference is stored as given.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group: Key labels the group and Value holds its records. No code here keeps keys unique,
     * orders groups or checks that Value is non-empty.
     */
    public static class DataBean {

        private String Key;
        /**
         * Null until set; an empty list and a null list are different states, and both reach
         * callers unchanged.
         */
        private List<ValueBean> Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public List<ValueBean> getValue() {
            return Value;
        }

        public void setValue(List<ValueBean> Value) {
            this.Value = Value;
        }

        /**
         * Flat record of ints, Strings, Objects and two string lists. Int fields read 0, and
         * String, Object and List fields read null, when never set.
         */
        public static class ValueBean {
            /**
             * rownum is a plain int with no link to the record's position in the Value list;
             * nothing here sets it from that index.
             */
            private int rownum;
            private int oid;
            private int xuid;
            private int xpid;
            private String xorderno;
            private int xorderstate;
            private String xqrcodeurl;
            /**
             * The date-like fields (xorderdate, xpaydate, xdeldate, xprintdate, createtime,
             * altertime) are held as Strings. No parsing or format check happens on set, and
             * comparing them compares text unless the caller parses them first.
             */
            private String xorderdate;
            private String xpaperpages;
            /**
             * Typed as Object, as are xprintsize, xiscolour, paperscount, xordersum, outmode,
             * isdel, iscloud and isshare. The setters accept any value and the getters return it
             * uncast, so callers must test the runtime type before using it as a number, flag or
             * string.
             */
            private Object xprintmode;
            private Object xprintsize;
            private Object xiscolour;
            private Object paperscount;
            private Object xordersum;
            private String xeid;
            private String xequip;
            private int xpaymode;
            private String xpaydate;
            /**
             * xisdel is an int while isdel further down is an Object; they are separate fields
             * with separate accessors, and nothing here keeps them in agreement.
             */
            private int xisdel;
            private String xdeldate;
            private int xprintstate;
            private String xprintdate;
            private String xremark;
            private Object outmode;
            /**
             * bgcolor and printdir are ints with no range checks, so any int, including negatives,
             * is stored as given.
             */
            private int bgcolor;
            private int printdir;
            /**
             * id is a separate field from oid, uid, sid, mid, xuid and xpid; each int has its own
             * setter, and none is derived from another.
             */
            private int id;
            private String papersinfo;
            private int uid;
            private int sid;
            private int mid;
            /**
             * sourcepaper and papersinfo are plain strings; any structure inside them is left to
             * callers to parse.
             */
            private String sourcepaper;
            private String createtime;
            private String altertime;
            private Object isdel;
            private Object iscloud;
            private Object isshare;
            /**
             * An int rather than a boolean, so any test on it compares numbers; an unset value
             * reads 0.
             */
            private int isword;
            private String ytd;
            private String wordPreviewImg;

            public int getRownum() {
                return rownum;
            }

            public void setRownum(int rownum) {
                this.rownum = rownum;
            }

            public int getOid() {
                return oid;
            }

            public void setOid(int oid) {
                this.oid = oid;
            }

            public int getXuid() {
                return xuid;
            }

            public void setXuid(int xuid) {
                this.xuid = xuid;
            }

            public int getXpid() {
                return xpid;
            }

            public void setXpid(int xpid) {
                this.xpid = xpid;
            }

            public String getXorderno() {
                return xorderno;
            }

            public void setXorderno(String xorderno) {
                this.xorderno = xorderno;
            }

            public int getXorderstate() {
                return xorderstate;
            }

            public void setXorderstate(int xorderstate) {
                this.xorderstate = xorderstate;
            }

            public String getXqrcodeurl() {
                return xqrcodeurl;
            }

            public void setXqrcodeurl(String xqrcodeurl) {
                this.xqrcodeurl = xqrcodeurl;
            }

            public String getXorderdate() {
                return xorderdate;
            }

            public void setXorderdate(String xorderdate) {
                this.xorderdate = xorderdate;
            }

            public String getXpaperpages() {
                return xpaperpages;
            }

            public void setXpaperpages(String xpaperpages) {
                this.xpaperpages = xpaperpages;
            }

            public Object getXprintmode() {
                return xprintmode;
            }

            public void setXprintmode(Object xprintmode) {
                this.xprintmode = xprintmode;
            }

            public Object getXprintsize() {
                return xprintsize;
            }

            public void setXprintsize(Object xprintsize) {
                this.xprintsize = xprintsize;
            }

            public Object getXiscolour() {
                return xiscolour;
            }

            public void setXiscolour(Object xiscolour) {
                this.xiscolour = xiscolour;
            }

            public Object getPaperscount() {
                return paperscount;
            }

            public void setPaperscount(Object paperscount) {
                this.paperscount = paperscount;
            }

            public Object getXordersum() {
                return xordersum;
            }

            public void setXordersum(Object xordersum) {
                this.xordersum = xordersum;
            }

            public String getXeid() {
                return xeid;
            }

            public void setXeid(String xeid) {
                this.xeid = xeid;
            }

            public String getXequip() {
                return xequip;
            }

            public void setXequip(String xequip) {
                this.xequip = xequip;
            }

            public int getXpaymode() {
                return xpaymode;
            }

            public void setXpaymode(int xpaymode) {
                this.xpaymode = xpaymode;
            }

            public String getXpaydate() {
                return xpaydate;
            }

            public void setXpaydate(String xpaydate) {
                this.xpaydate = xpaydate;
            }

            public int getXisdel() {
                return xisdel;
            }

            public void setXisdel(int xisdel) {
                this.xisdel = xisdel;
            }

            public String getXdeldate() {
                return xdeldate;
            }

            public void setXdeldate(String xdeldate) {
                this.xdeldate = xdeldate;
            }

            public int getXprintstate() {
                return xprintstate;
            }

            public void setXprintstate(int xprintstate) {
                this.xprintstate = xprintstate;
            }

            public String getXprintdate() {
                return xprintdate;
            }

            public void setXprintdate(String xprintdate) {
                this.xprintdate = xprintdate;
            }

            public String getXremark() {
                return xremark;
            }

            public void setXremark(String xremark) {
                this.xremark = xremark;
            }

            public Object getOutmode() {
                return outmode;
            }

            public void setOutmode(Object outmode) {
                this.outmode = outmode;
            }

            public int getBgcolor() {
                return bgcolor;
            }

            public void setBgcolor(int bgcolor) {
                this.bgcolor = bgcolor;
            }

            public int getPrintdir() {
                return printdir;
            }

            public void setPrintdir(int printdir) {
                this.printdir = printdir;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPapersinfo() {
                return papersinfo;
            }

            public void setPapersinfo(String papersinfo) {
                this.papersinfo = papersinfo;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public String getSourcepaper() {
                return sourcepaper;
            }

            public void setSourcepaper(String sourcepaper) {
                this.sourcepaper = sourcepaper;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getAltertime() {
                return altertime;
            }

            public void setAltertime(String altertime) {
                this.altertime = altertime;
            }

            public Object getIsdel() {
                return isdel;
            }

            public void setIsdel(Object isdel) {
                this.isdel = isdel;
            }

            public Object getIscloud() {
                return iscloud;
            }

            public void setIscloud(Object iscloud) {
                this.iscloud = iscloud;
            }

            public Object getIsshare() {
                return isshare;
            }

            public void setIsshare(Object isshare) {
                this.isshare = isshare;
            }

            /**
             * The parameter is named mIsword but still writes the isword field.
             */
            public void setIsword(int mIsword) {
                this.isword = mIsword;
            }

            public int getIsword() {
                return isword;
            }

            public void setYtd(String ytd) {
                this.ytd = ytd;
            }

            public String getYtd() {
                return ytd;
            }

            public void setWordPreviewImg(String wordPreviewImg) {
                this.wordPreviewImg = wordPreviewImg;
            }

            public String getWordPreviewImg() {
                return wordPreviewImg;
            }

            /**
             * Refers to previewImgArr, which is declared after these methods; Java lets methods
             * use a field wherever in the class it is declared.
             */
            public void setPreviewImgArr(List<String> previewImgArr) {
                this.previewImgArr = previewImgArr;
            }

            public List<String> getPreviewImgArr() {
                return previewImgArr;
            }

            /**
             * Null until setPreviewImgArr runs; the given list is stored without copying, so
             * changes the caller makes to it show through the getter.
             */
            private List<String>previewImgArr;

            /**
             * Kept apart from previewImgArr: the two lists are set and read independently, and
             * nothing checks that their sizes match.
             */
            public void setPreviewImgArrAcross(List<String> previewImgArrAcross) {
                this.previewImgArrAcross = previewImgArrAcross;
            }

            public List<String> getPreviewImgArrAcross() {
                return previewImgArrAcross;
            }

            /**
             * Same sharing rule as previewImgArr: the reference passed in is the one returned.
             */
            private List<String> previewImgArrAcross;
        }
    }
}
