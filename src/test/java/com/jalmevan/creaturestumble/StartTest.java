/*
 * Runs the game through create, start and resume, then a pause and resume, and checks the view
 * tree that results: a RelativeLayout holding the GameView and, after it, a hidden AdView. It also
 * checks that the engine reports asset 1 as an image. Finally it ends the lifecycle.
 */
package com.jalmevan.creaturestumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.jalmevan.GameView;
import com.jalmevan.TestDevice;
import com.jalmevan.engine.EngineLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsTheGameUnderAHiddenBanner() {
        // The card is mounted by hand, because this test builds the activity itself instead of
        // using TestDevice.start.
        TestDevice.mountSdCard();
        ActivityController<CreatureStumbleActivity> controller =
                Robolectric.buildActivity(CreatureStumbleActivity.class).create().start().resume().pause().resume();

        ViewGroup layout = TestDevice.layout(controller.get());
        assertTrue(layout instanceof RelativeLayout);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof GameView);
        assertTrue(layout.getChildAt(1) instanceof AdView);
        // The banner starts INVISIBLE and stays so until the engine calls showAd, as AdTest
        // checks.
        assertEquals(View.INVISIBLE, layout.getChildAt(1).getVisibility());
        assertTrue(EngineLib.isImage(1));

        // Pausing, stopping and destroying the activity runs its teardown in this test too.
        controller.pause().stop().destroy();
    }
}
