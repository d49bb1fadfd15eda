/*
 * Each test starts from a game that has just opened the image picker through EngineLib.chooseFile.
 * It then hands a result back to the activity and checks what, if anything, reaches the engine as
 * fileChooseEvent. The shadowed engine records that call.
 */
package com.jalmevan.creaturestumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalmevan.ShadowEngineLib;
import com.jalmevan.TestDevice;
import com.jalmevan.engine.EngineLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngineLib.class)
public class ChooseFileTest {
    private CreatureStumbleActivity activity;
    private Intent picker;

    @Before
    public void choose() {
        activity = TestDevice.start();
        EngineLib.chooseFile();
        // Takes the intent that the activity started for a result, so the result can later be
        // delivered against it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EngineLib.SELECT_IMAGE, started.requestCode);
        picker = started.intent;
        // The list is cleared so that only calls caused by the result are counted.
        ShadowEngineLib.calls.clear();
    }

    @Test
    public void thePickedImagesPathReachesTheEngine() {
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "creature.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Adds an image row with a display name and JPEG type. The URI that comes back is what the
        // picker is made to return.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // receiveResult routes the result to the activity under the request code of the picker
        // intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        // The media store's file path, not the URI's own path.
        assertEquals(1, ShadowEngineLib.calls.size());
        // The regex needs an absolute path ending in creature, then any characters without a
        // slash, then .jpg, so a suffix the store adds still passes. The recorded string is given
        // as the failure message.
        assertTrue(ShadowEngineLib.calls.get(0), ShadowEngineLib.calls.get(0).matches("fileChooseEvent /.+/creature[^/]*\\.jpg"));
    }

    @Test
    public void aCancelledPickHandsNothingOn() {
        // A cancelled pick with null data must produce no engine call at all.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(), ShadowEngineLib.calls);
    }
}
