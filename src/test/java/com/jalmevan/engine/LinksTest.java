/*
 * Checks that each of EngineLib's link calls starts an ACTION_VIEW activity for its URL.
 * getNextStartedActivity returns the started intents in order, one per call.
 */
package com.jalmevan.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmevan.TestDevice;
import com.jalmevan.creaturestumble.CreatureStumbleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * The intent must be ACTION_VIEW, and its data string must equal the URL exactly.
     */
    private static void assertViews(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void linksOpenInAViewer() {
        ShadowActivity activity = shadowOf(TestDevice.start());
        EngineLib.openMarket();
        // The market link is the activity's MARKET_URL constant.
        assertViews(CreatureStumbleActivity.MARKET_URL, activity.getNextStartedActivity());
        EngineLib.openURL("http://help.example/stumble");
        assertViews("http://help.example/stumble", activity.getNextStartedActivity());
        EngineLib.openHomeURL();
        // openHomeURL takes no argument and always opens this fixed address.
        assertViews("http://www.studio-home.example", activity.getNextStartedActivity());
    }
}
