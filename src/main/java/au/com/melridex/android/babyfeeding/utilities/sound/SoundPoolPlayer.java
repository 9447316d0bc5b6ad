/*
 * Plays sound resources through the shared SoundPoolCache on background threads, retrying while
 * the pool reports failure. It remembers every stream it started so that stopAll can stop them.
 * The stream id set is locked on each access, because play threads add to it while stopAll may be
 * iterating over it.
 */
package au.com.melridex.android.babyfeeding.utilities.sound;

import android.app.Activity;
import android.media.SoundPool;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import java.util.HashSet;
import java.util.Set;

public class SoundPoolPlayer {
	
	/**
	 * Milliseconds that loadAndPlay keeps retrying before giving up.
	 */
	public static final int MAX_TIME_TO_RETRY = 4000;
	private final Activity activity;
	
	private Set<Integer> playedSoundResponses;
	
	public SoundPoolPlayer(Activity activity) {
		this.activity = activity;
		this.playedSoundResponses = new HashSet<Integer>();
	}

	public void stopAll() {
		SoundPool soundPool = SoundPoolCache.INSTANCE.getSoundPool();
		
		synchronized (playedSoundResponses) {
			for (Integer soundResponse : playedSoundResponses) {
				soundPool.stop(soundResponse);
			}
		}
	}
	
	/**
	 * Tries the cached sound id first, and falls back to reloading when none is cached or playing
	 * it fails.
	 */
	public void playReliably(final int soundResource) {
		new Thread() {

			public void run() {
				SoundPool soundPool = SoundPoolCache.INSTANCE.getSoundPool();
				
				Integer sound = SoundPoolCache.INSTANCE.load(soundResource);
				if (sound == null) {
					loadAndPlay(soundPool, soundResource);
				} else {
					boolean failed = playOrFail(soundPool, sound);
					if (failed) {
						loadAndPlay(soundPool, soundResource);
					}
				}
			};
		}.start();
	}

	/**
	 * Dropping the cache entry before preLoad forces a fresh SoundPool.load, and then play is
	 * retried immediately until it succeeds. For example, a sound still failing 4,001 ms after the
	 * first attempt is abandoned without any error.
	 */
	private void loadAndPlay(final SoundPool soundPool, int soundResourceId) {

		// try to unload from soundpool, in case it is stale, before loading again to obtain latest streamId
		SoundPoolCache.INSTANCE.remove(soundResourceId);
		Integer toPlay = SoundPoolCache.INSTANCE.preLoad(activity, soundResourceId);
		
		long now = System.currentTimeMillis();
		FeedBabyLogger.i("===========+>", "Trying to play reliably " + now);
		while (true) {
			boolean failed = playOrFail(soundPool, toPlay);
			if (!failed) {
				return;
			}
			long performedAt = System.currentTimeMillis();
			FeedBabyLogger.d("===========+>", "failed after " + (performedAt - now));
			
			if ((performedAt - now) > MAX_TIME_TO_RETRY) {
				return;
			}
		}
	}

	private boolean playOrFail(SoundPool soundPool, int toPlay) {
		// SoundPool.play returns a stream id, or 0 when it could not play. Here both channels play
		// at 0.9 volume, with priority 1, no loop and normal rate.
		int play = soundPool.play(toPlay, 0.9f, 0.9f, 1, 0, 1f);
		boolean failed = play < 1;
		if (!failed) {
			synchronized (playedSoundResponses) {
				playedSoundResponses.add(play);
			}
		}
		
		return failed;
	}
	
}
