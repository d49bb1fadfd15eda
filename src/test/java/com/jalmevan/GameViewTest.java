/*
 * Drives GameView through the real activity's layout, with ShadowEngineLib standing in for the
 * native engine. Each test compares the exact ordered list of recorded engine calls against what
 * it expects.
 */
package com.jalmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngineLib.class)
public class GameViewTest {
    private GameView view;

    @Before
    public void start() {
        // Child 0 of the game's root layout is the GameView.
        view = (GameView) TestDevice.layout(TestDevice.start()).getChildAt(0);
        // Clearing after launch keeps anything recorded during startup out of the comparisons.
        ShadowEngineLib.calls.clear();
    }

    @Test
    public void rendersThroughTheEngine() {
        view.onSurfaceCreated(null, null);
        // A first surface creation must record nothing.
        assertEquals(Arrays.asList(), ShadowEngineLib.calls);
        // A second creation must be reported as onGlContextLost, before the init and step calls
        // that follow.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 480, 800);
        view.onDrawFrame(null);
        assertEquals(Arrays.asList("onGlContextLost", "init 480 800", "step"), ShadowEngineLib.calls);
    }

    @Test
    public void passesTouchesToTheEngine() {
        // A single-pointer ACTION_DOWN (0) at 10.7, 20.2 is expected as touchEvent 0 10 20.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10.7f, 20.2f, 0)));

        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[0].id = 3;
        pointers[1].id = 7;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 1;
        coords[0].y = 2;
        coords[1].x = 30;
        coords[1].y = 40;
        // The action is ACTION_POINTER_DOWN (5) with pointer index 1 shifted left by 8, which
        // gives 261.
        int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // This builds a two-pointer event: ids 3 and 7 at (1,2) and (30,40).
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0)));

        // Both pointers are expected to carry the same 261 action, each with its own id, index and
        // the count 2.
        assertEquals(Arrays.asList("touchEvent 0 10 20",
                "touchEventM " + action + " 3 1 2 0 2",
                "touchEventM " + action + " 7 30 40 1 2"), ShadowEngineLib.calls);
    }

    @Test
    public void passesKeysToTheEngineAndHandlesBack() {
        // Back is consumed (true), while A falls through to View's default (false). Both keys
        // reach the engine, in order.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(Arrays.asList("keyPressed " + KeyEvent.KEYCODE_BACK, "keyPressed " + KeyEvent.KEYCODE_A), ShadowEngineLib.calls);
    }
}
