/*
 * Checks that after the game starts, gpl answers -10, and that after cgpl it answers -11.
 */
package com.jalmevan.engine;

import static org.junit.Assert.assertEquals;

import com.jalmevan.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceStateTest {

    @Test
    public void gplAnswersMinusTenUntilCgpl() {
        TestDevice.start();
        assertEquals(-10, EngineLib.gpl());
        EngineLib.cgpl();
        assertEquals(-11, EngineLib.gpl());
    }
}
