package TSD.apull.uilt;

import TSD.apull.MusicList;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

/*
 * 监听sd卡扫描是否完毕
 */
public class ScanSdReceiver extends BroadcastReceiver {
	private int count;
	private int count1;
	private int count2;
	private AlertDialog.Builder builder = null;
	private AlertDialog ad = null;
	public static Cursor c1;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Stores the audio row count at scan start, so the finish branch can compute how many were
		// added.
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			Cursor c1 = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, null);
			count1 = c1.getCount();
			c1.close();
			System.out.println("count:" + count);
			builder = new AlertDialog.Builder(context);
			builder.setMessage("正在扫描存储卡...");
			ad = builder.create();
			ad.show();

		} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			c1 = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, null);
			// Sends an empty message to MusicList's handler when scanning is done.
			Message msg2 = MusicList.scanhandle.obtainMessage();
			msg2.sendToTarget();
			count2 = c1.getCount();
			// The count is the absolute difference, so removals also count. For example, 120 rows
			// before and 115 after reports 5.
			count = count2 - count1;
			if (count < 0) {
				count = 0 - count;
			}
			ad.cancel();
			Toast.makeText(context, "扫描完毕！共添加" + count + "首歌！", Toast.LENGTH_LONG)
					.show();
			
		}

	}

}
