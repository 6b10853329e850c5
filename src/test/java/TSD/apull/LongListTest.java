/*
 * Fills a temporary card with twelve copies of one untagged file, so the list has more rows than
 * the screen shows, then presses the player's previous button from row 0.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import TSD.apull.uilt.MyMediaPlayer;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** The player with more songs than the list shows: previous reaches rows below the screen. */
public class LongListTest extends AppTest {
	@Rule
	public TemporaryFolder card = new TemporaryFolder();

	@Test
	public void previousWrapsToARowBelowTheScreen() throws Exception {
		// Files 10.mp3 to 21.mp3 sort to rows 0 to 11, each titled by its file name.
		for (int i = 10; i < 22; i++) {
			Files.copy(new File("stubs/sdcard/rain.mp3").toPath(), card.getRoot().toPath().resolve(i + ".mp3"));
		}
		launch(card.getRoot());
		tap(0);
		waitFor(() -> MyMediaPlayer.Player != null && MyMediaPlayer.Player.isPlaying());
		FinalTTActivity.Showbtn.performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		View previous = Robolectric.buildActivity(PlayActivity.class, intent).setup().get().findViewById(R.id.button1);

		previous.performClick();
		// Previous from row 0 wraps to the last row, index 11, titled 21.
		waitFor(() -> MusicList.oldindex == 11 && "21".equals(FinalTTActivity.Showbtn.getText().toString()));
		previous.performClick();
		waitFor(() -> MusicList.oldindex == 10);
		// icon reads a child view of the list, so it works only while row 10 is on screen.
		assertEquals(R.drawable.list_pause_state, icon(10));
	}
}
