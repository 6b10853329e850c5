/*
 * Listens for the media scanner's start and finish broadcasts and counts external audio rows in
 * MediaStore at each point. On start it stores the row count and shows a dialog. On finish it
 * queries again and keeps that cursor in the public static finishCursor. It then messages
 * MusicList.scanhandle, closes the dialog and toasts the difference. Both broadcasts must reach
 * the same receiver instance, because startCount and ad are fields.
 */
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
	private int startCount;
	private int finishCount;
	private AlertDialog.Builder builder = null;
	private AlertDialog ad = null;
	public static Cursor finishCursor;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			Cursor startCursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, null);
			startCount = startCursor.getCount();
			startCursor.close();
			System.out.println("count:" + count);
			builder = new AlertDialog.Builder(context);
			builder.setMessage("正在扫描存储卡...");
			ad = builder.create();
			ad.show();

		} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			// This cursor is not closed here; it stays open in the static field for other code to
			// read.
			finishCursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, null);
			// The message is sent before the count is worked out, and it carries no data.
			Message msg = MusicList.scanhandle.obtainMessage();
			msg.sendToTarget();
			finishCount = finishCursor.getCount();
			count = finishCount - startCount;
			// The difference is made absolute, so removed songs also show as added: 12 rows at
			// start and 9 at finish gives 3.
			if (count < 0) {
				count = 0 - count;
			}
			ad.cancel();
			Toast.makeText(context, "扫描完毕！共添加" + count + "首歌！", Toast.LENGTH_LONG)
					.show();
			
		}

	}

}
