package com.jalmevan.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalmevan.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceTest {

    @Before
    public void start() {
        TestDevice.start();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @Test
    public void anImageIsExportedAsRawRgba() throws Exception {
        // f1 is 4x2 pixels of 0x20A040, opaque.
        byte[] expected = new byte[12 + 4 * 2 * 4];
        byte[] head = {1, 2, 3, 4, 4, 0, 0, 0, 2, 0, 0, 0};
        System.arraycopy(head, 0, expected, 0, 12);
        for (int i = 12; i < expected.length; i += 4) {
            expected[i] = 0x20;
            expected[i + 1] = (byte) 0xA0;
            expected[i + 2] = 0x40;
            expected[i + 3] = (byte) 0xFF;
        }
        assertArrayEquals(expected, Files.readAllBytes(Paths.get(EngineLib.getResourcePath(1))));
    }

    @Test
    public void otherAssetsAreJoinedFromTheirPartsOrCopied() throws Exception {
        assertEquals("first part,second part", read(EngineLib.getResourcePath(2, ".bin")));
        assertEquals("whole asset", read(EngineLib.getResourcePath(3)));
        assertEquals("\u0001\u0001", read(EngineLib.getResourcePath("i.dat")));

        String missing = EngineLib.getResourcePath(9);
        assertEquals(new File(TestDevice.sdTemp(), "f9").getPath(), missing);
        assertFalse(new File(missing).exists());
    }

    @Test
    public void soundFilesOutliveTheNextExportAndOtherFilesDoNot() {
        String music = EngineLib.getResourcePath(3, ".mp3");
        String clip = EngineLib.getResourcePath(3, ".wav");
        String plain = EngineLib.getResourcePath(3);
        EngineLib.getResourcePath("i.dat");
        assertTrue(new File(music).exists());
        assertTrue(new File(clip).exists());
        assertFalse(new File(plain).exists());
    }
}
