/*
 * Runs the player's main screen: a tab host whose three tabs start the local list, online list and
 * recommendation activities, above a shared song-title button, play-mode button and album image.
 * onCreate sets the layout and stores those three views in static fields before any tab is added,
 * because the local list tab reads the fields when it starts. The options menu offers a media
 * rescan and an exit dialog. The rescan runs on its own thread: it passes null and false to
 * UpDaateUIThread, sets playback state to STOP and then asks the system to scan external storage.
 */
package TSD.apull;

import TSD.apull.uilt.ScanSdReceiver;
import TSD.apull.uilt.ThreadControl;
import TSD.apull.uilt.UpDaateUIThread;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 音乐播放器主框架
 */
public class FinalTTActivity extends TabActivity {

	/** 标签页容器	 */
	TabHost mTabHost;
	/** 歌曲名按钮和播放模式按钮	 */
	static Button Showbtn,Stylebtn;
	/** 当前歌曲的专辑图片	 */
	static ImageView musicImage;
	//====================OptionsMenu 重要ID====================
	private static final int MENUITEMFIRST = Menu.FIRST;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//===============开始代码===============
		setContentView(R.layout.main);
		initCotrol();
		// The new ThreadControl is not stored in any field; later code reaches it only through its
		// static methods.
		new ThreadControl();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items use MENUITEMFIRST as their order, so they appear in the order added; their
		// ids Menu.FIRST and Menu.FIRST+1 are what onOptionsItemSelected switches on.
		menu.add(Menu.NONE, Menu.FIRST, MENUITEMFIRST, "扫描SDcard");
		menu.add(Menu.NONE, Menu.FIRST+1, MENUITEMFIRST, "退出");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// The scan is started on a separate thread through the run field, so the menu callback
			// returns at once.
			new Thread(run).start();
			break;
		case Menu.FIRST+1:
			ShowExit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 退出确认对话框
	 */
	public void ShowExit(){
		AlertDialog.Builder ExitDilaog = new AlertDialog.Builder(this);
		ExitDilaog.setMessage("您真的要退出吗？");
		ExitDilaog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Playback state is set to STOP and setStopThread(false) is called before
				// System.exit ends the process, the same steps the back key takes in MusicList.
				ThreadControl.setThreadState(ThreadControl.STOP);
				ThreadControl.setStopThread(false);
				System.exit(0);
			}
		});
		ExitDilaog.setNegativeButton("取消", null);
		ExitDilaog.show();
	}
	/**
	 * 扫描SDcard 
	 */
	public void scanSdCard(){
		//接收媒体扫描开始和结束的系统广播
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// The media scanner broadcasts carry a file URI for the scanned volume, so without the
		// file scheme the filter would match neither action.
		intentFilter.addDataScheme("file");
		//注册一个监听器
		ScanSdReceiver scanReceiver=new ScanSdReceiver();
		// ScanSdReceiver gets the start and finish broadcasts; MusicList.scanhandle later rebuilds
		// the list from ScanSdReceiver.finishCursor.
		registerReceiver(scanReceiver, intentFilter);
		//发送广播
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+Environment.getExternalStorageDirectory())));
	}
	/**
	 * 扫描sdcard线程为了不阻塞UI
	 * 所以开启线程，提高效率！
	 */
	Runnable run = new Runnable() {		
		@Override
		public void run() {
			UpDaateUIThread.setUpDaateUIThread(null);
	        UpDaateUIThread.setUpDaateUIThreadState(false);
	        ThreadControl.setThreadState(ThreadControl.STOP);
			// registerReceiver and sendBroadcast both return at once, so this thread ends right
			// after the broadcast; the scan result arrives later through the receiver.
			scanSdCard();
		}
	};
	/**
	 * 初始化控件
	 */
	private void initCotrol() {
		//==========歌曲名、播放模式按钮和专辑图片
				Showbtn = (Button) findViewById(R.id.main_musicnamebtn);
				Stylebtn = (Button) findViewById(R.id.main_musicStylrbtn);
				musicImage = (ImageView) findViewById(R.id.main_musicImage);
		//===============TabHost开始====================
		mTabHost = getTabHost();
		// The three static views above must be assigned before any tab is added. MusicList copies
		// them into its own static fields when its tab starts.
		TabWidget tabWidget = mTabHost.getTabWidget(); 
		// ===============TabHost创建=====================
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("本地音乐")
				.setContent(new Intent(this, MusicList.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("网络音乐")
				.setContent(new Intent(this, OnlineMusicList.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("天天推荐")
				.setContent(new Intent(this, AdviceMusicList.class)));
		// ==============TabHost创建结束===============
		// ===========调整tab的大小
		// --------tab位置横向显示----------------
		int ChildCount = tabWidget.getChildCount();
		// Each indicator gets a fixed 60 by 40 size. The cast below needs the title's layout
		// params to be RelativeLayout params; any other parent layout throws ClassCastException.
		for (int i = 0; i < ChildCount; i++) {
			// --------获得到tab-----------------
			View child = tabWidget.getChildAt(i);
			// 设置每一个tab大小----------默认不均匀
			child.getLayoutParams().width = 60;
			child.getLayoutParams().height = 40;
			// -------View中子控件的属性设制--------
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
			// A rule value of 0 removes ALIGN_PARENT_BOTTOM from the title, and CENTER_IN_PARENT
			// then centres it inside its indicator.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
		}
		// ---------tab位置横向显示END----------------
	}
   
}
