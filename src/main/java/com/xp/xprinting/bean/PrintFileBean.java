package com.xp.xprinting.bean;

/**
 * Reply of AUDiskFilePrint: the new order id under dataList, as MyDocPrint.
 */
public class PrintFileBean extends MyDocPrint {
}
