/*
 * Checks that the exit menu item asks first, keeps the app on the negative answer and ends the
 * process on the positive one, and that back in the list tab ends it at once. A security manager
 * turns System.exit into a thrown Exit so the test survives the call.
 */
package TSD.apull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import TSD.apull.uilt.ThreadControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.security.Permission;

/** Exit and back: both stop the play thread and end the process. */
public class ExitTest extends AppTest {
	/**
	 * Thrown in place of exiting; being unchecked, it passes out of checkExit and up through the
	 * click.
	 */
	static class Exit extends SecurityException {
	}

	@After
	public void allowExit() {
		// Removes the throwing manager so later tests are not blocked from exiting.
		System.setSecurityManager(null);
	}

	/**
	 * The flag is set true first, so finding it false afterwards shows the exit path cleared it
	 * and set the state to STOP.
	 */
	static void expectExit(Runnable action) {
		ThreadControl.setStopThread(true);
		try {
			action.run();
			fail("System.exit was not called");
		} catch (Exit e) {
			assertEquals(ThreadControl.STOP, ThreadControl.getThreadState());
			assertFalse(ThreadControl.isStopThread());
		}
	}

	@Test
	public void exitAsksFirstAndBackEndsAtOnce() {
		launch(new File("stubs/sdcard"));
		// checkPermission is emptied so only exit is refused; otherwise setSecurityManager(null)
		// in allowExit would be denied too.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		// Menu.FIRST + 1 is the item whose dialog asks about exiting.
		shadowOf((Activity) app).clickMenuItem(Menu.FIRST + 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您真的要退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(ThreadControl.isStopThread());
		assertFalse(app.isFinishing());

		shadowOf((Activity) app).clickMenuItem(Menu.FIRST + 1);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		expectExit(() -> {
			again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});

		// Back goes to the list tab's activity, which both exits and finishes itself.
		expectExit(() -> list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(list.isFinishing());
	}
}
