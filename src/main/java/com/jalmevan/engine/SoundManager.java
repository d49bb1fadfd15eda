/*
 * Plays short clips through a SoundPool and one looping music track through a MediaPlayer, getting
 * each file by copying its resource id out through EngineLib.getResourcePath. A clip must be
 * loaded before play can find it in the id map. Music starts by itself once asynchronous
 * preparation finishes. stopAll halts every clip stream started so far and releases the player, so
 * another track can then be loaded.
 */
package com.jalmevan.engine;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SoundManager implements MediaPlayer.OnPreparedListener, SoundPool.OnLoadCompleteListener {

    private SoundPool soundPool;
	private boolean mediaPlaying;
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Stream ids of every clip played, kept so stopAll can stop them; only stopAll clears this
     * list.
     */
    private ArrayList<Integer> streamIds = new ArrayList<Integer>();
    private Activity context;
	
	public static final String CLIP_EXT = "wav";
	public static final String MUSIC_EXT = "mp3";
	private MediaPlayer mp;

    public SoundManager() {
        // At most 5 clips play at once, on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(this);
        soundPoolMap = new HashMap<Integer, Integer>();
    }

    public void setContext(Activity context) {
        this.context = context;
    }

	public void loadSoundClip(int resId) {
		// Writes the .wav copy first. The next call copies the asset again with no extension and
		// returns that path, which is the file the pool loads.
		EngineLib.getResourcePath(resId, "."+CLIP_EXT); 
		int soundId = soundPool.load(EngineLib.getResourcePath(resId), 0);
        soundPoolMap.put(resId, soundId);
	}
	
	public void playSoundClip(int resId) {
		if (EngineLib.DEV_BUILD) System.out.println("//////////////////// playClip: "+resId);
	    float volume = 1.0f;
	    Integer sid = soundPoolMap.get(resId);
	    if (sid != null) {
	    	// Volume 1 on both channels, priority 1, no loop (0) and normal rate; ids that were
	    	// never loaded are ignored.
	    	streamIds.add(soundPool.play(sid, volume, volume, 1, 0, 1f));
	    }
	}

    public void load(int resId) {
		// Only one track exists at a time: a load while a player exists is ignored until stopAll
		// clears it.
		if (mp == null) {
			if (EngineLib.DEV_BUILD) System.out.println(">>> java SoundManager.load: "+resId);
			mp = new MediaPlayer();

			try {
				mp.setOnPreparedListener(this);
				mp.setDataSource(EngineLib.getResourcePath(resId, "."+MUSIC_EXT));
				// Returns at once; onPrepared starts playback when the player is ready.
				mp.prepareAsync(); 
			} catch(Exception e) {
				e.printStackTrace();
 			}
		}
    }

    public void unload(int resId) {
        soundPool.unload(soundPoolMap.get(resId));
        soundPoolMap.remove(resId);
    }

    public void unloadAll() {
        soundPool.release();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap.clear();
    }

    public void play(int resId) {
		if (EngineLib.DEV_BUILD) System.out.println("//////////////////// play: "+resId);
        float volume = 1.0f;
        Integer sid = soundPoolMap.get(resId);
        if (sid != null) {
            streamIds.add(soundPool.play(sid, volume, volume, 1, 0, 1f));
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) { }
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (EngineLib.DEV_BUILD) System.out.println(">>> java SoundManager.onPrepared: start");
		mp.start();
		// Looping is turned on after start, and mediaPlaying lets pause and resume act only once
		// playback has begun.
		mp.setLooping(true);
		mediaPlaying = true;
	}

    public void stopAll() {
		if (EngineLib.DEV_BUILD) System.out.println("--------------- stopAll");
        Iterator<Integer> itr = streamIds.iterator();
        while (itr.hasNext()) {
            int id = itr.next();
            soundPool.stop(id);
        }
        streamIds.clear();

		if (mp != null) {
			mp.stop();
			mp.release();
			// Release frees the player, and setting it to null lets the next load create a new
			// one.
			mp = null;
            mediaPlaying = false;
		}
    }
	
	public void pauseMedia() {
		if (mediaPlaying && mp != null) {
			mp.pause();
		}
	}
	
	public void resumeMedia() {
		if (mediaPlaying && mp != null) {
			mp.start();
		}
	}
}
