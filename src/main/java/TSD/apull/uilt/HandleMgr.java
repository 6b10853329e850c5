/*
 * Refreshes the playback screen each time this handler gets any message, whatever its content. It
 * reads the shared player from MyMediaPlayer and the current track's map from MusicList, then
 * writes title, artist, cover, times and seek bar position into the static views of PlayActivity.
 */
package TSD.apull.uilt;

import TSD.apull.MusicList;
import TSD.apull.PlayActivity;
import TSD.apull.R;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/*
 * UI线程中的实时更新handler
 */
public class HandleMgr extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		UpDateUI();// 调用更新ui的方法
	}

	/**
	 * Each call indexes MusicList.MusicListDatas with MusicList.currentListItme, so that index
	 * must be inside the list when a message arrives.
	 */
	private void UpDateUI() {
		// The int is formatted as epoch milliseconds in UTC, so hours are dropped and no zone
		// offset is added: 3,725,000 ms shows as 02:05.
		SimpleDateFormat simFormatter = new SimpleDateFormat("mm:ss");
		simFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The maximum is reset on every refresh so it follows a track change; the progress set
		// below uses the same millisecond units.
		PlayActivity.mSeekBar.setMax(MyMediaPlayer.getPlayer().getDuration());
		// The track's "MusicData" value is also what ThreadControl.playMusic passes to
		// setDataSource; when no image comes back, the built-in drawable is shown instead.
		Bitmap bitmap = MusicList.getImageUilt.getImage(String.valueOf(MusicList.MusicListDatas
						.get(MusicList.currentListItme).get("MusicData")));
		if (bitmap == null) {
			PlayActivity.mImageView.setImageResource(R.drawable.aa);
		} else {
			PlayActivity.mImageView.setImageBitmap(bitmap);
		}
		PlayActivity.textView1.setText(String.valueOf(MusicList.MusicListDatas
				.get(MusicList.currentListItme).get("MusicTitle")));
		PlayActivity.textView2.setText(String.valueOf(MusicList.MusicListDatas
				.get(MusicList.currentListItme).get("MusicArtist")));
		// textView3 and textView4 both get the current position, while textView5 gets the total
		// duration.
		PlayActivity.textView3.setText(simFormatter.format(MyMediaPlayer.getPlayer().getCurrentPosition()));
		PlayActivity.textView4.setText(simFormatter.format(MyMediaPlayer.getPlayer().getCurrentPosition()));
		PlayActivity.textView5.setText(simFormatter.format(MyMediaPlayer.getPlayer().getDuration()));
		PlayActivity.mSeekBar
				.setProgress(MyMediaPlayer.getPlayer().getCurrentPosition());
	}
}
