/*
 * Runs the playback screen: seek bar, time labels, image and buttons for previous, pause, stop,
 * next and volume, all kept in static fields. onCreate puts a new HandleMgr in the static
 * myHandleMg and calls UpDaateUIThread.getUpDaateUIThread before it binds the views. Pause and
 * resume act on MyMediaPlayer's player directly, and pause also sets ThreadControl to PAUSE. Stop
 * switches between STOP and PALAY. Previous first moves MusicList's shared indexes and then calls
 * ThreadControl; next calls ThreadControl with the indexes unchanged.
 */
package TSD.apull;

import TSD.apull.uilt.HandleMgr;
import TSD.apull.uilt.MyMediaPlayer;
import TSD.apull.uilt.ThreadControl;
import TSD.apull.uilt.UpDaateUIThread;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * 播放音乐界面
 */
public class PlayActivity extends Activity{
	/** MediaPlayer控制 */
	public static HandleMgr myHandleMg;	
	/** 显示时间的seekBar */
	public static SeekBar mSeekBar;
	/** 几个时间静态textView */
	public static TextView textView1,textView2,textView3,textView4,textView5;
	/** 显示的图片 */
	public static ImageView mImageView;
	/**
	 * 记录暂停时的播放位置
	 */
	static int pauseCurrentTime;
	/**
	 * 记录SeekBar当前数值
	 */
	public static int seekBarCurTime=0;
	ImageButton beforebtn,pausedbtn,stopbtn,nextbtn,voiceBtn;
    /**
     * 音量调节
     */
	AudioManager mAudioManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playmusic);		
		// Each time this screen is created, a new HandleMgr replaces the static one.
		myHandleMg = new HandleMgr();
		UpDaateUIThread.getUpDaateUIThread();
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		initControls();//初始化控件
	}
	/**
	 * 方向键上下调节音乐音量，其他按键交给父类处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up and down change the music stream volume, show the system volume UI and consume the
		// key by returning true; every other key goes to the superclass for its default handling.
		if (keyCode==KeyEvent.KEYCODE_DPAD_UP) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
                    AudioManager.ADJUST_RAISE, 
                    AudioManager.FLAG_SHOW_UI);
		}else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
                    AudioManager.ADJUST_LOWER, 
                    AudioManager.FLAG_SHOW_UI);
		}else {
			return super.onKeyDown(keyCode, event);
		}
	 	return true;	
	}
	
	/**
	 * 初始化控件并设置监听器
	 */
	private void initControls() {
		//初始化空间等信息
		mImageView=(ImageView) findViewById(R.id.image1);
		voiceBtn=(ImageButton) findViewById(R.id.voiceBtn1);
		mSeekBar=(SeekBar) findViewById(R.id.seekBar1);								
		textView1=(TextView) findViewById(R.id.text11);
		textView2=(TextView) findViewById(R.id.text12);
		textView3=(TextView) findViewById(R.id.text13);
		textView4=(TextView) findViewById(R.id.text14);
		textView5=(TextView) findViewById(R.id.text15);
		beforebtn=(ImageButton) findViewById(R.id.button1);
		pausedbtn=(ImageButton) findViewById(R.id.button2);
		stopbtn=(ImageButton) findViewById(R.id.button3);
		nextbtn=(ImageButton) findViewById(R.id.button5);
		
		/**
		 * 响应拖动条变化的监听器
		 * 获得拖动的目标位置
		 */
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek happens only when the drag ends. The progress goes straight to seekTo,
				// which takes milliseconds, so the bar's range has to match the track length in
				// milliseconds.
				seekBarCurTime=seekBar.getProgress();
				MyMediaPlayer.getPlayer().seekTo(seekBarCurTime);
				}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {}
		});
	
		// This button only raises the volume; the down key is the only way to lower it here.
		voiceBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, //音乐音频流
						 AudioManager.ADJUST_RAISE, //调高音量
						 AudioManager.FLAG_SHOW_UI); //显示音量控制UI						
			}
		});
		
		beforebtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				 
				before();
			}
		});
		
		/**
		 * 控制pause和replay，同时给pause和stop按钮都设置监听器。
		 * 因为它们通过Button来实现图标背景间状态切换，特此注意 drawable是无状态的。
		 */
		pausedbtn.setImageResource(R.drawable.list_pause_state);
		pausedbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Pausing saves the position and sets PAUSE. Resuming calls prepare and start,
				// then seeks back: paused at 83000 ms, playback restarts and jumps to 83000. If
				// prepare fails, the error is only printed and start still runs.
				if (MyMediaPlayer.getPlayer().isPlaying()) {
					pauseCurrentTime=MyMediaPlayer.getPlayer().getCurrentPosition();
					pausedbtn.setImageResource(R.drawable.list_play_state);
					 ThreadControl.setThreadState(ThreadControl.PAUSE);
				}else{
					pausedbtn.setImageResource(R.drawable.list_pause_state);
					// 重新准备并从暂停的位置继续播放
					try {
						MyMediaPlayer.getPlayer().prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					MyMediaPlayer.getPlayer().start();  
					MyMediaPlayer.getPlayer().seekTo(pauseCurrentTime);
				}
			}
		});
		
		// The stop button starts with icon_minilyric_blue and shows the play icon while stopped.
		stopbtn.setImageResource(R.drawable.icon_minilyric_blue);
		stopbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			   // The button toggles between STOP and PALAY. Resuming also resets the pause
			   // button's icon so the two buttons agree.
			   if (MyMediaPlayer.getPlayer().isPlaying()) {
				  ThreadControl.setThreadState(ThreadControl.STOP);
			      stopbtn.setImageResource(R.drawable.list_play_state);
		   	   }else{
		   		   stopbtn.setImageResource(R.drawable.icon_minilyric_blue);
		   		   ThreadControl.setThreadState(ThreadControl.PALAY);
		   		   pausedbtn.setImageResource(R.drawable.list_pause_state);
		   	   }   					
			}
		});	
		
		nextbtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				nextMusic();				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 播放上一首音乐 
	 */
	private void before() {
		// Previous wraps around: from row 0 it goes to the last row (19 for 20 songs, -1 for an
		// empty list), and oldindex records row 0 as the row being left. Otherwise oldindex takes
		// the current row and the index drops by one.
		if(MusicList.currentListItme==0){
			MusicList.oldindex=0;
			MusicList.currentListItme=MusicList.MusicListDatas.size()-1;
		}else{
			MusicList.oldindex=MusicList.currentListItme;
			MusicList.currentListItme--;
		}
		ThreadControl.playBeforMusic();
	}
	
	/**
	 * 播放下一首音乐 
	 */
	private void nextMusic() {
		// No MusicList index is changed before this call, unlike in before.
		ThreadControl.playNextMusic();
	}
}
