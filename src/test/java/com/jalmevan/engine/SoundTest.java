/*
 * Exercises EngineLib.soundManager by reading its private fields "soundPool" and "mp" through
 * reflection. Short clips play through the SoundPool from the exported f<n> file, and music plays
 * through a MediaPlayer that is built again after a stop.
 */
package com.jalmevan.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.jalmevan.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Before
    public void start() {
        TestDevice.start();
    }

    private static MediaPlayer music() {
        return ReflectionHelpers.getField(EngineLib.soundManager, "mp");
    }

    @Test
    public void aLoadedClipPlaysThroughTheSoundPool() {
        SoundPool pool = ReflectionHelpers.getField(EngineLib.soundManager, "soundPool");
        // loadSoundClip(3) is expected to load the exported temp file f3.
        String clip = new File(TestDevice.sdTemp(), "f3").getPath();
        EngineLib.loadSoundClip(3);
        // Clip 9 was never loaded, so playing it must not play f3.
        EngineLib.playSoundClip(9);
        assertFalse(shadowOf(pool).wasPathPlayed(clip));
        EngineLib.playSoundClip(3);
        assertTrue(shadowOf(pool).wasPathPlayed(clip));
    }

    @Test
    public void musicLoopsOncePreparedPausesResumesAndStops() {
        // Robolectric's MediaPlayer rejects a data source it has no media info for. This gives
        // every source a default entry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        EngineLib.loadSound(3);
        // Lets the queued preparation finish, after which the music must be playing and looping.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer mp = music();
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());

        EngineLib.pauseSound();
        assertFalse(mp.isPlaying());
        EngineLib.resumeSound();
        assertTrue(mp.isPlaying());

        EngineLib.stopAllSounds();
        // stopAllSounds drops the player, so the field is null.
        assertNull(music());
        EngineLib.loadSound(3);
        // The next loadSound builds a new player rather than reusing the old one.
        assertNotSame(mp, music());
    }
}
