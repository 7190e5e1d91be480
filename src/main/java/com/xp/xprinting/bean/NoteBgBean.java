/*
 * Status code plus a string list. Check the list is non-null and non-empty before reading index 0.
 */
package com.xp.xprinting.bean;

import java.util.List;

/*
*   Functions:  笔记背景图片上传（dataList 第一项为图片路径）
*/
public class NoteBgBean {
    private int code;
    private List<String> dataList;

    public int getCode() {
        return code;
    }

    public List<String> getDataList() {
        return dataList;
    }
}
