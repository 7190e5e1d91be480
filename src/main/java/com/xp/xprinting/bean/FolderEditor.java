/*
 * Immutable event carrying one string flag, set at construction and read back through getTy.
 */
package com.xp.xprinting.bean;

/*
*   Functions:  备忘录编辑模式下勾选状态变化的事件（"0" 勾选，"1" 取消）
*/
public class FolderEditor {
    private String ty;

    public FolderEditor(String ty) {
        this.ty = ty;
    }

    public String getTy() {
        return ty;
    }
}
