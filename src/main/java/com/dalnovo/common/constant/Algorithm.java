package com.dalnovo.common.constant;

/**
 * 图片缩放算法<br>
 * {@link #value()} 的取值对应 {@link java.awt.Image#SCALE_DEFAULT} 、{@link java.awt.Image#SCALE_FAST} 、
 * {@link java.awt.Image#SCALE_SMOOTH} 、{@link java.awt.Image#SCALE_REPLICATE} 、
 * {@link java.awt.Image#SCALE_AREA_AVERAGING}
 */
public enum Algorithm {
    SCALE_DEFAULT,
    SCALE_FAST,
    SCALE_SMOOTH,
    SCALE_REPLICATE,
    SCALE_AREA_AVERAGING;

    /**
     * Bit flags follow declaration order: 1, 2, 4, 8, 16, the same as the java.awt.Image SCALE_*
     * values. Reordering the constants changes the values.
     */
    public int value() {
        return 1 << this.ordinal();
    }
}
