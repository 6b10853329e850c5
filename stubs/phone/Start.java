/*
 * The app's start: it plays the host's part and no more. It sets up the stand-ins over a storage
 * folder (-Dsdcard, by default stubs/sdcard), launches FinalTTActivity under Robolectric and
 * writes the screen to a PNG (-Dpng, by default target/screen.png), whose path it prints.
 */
package phone;

import TSD.apull.FinalTTActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MediaStoreStub.setUp(new File(System.getProperty("sdcard", "stubs/sdcard")));
		View screen = Robolectric.buildActivity(FinalTTActivity.class).setup().get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
	}
}
