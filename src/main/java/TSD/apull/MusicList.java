/*
 * Lists the songs found in external storage and turns list clicks into playback commands. onCreate
 * queries MediaStore. InitContr copies the rows into the static MusicListDatas, binds them with a
 * SimpleAdapter and wires the host's title and mode buttons. A click records the row in
 * currentListItme, swaps row icons between the playing state and the default, updates the host's
 * title and album image, and sets ThreadControl to PALAY or STOP. oldindex keeps the row being
 * played for the next comparison. PlayActivity also writes these two indexes, and the static
 * handlers scanhandle and myHand refresh the list after a scan and move the highlight after a
 * track change.
 */
package TSD.apull;

import TSD.apull.uilt.GetImageUilt;
import TSD.apull.uilt.MyMediaPlayer;
import TSD.apull.uilt.ScanSdReceiver;
import TSD.apull.uilt.ThreadControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地音乐列表，点击列表项播放音乐
 */
public class MusicList extends Activity {
	/** 音乐列表聚焦状态为了控制播放列表 */
	static ListView MusicListView;
	/** ImageView为了控制播放Icon */
	static ImageView main_musicImage = FinalTTActivity.musicImage;
	/** Cursor为了查询游标 */
	private static Cursor cursor;
	/** scanhandle在扫描sdcard后重新读取音乐列表数据 */
	public static Handler scanhandle = new Handler() {
		// The scan's cursor refills the shared list in place and the existing adapter is set
		// again, so the ListView redraws; MusicListView and Musicadapter must already exist, which
		// only happens after InitContr has run.
		public void handleMessage(android.os.Message msg) {
			try {
				setListData(ScanSdReceiver.finishCursor);
				Thread.sleep(100);
				MusicListView.setAdapter(Musicadapter);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * 存储音乐信息的链接容器
	 */
	public static ArrayList<HashMap<String, Object>> MusicListDatas;
	/** listView的主控 */
	static ListAdapter Musicadapter;
	/**
	 * 创建gatMusicBitmap对象。 实现播放添加专辑播放状态界面支持
	 */
	public static GetImageUilt getImageUilt;
	/** main初始化设置多媒体Button */
	static Button main_Showbtn = FinalTTActivity.Showbtn, main_Stylebtn = FinalTTActivity.Stylebtn;
	/** 初始化设置多媒体ImageView */
	static ImageView currentimage;
	/** 保存就图象 */
	static Drawable OldImage;
	/**
	 * 存储ListView单击获得的起始值到结束值 (当前ListIndex)
	 */
	public static int currentListItme = 0;
	/**
	 * 定义一个旧的index并给他一个初始值以便于比较！
	 */
	public static int oldindex = -1;
	/**
	 * 定义一个ListView单击它的简称
	 */
	static AdapterView<?> listViewItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musiclist);
		//==============查询外部存储中的音乐===============
		cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
				null, null);
		InitContr();
	}

/**
 * 构造数据缺省
 * @param cursor
 */
	private static void setListData(Cursor cursor) {
		// The list is refilled in place, so that the adapter built over it in InitContr shows the
		// new rows after a scan. Reading starts at the cursor's current position, so a cursor
		// already read to its end yields an empty list.
		if (MusicListDatas == null) {
			MusicListDatas = new ArrayList<HashMap<String, Object>>();
		}
		MusicListDatas.clear();
		// Each row becomes a map keyed by the names the adapter and click handlers read; MusicData
		// holds the file path later passed to getImage.
		while (cursor.moveToNext()) {
			HashMap<String, Object> MusicItems = new HashMap<String, Object>();
			MusicItems.put("MusicIcon", R.drawable.fly5885);
			MusicItems.put("MusicTitle", cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE)));// 歌曲名
			String MusicArtist = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			// MediaStore reports a missing artist as the literal <unknown>, which is replaced by a
			// display label; an album equal to sdcard is likewise shown as an unknown album.
			if ("<unknown>".equals(MusicArtist)) {
				MusicArtist = "未知艺术家";
			}
			MusicItems.put("MusicArtist", MusicArtist);
			String MusicAlbum = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			if ("sdcard".equals(MusicAlbum)) {
				MusicAlbum = "未知专辑";
			}
			MusicItems.put("MusicAlbum", MusicAlbum);// 专辑信息
			MusicItems.put("MusicDuration", cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION)));// 播放时间
			MusicItems.put("MusicData", cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA)));// 播放路径
			MusicListDatas.add(MusicItems);
		}
	}

	/**
	 * 初始化控件
	 */
	private void InitContr() {
		// The host's views are taken again on each create, so a recreated host is the one updated.
		main_musicImage = FinalTTActivity.musicImage;
		main_Showbtn = FinalTTActivity.Showbtn;
		main_Stylebtn = FinalTTActivity.Stylebtn;
		MusicListView = (ListView) findViewById(R.id.listView1);
		getImageUilt = new GetImageUilt(MusicList.this);
		// The host's title button opens PlayActivity only after a song has been chosen.
		main_Showbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentToplayMusicAct();
			}
		});
		//===================这里的循环播放模式====随机播放========
		main_Stylebtn.setOnClickListener(new View.OnClickListener() {
			// Each click moves the label from 全部音乐 to 单曲 to 随机 and back; any other text resets it
			// to 全部音乐. Only the label changes here.
			@Override
			public void onClick(View v) {
				// 依次切换播放模式的显示
				if (main_Stylebtn.getText().equals("全部音乐")) {
					main_Stylebtn.setText("单曲");
				} else if (main_Stylebtn.getText().equals("单曲")) {
					main_Stylebtn.setText("随机");
				} else {
					main_Stylebtn.setText("全部音乐");
				}
			}
		});
		//==============初始化Listview控件======================
		setListData(cursor);
		// An empty cursor leaves the list empty and shows a dialog, but the adapter is still
		// built, so a later scan can fill the same list.
		if (cursor.getCount() <= 0) {
			ShowNoMusic();
		}
		// The cursor can be closed here because its rows are already copied into maps, and the
		// adapter reads only MusicListDatas.
		cursor.close();
		// The from and to arrays pair by position: the icon resource goes to musicitem_img0, and
		// title, artist and album go to the three text views. Duration and path are not shown.
		Musicadapter = new SimpleAdapter(this, MusicListDatas,
				R.layout.musicitems,new String[] { "MusicIcon", "MusicTitle", "MusicArtist", "MusicAlbum" },
				new int[] { R.id.musicitem_img0, R.id.musicitem_tv1,R.id.musicitem_tv2, R.id.musicitem_tv3 });
		MusicListView.setAdapter(Musicadapter);
		MusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// ================根据点Listview控件的单击来操作多媒体的状态====================
				/**
				 * 热点 初始化ListView单击获取到的对象
				 */
				listViewItem = parent;
				/**
				 * 定义一个当前播放音乐index (当前MusicListDatas),简称: listIndex
				 */
				currentListItme = position;
				// Clicking the same row again toggles play and pause. Clicking a different row
				// switches the highlight and then sets PALAY.
				currentimage = (ImageView) view.findViewById(R.id.musicitem_img0);
				// 1.如果单击的音频文件和播放的音频文件一致
				if (oldindex == currentListItme) {
					// 如果正在播放
					if (MyMediaPlayer.getPlayer().isPlaying()) {
						// When this row is already playing, the click pauses it with STOP and
						// shows the play icon; otherwise the else branch resumes with PALAY.
						ThreadControl.setThreadState(ThreadControl.STOP);
						// 正在播放的歌曲图标——》设为未播放状态
						currentimage.setImageResource(R.drawable.list_play_state);
					} else {// 如果未在播放
						currentimage.setImageResource(R.drawable.list_pause_state);
						ThreadControl.setThreadState(ThreadControl.PALAY);
					}
				} else {
					// 旧的index=-1 那么当前对象的Drawable 就是当前的icon！
					if (oldindex == -1) {
						OldImage =currentimage.getDrawable();/* 设置一个默认图标 */
						currentimage.setImageResource(R.drawable.list_pause_state);
						main_Showbtn.setText(String.valueOf(MusicListDatas.get(position).get("MusicTitle")));
					} else {
						// 播放状态UI转回到原来状态的UI（子View按可见位置换算，已滚出屏幕则跳过）
						View oldChild = MusicList.listViewItem.getChildAt(oldindex - parent.getFirstVisiblePosition());
						// getChildAt counts only the visible children, so the list position is
						// offset by the first visible one: oldindex 12 with row 10 at the top
						// gives child 2. A row scrolled off the screen gives null and is skipped.
						if (oldChild != null) {
							ImageView oldIcon = (ImageView) oldChild.findViewById(R.id.musicitem_img0);
							oldIcon.setImageResource(R.drawable.fly5885);
						}
						OldImage =currentimage.getDrawable();/*设置一个默认图标*/
						currentimage.setImageResource(R.drawable.list_pause_state);
						// 设置Button的文字
						main_Showbtn.setText(String.valueOf(MusicListDatas.get(position).get("MusicTitle")));
					}
					// -----------------------当前帧的图象----------------------------
					Bitmap bm = getImageUilt.getImage(String.valueOf(MusicListDatas.get(position).get("MusicData")));
					if (OldImage != null && bm != null) {
						// Album art is only shown when the clicked row had a drawable before it
						// was switched and the file has a picture. Otherwise the default icon is used.
						main_musicImage.setImageBitmap(bm);
					} else {
						//===========设置默认图标===begin===========
						main_musicImage.setImageResource(R.drawable.fly5885);
						//===========设置默认图标===end===========
					}
					// Moving to a different row always ends with PALAY, whatever the previous
					// state was.
					ThreadControl.setThreadState(ThreadControl.PALAY);
				}
				// oldindex is updated on every click, so the next click is compared against this
				// row.
				oldindex = currentListItme;
			}
		});
	}	
	
	/**
	 * myHandler 歌曲ImageView发生变化
	 */
	public static Handler myHand = new Handler() {
		public void handleMessage(Message msg) {
			// listViewItem is set only in the click handler, so this handler depends on a row
			// having been clicked. It scrolls to currentListItme and then swaps the icons of the
			// old and current rows, as a click does.
			MusicListView.setSelection(currentListItme);
			// 更新时正在播放的ImageView图象切换到默认fly5885
			// 返回到之前界面的时候重新实现播放状态的界面转换
			// 子View按可见位置换算，已滚出屏幕的行跳过，同单击列表项
			View oldChild = MusicList.listViewItem.getChildAt(oldindex - listViewItem.getFirstVisiblePosition());
			if (oldChild != null) {
				ImageView oldIcon = (ImageView) oldChild.findViewById(R.id.musicitem_img0);
				oldIcon.setImageResource(R.drawable.fly5885);
			}
			View child = MusicList.listViewItem.getChildAt(currentListItme - listViewItem.getFirstVisiblePosition());
			if (child != null) {
				currentimage = (ImageView) child.findViewById(R.id.musicitem_img0);
				OldImage = currentimage.getDrawable();/*设置一个默认图标*/
				currentimage.setImageResource(R.drawable.list_pause_state);//将正在播放的歌曲的图标改为暂停（已播放）状态
			}
			// -----------------------当前帧的图象----------------------------
			Bitmap bm = getImageUilt.getImage(String.valueOf(MusicListDatas.get(currentListItme).get("MusicData")));
			// Unlike the click handler, the album image here depends only on whether the file
			// yields a bitmap.
			if (bm == null) {
				main_musicImage.setImageResource(R.drawable.fly5885);
			} else {
				main_musicImage.setImageBitmap(bm);
			}
			main_Showbtn.setText((CharSequence) MusicListDatas.get(currentListItme).get("MusicTitle"));
			// oldindex becomes the song that now plays, after next and previous alike.
			oldindex = currentListItme;
		};
	};
	//返回键停止播放并退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets STOP, calls setStopThread(false) and then ends the whole process, not just
		// this tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ThreadControl.setThreadState(ThreadControl.STOP);
			ThreadControl.setStopThread(false);
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 判断oldindex如果为-1则提示用户选播放歌曲 */
	public void IntentToplayMusicAct() {
		// oldindex stays -1 until the first row click, so the player screen cannot open before a
		// song is chosen.
		if (oldindex == -1) {
			Toast.makeText(getApplicationContext(), "您没有选择播放音乐，请选择！",Toast.LENGTH_LONG).show();
			return;
		} else {
			Intent intent = new Intent();
			intent.setClass(MusicList.this, PlayActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 对话框提示代码
	 */
	private void ShowNoMusic() {
	AlertDialog.Builder NoMusicDialog = new AlertDialog.Builder(this);
	NoMusicDialog.setTitle("歌曲提示信息");
	NoMusicDialog.setMessage("当前没有歌曲哦！");
	NoMusicDialog.setPositiveButton("确定", null);
	NoMusicDialog.show();
}
}
