/*
 * Shows and hides the banner through EngineLib's static calls and checks the banner's visibility
 * after each. It also checks that the ad height comes back in pixels for an hdpi screen.
 */
package com.jalmevan.creaturestumble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalmevan.TestDevice;
import com.jalmevan.engine.EngineLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void theEngineShowsAndHidesAFiftyDpBanner() {
        CreatureStumbleActivity activity = TestDevice.start();
        // Child 1 of the root layout is the AdView.
        View banner = TestDevice.layout(activity).getChildAt(1);

        EngineLib.showAd();
        // This runs any work queued on the main looper, so the change has reached the banner
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        EngineLib.hideAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // At hdpi the density is 1.5, so the 50 dp banner is 75 pixels.
        assertEquals(75, EngineLib.getAdHeight());
        assertEquals(75, activity.getAdHeight());
    }
}
