/*
 * Wraps a list of android.media.Image objects as one event; the list is stored and returned by
 * reference, and toString prints it through the list's own toString.
 */
package com.xp.xprinting.bean;

import android.media.Image;

import java.util.List;

/**
 * Description: 传递图片列表的事件
 */

public class MessageEvent2 {
    private List<Image> message;

    public MessageEvent2(List<Image> message) {
        this.message = message;
    }

    public List<Image> getMessage() {
        return message;
    }

    public void setMessage(List<Image> message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MessageEvent2{" +
                "message=" + message +
                '}';
    }
}
