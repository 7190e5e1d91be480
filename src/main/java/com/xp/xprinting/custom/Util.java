/*
 * Holds one process-wide selected index, starting at 0, behind a static getter and setter; the
 * setter stores any int exactly as given.
 */
package com.xp.xprinting.custom;

public class Util{

    public static final int MIN_INDEX = 0;
    public static final int MAX_INDEX = 7;

    private static int selected_index = 0;

    public static int getCurrentSelectedIndex(){
        return selected_index;
    }

    public static void setSelectedIndex(int index){
        selected_index = index;
    }
}
