/*
 * Walks the player screen: the toast when no song is chosen, opening PlayActivity from the host's
 * show button, its labels, times, seek bar and picture, next and previous with wraparound over the
 * three stub rows, pause, stop, seeking, the volume keys and button, and the move on after a
 * playback error. Each check reads the shared static player, list and screen fields after waitFor
 * gives the play thread time to take the command.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TSD.apull.uilt.MyMediaPlayer;
import TSD.apull.uilt.ThreadControl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;

/** Opening the player, its screen, its controls and the volume. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest extends AppTest {
	static int position() {
		return MyMediaPlayer.getPlayer().getCurrentPosition();
	}

	/**
	 * Waits for file to play and the row to show the pause icon, then checks that no other row
	 * shows it and that MusicList.oldindex equals position.
	 */
	void playsRow(int position, String file) throws InterruptedException {
		waitFor(() -> plays(file) && icon(position) == R.drawable.list_pause_state);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == position ? R.drawable.list_pause_state : R.drawable.fly5885, icon(i));
		}
		assertEquals(position, MusicList.oldindex);
	}

	@Test
	public void playerScreenAndControls() throws Exception {
		// A zone with a half-hour offset: times are shown as lengths, not clock times.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		launch(new File("stubs/sdcard"));
		FinalTTActivity.Showbtn.performClick();
		assertEquals("您没有选择播放音乐，请选择！", ShadowToast.getTextOfLatestToast());
		// With no song chosen the show button only toasts and starts no activity.
		assertNull(shadowOf(list).getNextStartedActivity());

		tap(0);
		waitFor(() -> plays("Seasons/dawn.mp3"));
		FinalTTActivity.Showbtn.performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		int length = MyMediaPlayer.getPlayer().getDuration();
		// After 1.2 s the labels read 00:01, so elapsed time is cut down to whole seconds;
		// formatted as a clock time in this zone it would be off by half an hour.
		waitFor(() -> "00:01".equals(PlayActivity.textView3.getText().toString()));
		assertEquals("晨光", PlayActivity.textView1.getText().toString());
		assertEquals("小林", PlayActivity.textView2.getText().toString());
		assertEquals("00:01", PlayActivity.textView4.getText().toString());
		assertEquals("00:02", PlayActivity.textView5.getText().toString());
		// The seek bar spans the whole song in milliseconds and follows the player's position.
		assertEquals(length, PlayActivity.mSeekBar.getMax());
		assertEquals(position(), PlayActivity.mSeekBar.getProgress());
		BitmapDrawable picture = (BitmapDrawable) PlayActivity.mImageView.getDrawable();
		assertEquals(0xffcc3333, picture.getBitmap().getPixel(0, 0));

		// button5 steps forward and button1 back; the order 0→1→0→2→0→2 covers both wraps,
		// previous from 0 to 2 and next from 2 to 0.
		play.findViewById(R.id.button5).performClick();
		playsRow(1, "Seasons/dusk.mp3");
		assertEquals("晚风", FinalTTActivity.Showbtn.getText().toString());
		// For dusk.mp3 the screen shows the drawable aa where dawn.mp3 showed its embedded
		// picture.
		waitFor(() -> shadowOf(PlayActivity.mImageView.getDrawable()).getCreatedFromResId() == R.drawable.aa);
		play.findViewById(R.id.button1).performClick();
		playsRow(0, "Seasons/dawn.mp3");
		assertEquals("晨光", FinalTTActivity.Showbtn.getText().toString());
		play.findViewById(R.id.button1).performClick();
		playsRow(2, "rain.mp3");
		play.findViewById(R.id.button5).performClick();
		playsRow(0, "Seasons/dawn.mp3");
		play.findViewById(R.id.button1).performClick();
		playsRow(2, "rain.mp3");
		// Tapping the playing row in the list pauses it and a second tap resumes it, while the
		// player screen stays open.
		tap(2);
		waitFor(() -> !MyMediaPlayer.getPlayer().isPlaying());
		tap(2);
		waitFor(() -> plays("rain.mp3"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		int paused = position();
		// button2 toggles pause; resuming keeps the paused position even after 500 ms of clock.
		play.findViewById(R.id.button2).performClick();
		waitFor(() -> !MyMediaPlayer.getPlayer().isPlaying());
		// A pause command while paused fails, and the play thread goes on taking commands.
		ThreadControl.setThreadState(ThreadControl.PAUSE);
		waitFor(() -> ThreadControl.getThreadState() == 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		play.findViewById(R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyMediaPlayer.getPlayer().isPlaying());
		assertEquals(paused, position());

		// button3 stops; pressed again it plays from 0, unlike pause.
		play.findViewById(R.id.button3).performClick();
		waitFor(() -> !MyMediaPlayer.getPlayer().isPlaying());
		play.findViewById(R.id.button3).performClick();
		waitFor(() -> plays("rain.mp3"));
		assertEquals(0, position());

		PlayActivity.mSeekBar.setProgress(1500);
		// The seek happens when tracking stops, so the listener is called by hand after setting
		// the progress.
		shadowOf(PlayActivity.mSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(PlayActivity.mSeekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1500, position());

		AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
		// Volume 3, up to 4 with DPAD_UP, which onKeyDown reports as handled, down twice to 2,
		// then voiceBtn1 raises it one step to 3.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		assertTrue(play.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		play.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		play.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		play.findViewById(R.id.voiceBtn1).performClick();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// None of the volume controls closes the screen.
		assertFalse(play.isFinishing());

		// A playback error moves on to the next song on a new player.
		shadowOf(MyMediaPlayer.Player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// rain.mp3 at row 2 was playing, so the next song wraps to row 0.
		playsRow(0, "Seasons/dawn.mp3");
	}
}
