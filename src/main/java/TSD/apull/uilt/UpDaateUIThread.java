/*
 * Keeps one runnable, created on first request, that runs on its own thread and sends an empty
 * message to PlayActivity.myHandleMg about every 900 ms while the static state flag is true.
 * Setting the flag false ends the loop after its sleep.
 */
package TSD.apull.uilt;

import TSD.apull.PlayActivity;

import android.os.Message;

/*
 * 定时更新播放界面ui的线程,单例
 */
public class UpDaateUIThread implements Runnable {
	static UpDaateUIThread upDaateUIThread;
	static volatile Boolean UpDaateUIThreadState = false;

	public static Boolean getUpDaateUIThreadState() {
		return UpDaateUIThreadState;
	}

	public static void setUpDaateUIThreadState(Boolean UpDaateUIThreadState) {
		UpDaateUIThread.UpDaateUIThreadState = UpDaateUIThreadState;
	}

	public static UpDaateUIThread getUpDaateUIThread() {
		if (upDaateUIThread == null) {
			upDaateUIThread = new UpDaateUIThread();
			setUpDaateUIThreadState(true);
			// By this point the field already holds the new instance, so this call returns it
			// without recursing; a later get starts no new thread unless the field is cleared.
			new Thread(getUpDaateUIThread()).start();
		}
		return upDaateUIThread;
	}

	public static void setUpDaateUIThread(UpDaateUIThread upDaateUIThread) {
		UpDaateUIThread.upDaateUIThread = upDaateUIThread;
	}

	@Override
	public void run() {
		while (getUpDaateUIThreadState() == true) {
			try {
				Message msg = PlayActivity.myHandleMg.obtainMessage();
				msg.sendToTarget();
				Thread.sleep(900);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
