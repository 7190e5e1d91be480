// Stand-in for AlertView (com.bigkoo.alertview.OnItemClickListener): button press of an AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position is AlertView.CANCELPOSITION (-1) for cancel, else 0.. over destructive then other buttons. */
    void onItemClick(Object o, int position);
}
