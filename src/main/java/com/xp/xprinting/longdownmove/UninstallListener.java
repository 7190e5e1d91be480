/*
 * Single-method callback; the int passed is the dropped item's position in the grid.
 */
package com.xp.xprinting.longdownmove;

/**
 * MoveGridView里长按拖动的条目被拖进删除区（表格上方）松手时回调
 */
public interface UninstallListener {
    void onUninstallListener(int position);
}
