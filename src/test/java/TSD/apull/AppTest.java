package TSD.apull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TSD.apull.uilt.MyMediaPlayer;
import TSD.apull.uilt.ThreadControl;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import phone.MediaStoreStub;

/** Launches the app over a storage folder, one launch a test class, and reads its song list. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<FinalTTActivity> host;
	FinalTTActivity app;
	MusicList list;

	void launch(File card) {
		MediaStoreStub.setUp(card);
		host = Robolectric.buildActivity(FinalTTActivity.class).setup();
		app = host.get();
		list = (MusicList) app.getLocalActivityManager().getActivity("tab1");
	}

	/** The row at an adapter position, counted from the first one on screen. */
	View row(int position) {
		return MusicList.MusicListView.getChildAt(position - MusicList.MusicListView.getFirstVisiblePosition());
	}

	void tap(int position) {
		MusicList.MusicListView.performItemClick(row(position), position, position);
	}

	String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	int icon(int position) {
		return shadowOf(((ImageView) row(position).findViewById(R.id.musicitem_img0)).getDrawable()).getCreatedFromResId();
	}

	/** Reads the player without creating it, which is the play thread's first task. */
	static boolean plays(String file) {
		MediaPlayer player = MyMediaPlayer.Player;
		return player != null && player.isPlaying() && shadowOf(player).getDataSource()
				.equals(DataSource.toDataSource(new File("stubs/sdcard/" + file).getAbsolutePath()));
	}

	/**
	 * Runs the main looper until the condition holds and the play thread has taken its last
	 * command, giving the app's threads real time. A command sent while the thread still handles
	 * the one before would be lost when it resets the state to 0.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		BooleanSupplier done = () -> condition.getAsBoolean() && ThreadControl.getThreadState() == 0;
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
