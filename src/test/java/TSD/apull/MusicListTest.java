/*
 * Drives the local list over the stub card's three songs: the rows' texts and icons, tapping to
 * play, pause and restart, moving on when a song ends, and cycling the play mode. Each tap changes
 * icons and the host's labels at once, while playback waits on the play thread through waitFor.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TSD.apull.uilt.MyMediaPlayer;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The local list, playing a row, the play mode and a song's end. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicListTest extends AppTest {
	@Test
	public void listPlaysTappedRowsAndMovesOnAtTheEnd() throws Exception {
		launch(new File("stubs/sdcard"));
		// rain.mp3 has no tags, so its title comes from the file name and the shown artist and
		// album are the app's own labels, not the store's values.
		String[][] rows = { { "晨光", "小林", "四季" }, { "晚风", "小林", "四季" }, { "rain", "未知艺术家", "未知专辑" } };
		assertEquals(3, MusicList.MusicListView.getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i][0], text(i, R.id.musicitem_tv1));
			assertEquals(rows[i][1], text(i, R.id.musicitem_tv2));
			assertEquals(rows[i][2], text(i, R.id.musicitem_tv3));
			assertEquals(R.drawable.fly5885, icon(i));
		}

		tap(0);
		assertEquals(R.drawable.list_pause_state, icon(0));
		assertEquals("晨光", FinalTTActivity.Showbtn.getText().toString());
		BitmapDrawable picture = (BitmapDrawable) FinalTTActivity.musicImage.getDrawable();
		assertEquals(0xffcc3333, picture.getBitmap().getPixel(0, 0));
		waitFor(() -> plays("Seasons/dawn.mp3"));
		// 800 ms of clock lets the position move, so the later check can tell a restart from a
		// resume.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// Tapping the playing row pauses it and swaps its icon back to the play state.
		tap(0);
		assertEquals(R.drawable.list_play_state, icon(0));
		waitFor(() -> !MyMediaPlayer.getPlayer().isPlaying());
		tap(0);
		waitFor(() -> plays("Seasons/dawn.mp3"));
		// A second tap starts the song again from the beginning, so the position is below the 800
		// ms already played.
		assertTrue(MyMediaPlayer.getPlayer().getCurrentPosition() < 800);

		tap(1);
		assertEquals(R.drawable.fly5885, icon(0));
		assertEquals(R.drawable.list_pause_state, icon(1));
		assertEquals("晚风", FinalTTActivity.Showbtn.getText().toString());
		waitFor(() -> plays("Seasons/dusk.mp3"));

		// Idling 2.5 s lets dusk.mp3 finish; in the all-songs mode the list then plays the next
		// row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		waitFor(() -> plays("rain.mp3"));
		assertEquals(R.drawable.fly5885, icon(1));
		assertEquals(R.drawable.list_pause_state, icon(2));
		assertEquals("rain", FinalTTActivity.Showbtn.getText().toString());

		Button mode = FinalTTActivity.Stylebtn;
		// Each click moves the mode on: 单曲, 随机, then back to 全部音乐.
		for (String label : new String[] { "单曲", "随机", "全部音乐" }) {
			mode.performClick();
			assertEquals(label, mode.getText().toString());
		}

		// A recreated host, as after a rotation, is the one that the list updates.
		host.recreate();
		// The static Showbtn and Stylebtn now hold the recreated host's views, so these checks
		// read the new screen.
		tap(0);
		assertEquals("晨光", FinalTTActivity.Showbtn.getText().toString());
		FinalTTActivity.Stylebtn.performClick();
		assertEquals("单曲", FinalTTActivity.Stylebtn.getText().toString());
	}
}
