package com.xp.xprinting.bean;

/**
 * Payload of a printer scan message: {"code":"200"|"500","msg":...}.
 */
public class MqttData {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
