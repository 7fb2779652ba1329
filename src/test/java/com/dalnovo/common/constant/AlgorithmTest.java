/*
 * Checks that each Algorithm constant's value() equals the java.awt.Image scaling hint of the same
 * name. This lets the constants stand in wherever those int hints are expected.
 */
package com.dalnovo.common.constant;

import static org.junit.Assert.assertEquals;

import java.awt.Image;

import org.junit.Test;

public class AlgorithmTest {

    @Test
    public void valueMatchesImageScaleConstants() {
        assertEquals(Image.SCALE_DEFAULT, Algorithm.SCALE_DEFAULT.value());
        assertEquals(Image.SCALE_FAST, Algorithm.SCALE_FAST.value());
        assertEquals(Image.SCALE_SMOOTH, Algorithm.SCALE_SMOOTH.value());
        assertEquals(Image.SCALE_REPLICATE, Algorithm.SCALE_REPLICATE.value());
        assertEquals(Image.SCALE_AREA_AVERAGING, Algorithm.SCALE_AREA_AVERAGING.value());
    }
}
