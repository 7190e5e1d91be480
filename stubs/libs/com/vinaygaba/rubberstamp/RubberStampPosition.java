// Stand-in for the RubberStamp library (com.vinaygaba.rubberstamp.RubberStampPosition): where the stamp goes on the picture.
package com.vinaygaba.rubberstamp;

public enum RubberStampPosition {
    /** The text repeated over the whole picture. */
    TILE
}
