/*
 * Holds one process-wide SoundPool as an enum singleton, with a map from raw resource ids to the
 * sound ids that pool returned, so each resource is loaded once. Every public method is
 * synchronized on the single instance. Each accessor creates the pool itself when it is missing,
 * so callers need no set-up call.
 */
package au.com.melridex.android.babyfeeding.utilities.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import java.util.HashMap;
import java.util.Map;

public enum SoundPoolCache {

	INSTANCE;
	
	private SoundPool soundPool;
	private Map<Integer, Integer> rawResourceToPoolResource; 
	
	/**
	 * Releases the old pool first and starts a new empty map, because sound ids from the old pool
	 * mean nothing to the new one. The pool allows ten simultaneous streams on the music stream.
	 */
	public synchronized SoundPool initialize() {
		release();
		
		rawResourceToPoolResource = new HashMap<Integer, Integer>();
		
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		
		return soundPool;
	}
	
	public synchronized void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public synchronized SoundPool getSoundPool() {
		checkInitialized();
		return soundPool;
	}
	
	/**
	 * Returns only an id already cached by preLoad, or null; it never loads anything.
	 */
	public synchronized Integer load(int soundResourceId) {
		checkInitialized();
		
		return rawResourceToPoolResource.get(soundResourceId);
	}

	public synchronized Integer preLoad(Context context, int soundResourceId) {
		checkInitialized();

		Integer sound = rawResourceToPoolResource.get(soundResourceId);
		if (sound == null) {
			int priority = 1;
			// SoundPool.load returns at once and decodes in the background, so this id may not be
			// playable straight away.
			sound = soundPool.load(context, soundResourceId, priority);
			FeedBabyLogger.d(getClass().getName(), "Pre-Loaded sound [" + soundResourceId + "]");
			rawResourceToPoolResource.put(soundResourceId, sound);
		} else {
			FeedBabyLogger.d(getClass().getName(), "Alread loaded [" + soundResourceId + "]. Ignoring...");
		}
		
		return sound;
	}

	public synchronized void remove(int soundResourceId) {
		FeedBabyLogger.d(getClass().getName(), "Pre-Loaded sound [" + soundResourceId + "] has failed. Removing from cache");
		checkInitialized();

		rawResourceToPoolResource.remove(soundResourceId);
	}
	
	private void checkInitialized() {
		if (rawResourceToPoolResource == null || soundPool == null) {
			// auto self-initialize
			initialize();
		}
	}
	
}
