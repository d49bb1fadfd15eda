/*
 * Replaces EngineLib's static native entry points in Robolectric tests that list this class in
 * their shadows, so no native engine is needed. Each replacement appends one space-separated
 * string, made of the method name and its arguments, to a shared static list. EngineLib methods
 * that are not listed here still run their real code.
 */
package com.jalmevan;

import com.jalmevan.engine.EngineLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records what Java sends to the native engine, which the tests do not have. */
@Implements(EngineLib.class)
public class ShadowEngineLib {
    /**
     * Holds the calls in the order they were made. Being static, the list outlives each test, and
     * nothing here clears it, so tests clear it after starting the game.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation protected static void step() { calls.add("step"); }
    @Implementation protected static void init(int width, int height) { calls.add("init " + width + " " + height); }
    @Implementation protected static void touchEvent(int action, int x, int y) { calls.add("touchEvent " + action + " " + x + " " + y); }
    @Implementation protected static void keyPressed(int keyCode) { calls.add("keyPressed " + keyCode); }
    @Implementation protected static void fileChooseEvent(String path) { calls.add("fileChooseEvent " + path); }
    @Implementation protected static void onGlContextLost() { calls.add("onGlContextLost"); }
    /**
     * For example, pointer id 3 at (1,2), index 0 of 2, with action 261 is recorded as
     * "touchEventM 261 3 1 2 0 2".
     */
    @Implementation protected static void touchEventM(int action, int pID, int x, int y, int pIndex, int pcount) {
        calls.add("touchEventM " + action + " " + pID + " " + x + " " + y + " " + pIndex + " " + pcount);
    }
}
