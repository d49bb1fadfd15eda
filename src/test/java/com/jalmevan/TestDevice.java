/*
 * Sets up the simulated device that the tests launch the game on, and finds the folders and views
 * they check. start() is mountSdCard() followed by launch(). Tests that want different storage
 * call launch() alone, after setting up storage their own way.
 */
package com.jalmevan;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;

import com.jalmevan.creaturestumble.CreatureStumbleActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The device the tests start the game on. */
public final class TestDevice {

    /** A mounted SD card with room on it. */
    public static void mountSdCard() {
        // The card must both read as mounted and have StatFs figures registered for its directory.
        // Here those are 1000 blocks, all free and available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    public static File cacheDir() {
        // This is the app's cache folder, which StorageTest expects to be used when no SD card is
        // mounted.
        return RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** The SD card folder that the game's temp files go to. */
    public static File sdTemp() {
        // This is the temp folder that StorageTest and SoundTest expect the exported f<n> resource
        // files to land in.
        return new File(Environment.getExternalStorageDirectory(), "CreatureStumble/temp");
    }

    /** Starts the game with the device as it is set up. */
    public static CreatureStumbleActivity launch() {
        // setup() runs create, start, resume and the later lifecycle steps, so onCreate's startup
        // work is finished when this returns.
        return Robolectric.buildActivity(CreatureStumbleActivity.class).setup().get();
    }

    /** Starts the game on a device with a mounted SD card with room. */
    public static CreatureStumbleActivity start() {
        mountSdCard();
        return launch();
    }

    /** The layout that onCreate puts together. */
    public static ViewGroup layout(Activity activity) {
        // Child 0 of the content frame is the root view that the activity set as its content.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
