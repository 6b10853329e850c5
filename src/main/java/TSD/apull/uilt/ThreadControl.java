/*
 * Runs a background loop that checks a static command code every 900 ms and applies it to the
 * shared MyMediaPlayer. Code 1 plays the current MusicList track, 2 stops or rewinds, and 3 pauses
 * or resumes. Callers set the code with setThreadState; the loop resets it to 0 after handling, so
 * each command runs once. The constructor sets the run flag and starts the thread, and
 * setStopThread(false) ends the loop after its current sleep. The static play methods run on
 * whichever thread calls them.
 */
package TSD.apull.uilt;

import TSD.apull.MusicList;
import TSD.apull.PlayActivity;

import android.media.MediaPlayer;
import android.os.Message;

import java.io.IOException;

/*
 * 控制音乐播放的线程类，主要有停止，播放，暂停
 */

public class ThreadControl implements Runnable {

	/**
	 * 代表线程的状态
	 **/
	public static final int PALAY = 1;
	public static final int STOP = 2;
	public static final int PAUSE = 3;
	/**
	 * The value 0 means no pending command; volatile lets the loop see writes made by other
	 * threads.
	 */
	public static volatile int threadState = 0;
	/** 线程是否继续运行 **/
	private static volatile boolean isStopThread = false;

	/**
	 * Every instance starts its own thread, and all of them poll the same static flags.
	 */
	public ThreadControl() {
		ThreadControl.setStopThread(true);
		new Thread(this).start();
	}

	public static int getThreadState() {
		return threadState;
	}

	public static void setThreadState(int threadState) {
		ThreadControl.threadState = threadState;
	}

	public static boolean isStopThread() {
		return isStopThread;
	}

	public static void setStopThread(boolean isStopThread) {
		ThreadControl.isStopThread = isStopThread;
	}

	@Override
	public void run() {
		// A command that throws is logged and dropped, and the loop goes on polling.
		while (ThreadControl.isStopThread()) {
			try {
				// Because the sleep comes first, a command can wait up to 900 ms before it runs.
				Thread.sleep(900);
				switch (ThreadControl.getThreadState()) {

				case PALAY:
					playMusic();
					ThreadControl.setThreadState(0);
					break;
				case STOP:				
					stop();
					ThreadControl.setThreadState(0);
					break;
				case PAUSE:
					pause();
					ThreadControl.setThreadState(0);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ThreadControl.setThreadState(0);
			}
		}
	}

	private void stop() throws IOException {
		if (MyMediaPlayer.getPlayer().isPlaying()) {
			MyMediaPlayer.getPlayer().stop();
		} else {
			// When nothing is playing, stop only rewinds to the start instead of stopping.
			MyMediaPlayer.getPlayer().seekTo(0);
		}

	}

	private void pause() throws IOException {
		if (MyMediaPlayer.getPlayer().isPlaying()) {
			MyMediaPlayer.getPlayer().pause();
		} else {
			// When not playing, the player is prepared and moved to the seek bar's saved time
			// rather than paused; start is not called here.
			MyMediaPlayer.getPlayer().prepare();
			MyMediaPlayer.getPlayer().seekTo(PlayActivity.seekBarCurTime);
		}

	}

	public static void playMusic() {

		try {
			// Reset comes first so that setDataSource is accepted whatever state the player was
			// left in.
			MyMediaPlayer.getPlayer().reset();
			MyMediaPlayer.getPlayer().setDataSource(
					(String) MusicList.MusicListDatas.get(
							MusicList.currentListItme).get("MusicData"));
			MyMediaPlayer.getPlayer().prepare();
			MyMediaPlayer.getPlayer().start();
			// Both listeners are installed again on each play, on whatever player getPlayer
			// returns at that moment.
			MyMediaPlayer.getPlayer().setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							playNextMusic();
						}
					});

			MyMediaPlayer.getPlayer().setOnErrorListener(
					new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							MyMediaPlayer.getPlayer().release();
							// The released player is dropped, so the next play gets a new one.
							MyMediaPlayer.setPlayer(null);
							// Returning false makes the platform call the completion listener
							// next, which moves on to the next track using a newly created player.
							return false;
						}
					});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This notifies MusicList.myHand and replays the track at the current index; it does not
	 * change currentListItme itself.
	 */
	public static void playBeforMusic() {
		Message msg = MusicList.myHand.obtainMessage();
		msg.sendToTarget();
		playMusic();
	}

	public static void playNextMusic() {

		Message msg = MusicList.myHand.obtainMessage();
		msg.sendToTarget();
		// The index wraps to the first track, so with 5 tracks index 4 goes to 0; the message is
		// sent before the index changes.
		if (MusicList.currentListItme + 1 >= MusicList.MusicListDatas.size()) {
			MusicList.currentListItme = 0;
		} else {
			MusicList.currentListItme++;
		}
		playMusic();
	}

}
