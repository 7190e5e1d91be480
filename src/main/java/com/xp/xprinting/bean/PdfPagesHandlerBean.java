/*
 * Status code, message and a primitive boolean. A reply without dataList reads as false, which is
 * the not-printable case.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  按页码处理 PDF 的结果，dataList 为 true 时文件可打印
*/
public class PdfPagesHandlerBean {
    private int code;
    private String message;
    private boolean dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isDataList() {
        return dataList;
    }
}
