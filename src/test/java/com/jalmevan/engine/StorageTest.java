/*
 * Covers the three storage cases at startup. With a mounted SD card that has room, the card's temp
 * folder is used and emptied except a.dat. With no card but room in the cache, the cache folder is
 * used. With room in neither, an alert is shown. Private files always go to the cache folder.
 */
package com.jalmevan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.jalmevan.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void theSdCardHoldsTheTempFolderEmptiedButADat() throws Exception {
        File temp = TestDevice.sdTemp();
        temp.mkdirs();
        // These files are made before the game starts, so the startup cleanup finds them.
        new File(temp, "a.dat").createNewFile();
        new File(temp, "f7.mp3").createNewFile();
        TestDevice.start();

        assertEquals(new File(temp, "f3").getPath(), EngineLib.getResourcePath(3));
        assertTrue(new File(temp, "a.dat").exists());
        // f7.mp3 is removed at startup, even though sound files survive later exports in
        // ResourceTest.
        assertFalse(new File(temp, "f7.mp3").exists());
        assertEquals(new File(TestDevice.cacheDir(), "save.dat").getPath(), EngineLib.getPrivateFilePath("save.dat"));
        // The temp folder must have at least MIN_DISK_SPACE free, per the stats TestDevice
        // registered.
        assertTrue(EngineLib.getAvailableSpace(temp.getPath()) >= EngineLib.MIN_DISK_SPACE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutTheSdCardTheCacheDirIsUsed() {
        // No card is mounted here. Only the cache folder has stats, so it is the one with room.
        ShadowStatFs.registerStats(TestDevice.cacheDir(), 1000, 1000, 1000);
        TestDevice.launch();
        assertEquals(new File(TestDevice.cacheDir(), "f3").getPath(), EngineLib.getResourcePath(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withNoRoomAnywhereTheAlertShows() {
        // With no card and no stats registered for the cache, startup shows the alert.
        TestDevice.launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Not enough storage space!\nPlease insert a SD card.", shadowOf(alert).getMessage().toString());
    }
}
