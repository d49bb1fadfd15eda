/*
 * Checks EngineLib's bitmap loading and saving using real graphics code. Before each test, the
 * game is started and a 2000x1000 PNG is written to the cache folder. loadBitmap returns the
 * pixels as a buffer with 4 bytes per pixel and writes the width and height it chose into the
 * int[2] it is given. saveBitmap writes a JPEG and hands its path to the media scanner.
 */
package com.jalmevan.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.jalmevan.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTest {
    private String landscape;

    @Before
    public void start() throws Exception {
        TestDevice.start();
        landscape = new File(TestDevice.cacheDir(), "landscape.png").getPath();
        try (FileOutputStream out = new FileOutputStream(landscape)) {
            // A new ARGB_8888 bitmap is all transparent pixels. Only its size matters here.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertLoads(int[] expected, ByteBuffer pixels, int[] size) {
        assertArrayEquals(expected, size);
        // For example, 1024x512 needs 1024*512*4 = 2,097,152 bytes.
        assertEquals(expected[0] * expected[1] * 4, pixels.capacity());
    }

    @Test
    public void loadBitmapScalesByMode() {
        int[] size = new int[2];
        // With a 300x200 target, mode 0 gives 1024x512, mode 1 gives 100x200 and mode 2 gives
        // 300x150. Mode 2 keeps the 2:1 shape within 300 wide.
        assertLoads(new int[] {1024, 512}, EngineLib.loadBitmap(landscape, size, 300, 200, 0), size);
        assertLoads(new int[] {100, 200}, EngineLib.loadBitmap(landscape, size, 300, 200, 1), size);
        assertLoads(new int[] {300, 150}, EngineLib.loadBitmap(landscape, size, 300, 200, 2), size);
    }

    @Test
    public void aMissingFileGivesNullAndLeavesTheSize() {
        int[] size = {7, 7};
        // For a missing file, the call returns null and the size array keeps its 7, 7.
        assertNull(EngineLib.loadBitmap(landscape + ".gone", size, 300, 200, 0));
        assertArrayEquals(new int[] {7, 7}, size);
    }

    @Test
    public void saveBitmapWritesAJpegForTheMediaScanner() {
        // The buffer is 4x2 pixels at 4 bytes each, 32 bytes in all, and all zero.
        String path = EngineLib.saveBitmap("shot", ByteBuffer.allocateDirect(4 * 2 * 4), 4, 2);
        String folder = new File(TestDevice.sdTemp().getParentFile(), "shot_").getPath();
        // The file must be in the CreatureStumble folder on the card, with a name starting "shot_"
        // and ending ".jpg".
        assertTrue(path, path.matches(Pattern.quote(folder) + "[^/]+\\.jpg"));
        assertTrue(new File(path).length() > 0);
        // The same path must be the one passed to the media scanner.
        assertEquals(path, ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }
}
