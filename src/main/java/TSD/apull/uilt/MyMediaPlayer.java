/*
 * Holds one MediaPlayer in a static field and creates it on the first get; setPlayer(null) makes
 * the next get build a new one.
 */
package TSD.apull.uilt;

import android.media.MediaPlayer;

public class MyMediaPlayer {
	public static MediaPlayer Player = null;

	public static MediaPlayer getPlayer() {

		if (Player == null) {
			Player = new MediaPlayer();
		}
		return Player;
	}

	public static void setPlayer(MediaPlayer player) {
		Player = player;
	}
}
