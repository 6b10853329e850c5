/*
 * An empty tab activity: it calls the superclass onCreate and sets no content view.
 */
package TSD.apull;

import android.app.Activity;
import android.os.Bundle;

/**
 * 网络音乐
 */
public class OnlineMusicList extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
