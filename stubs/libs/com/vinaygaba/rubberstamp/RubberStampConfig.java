// Stand-in for the RubberStamp library (com.vinaygaba.rubberstamp.RubberStampConfig): a text watermark and how to draw it.
package com.vinaygaba.rubberstamp;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Carries text stamps only. Unlike the library's builder, this one has no bitmap stamp, typeface,
 * shadow or text background settings. The position is preset to TILE, the only position this stub
 * draws.
 */
public class RubberStampConfig {
    final Bitmap base;
    final String rubberStamp;
    final RubberStampPosition position;
    final int alpha;
    final int marginX;
    final int marginY;
    final float rotation;
    final int textColor;
    final int textSize;

    private RubberStampConfig(RubberStampConfigBuilder builder) {
        base = builder.base;
        rubberStamp = builder.rubberStamp;
        position = builder.position;
        alpha = builder.alpha;
        marginX = builder.marginX;
        marginY = builder.marginY;
        rotation = builder.rotation;
        textColor = builder.textColor;
        textSize = builder.textSize;
    }

    public static class RubberStampConfigBuilder {
        private Bitmap base;
        private String rubberStamp;
        private RubberStampPosition position = RubberStampPosition.TILE;
        private int alpha = 255;
        private int marginX;
        private int marginY;
        private float rotation;
        private int textColor = Color.BLACK;
        private int textSize = 40;

        public RubberStampConfigBuilder base(Bitmap base) {
            this.base = base;
            return this;
        }

        public RubberStampConfigBuilder rubberStamp(String text) {
            this.rubberStamp = text;
            return this;
        }

        public RubberStampConfigBuilder rubberStampPosition(RubberStampPosition position) {
            this.position = position;
            return this;
        }

        /** 0 (clear) to 255 (solid). */
        public RubberStampConfigBuilder alpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /** Shift of the stamp, in px. */
        public RubberStampConfigBuilder margin(int x, int y) {
            this.marginX = x;
            this.marginY = y;
            return this;
        }

        /** Degrees, clockwise. */
        public RubberStampConfigBuilder rotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public RubberStampConfigBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /** px. */
        public RubberStampConfigBuilder textSize(int size) {
            this.textSize = size;
            return this;
        }

        public RubberStampConfig build() {
            return new RubberStampConfig(this);
        }
    }
}
