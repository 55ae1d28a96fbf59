package com.jalvaza.drinkinggames;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound once, releasing its player when the sound completes.
 */
public class MediaHelper {

	private Context context;

	public MediaHelper(Context context) {
		this.context = context;
	}

	public void playSoundFile(int soundId) {
		MediaPlayer player = MediaPlayer.create(context, soundId);
		// create returns null when the sound cannot be prepared; the game goes on silently.
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
