package com.xp.xprinting.bean;

/**
 * Reply of MultifilePrint: the order id of the documents printed together, as MyDocPrint.
 */
public class BatchPrintBean extends MyDocPrint {
}
