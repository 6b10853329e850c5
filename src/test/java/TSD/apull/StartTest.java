/*
 * Launches the host directly and checks the three tab labels and their fixed 60 by 40 size, and
 * that switching tabs makes each tab's activity current: the local list, then the online and
 * recommended lists.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import phone.MediaStoreStub;

/** Start and the other tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void threeTabsWithMusicListInTheFirst() {
		// setUp comes before building the host so the stub store answers when the first tab
		// starts.
		MediaStoreStub.setUp(new File("stubs/sdcard"));
		FinalTTActivity app = Robolectric.buildActivity(FinalTTActivity.class).setup().get();
		TabHost host = app.getTabHost();
		TabWidget tabs = host.getTabWidget();
		assertEquals(3, tabs.getChildCount());
		String[] labels = { "本地音乐", "网络音乐", "天天推荐" };
		for (int i = 0; i < 3; i++) {
			View tab = tabs.getChildAt(i);
			assertEquals(labels[i], ((TextView) tab.findViewById(android.R.id.title)).getText().toString());
			assertEquals(60, tab.getLayoutParams().width);
			assertEquals(40, tab.getLayoutParams().height);
		}
		assertTrue(app.getCurrentActivity() instanceof MusicList);
		// Each tab's activity is started once by the stub LocalActivityManager, which
		// getCurrentActivity then reports.
		host.setCurrentTab(1);
		assertTrue(app.getCurrentActivity() instanceof OnlineMusicList);
		host.setCurrentTab(2);
		assertTrue(app.getCurrentActivity() instanceof AdviceMusicList);
	}
}
