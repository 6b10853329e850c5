package TSD.apull;

import android.app.Activity;

/**
 * 天天推荐
 */
public class AdviceMusicList extends Activity{
}
