/*
 * Starts with one song on a temporary card, copies a second file in after launch and picks the
 * scan menu item; the list should grow to two rows and a toast should report one added song.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Scan: a song added to the card after the start shows after 扫描SDcard. */
public class ScanTest extends AppTest {
	@Rule
	public TemporaryFolder card = new TemporaryFolder();

	@Test
	public void scanAddsTheNewSong() throws Exception {
		Files.copy(new File("stubs/sdcard/rain.mp3").toPath(), card.getRoot().toPath().resolve("rain.mp3"));
		launch(card.getRoot());
		assertEquals(1, MusicList.MusicListView.getCount());
		// wind.mp3 is a copy of dusk.mp3, so it keeps the tag title 晚风, and in path order it
		// follows rain.mp3 at row 1.
		Files.copy(new File("stubs/sdcard/Seasons/dusk.mp3").toPath(), card.getRoot().toPath().resolve("wind.mp3"));

		shadowOf((Activity) app).clickMenuItem(Menu.FIRST);
		// The toast comes after the stub scanner's posted rescan, so waitFor idles the main looper
		// until it shows.
		waitFor(() -> "扫描完毕！共添加1首歌！".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog scanning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在扫描存储卡...", shadowOf(scanning).getMessage().toString());
		// The scanning dialog is already dismissed by the time the finished toast appears.
		assertFalse(scanning.isShowing());
		assertEquals(2, MusicList.MusicListView.getCount());
		assertEquals("晚风", text(1, R.id.musicitem_tv1));
	}
}
