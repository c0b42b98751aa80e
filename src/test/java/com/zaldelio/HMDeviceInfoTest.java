/*
 * Checks under Robolectric that the HMDeviceInfo classes of both packages report the same display
 * size in pixels and the same scale factor.
 */
package com.zaldelio;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 360 by 640 dp display at xxhdpi has a density of 3, which gives the 1080 by 1920 pixels and
 * the exact 3.0 scale that the assertions expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HMDeviceInfoTest {

    @Test
    public void bothPackagesGiveTheDisplaysPixelSizeAndDensity() {
        assertEquals(new Point(1080, 1920), com.zaldelio.deviceinfo.HMDeviceInfo.screenSize());
        assertEquals(3.0f, com.zaldelio.deviceinfo.HMDeviceInfo.screenScaleFactor(), 0f);
        assertEquals(new Point(1080, 1920), com.zaldelio.hmdeviceinfo.HMDeviceInfo.screenSize());
        assertEquals(3.0f, com.zaldelio.hmdeviceinfo.HMDeviceInfo.screenScaleFactor(), 0f);
    }
}
