/*
 * Launches the app over an empty temporary folder and checks that the local list has no rows and
 * that a dialog says there is no song.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

/** The local list with no song on the card. */
public class EmptyCardTest extends AppTest {
	/**
	 * TemporaryFolder gives the test a fresh empty folder, so the stub store's scan finds no audio
	 * file.
	 */
	@Rule
	public TemporaryFolder card = new TemporaryFolder();

	@Test
	public void noSongShowsTheDialog() {
		launch(card.getRoot());
		assertEquals(0, MusicList.MusicListView.getCount());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("歌曲提示信息", shadowOf(dialog).getTitle().toString());
		assertEquals("当前没有歌曲哦！", shadowOf(dialog).getMessage().toString());
	}
}
