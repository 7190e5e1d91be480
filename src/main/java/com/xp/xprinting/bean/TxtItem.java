/*
 * Holds a single string, set at construction and replaceable through its setter.
 */
package com.xp.xprinting.bean;

public class TxtItem {
    String sj;
    public TxtItem (String sj){
        this.sj=sj;
    }
    public  void setSj(String sj){
        this.sj=sj;
    }
    public String getSj(){
        return sj;
    }

}
