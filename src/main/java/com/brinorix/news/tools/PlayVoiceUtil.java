/*
 * Plays a repeating voice prompt in rounds. Each round plays the fixed FANGXIANG clip on mp1,
 * then, from mp1's completion listener, plays the clip for the current direction on mp2. mp2's
 * completion schedules the next round one second later through ESUtil under id 100. The singleton
 * holds the shared state: isPlayVoice gates every round, direction picks the second clip, and both
 * players are reused across rounds. postDelayRunnable is the outside entry that queues a round,
 * and releaseMP cancels the queued round and frees both players.
 */
package com.brinorix.news.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.widget.Toast;

import com.angke.brinorix.baseutil.voice.Direction;
import com.baidu.mobstat.StatService;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.PreferenceSingleton;

import java.io.IOException;

public class PlayVoiceUtil {
	private boolean isPlayVoice = false;// 是否自动语音播放
	private MediaPlayer mp1,mp2;
	private Direction direction;
	private static PlayVoiceUtil instance = null;
	public static PlayVoiceUtil getInstance(){
		if (instance == null) {
			instance = new PlayVoiceUtil();
		}
		return instance;
	}
	 
	public Direction getDirection() {
		return direction;
	}
	
	public boolean isPlayVoice() {
		return isPlayVoice;
	}
	
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	public void setPlayVoice(boolean isPlayVoice) {
		this.isPlayVoice = isPlayVoice;
	}
	/**
	 * Loads a raw resource into a new, prepared player. The start offset and length are passed
	 * because the descriptor points into the packaged file, and the descriptor is closed right
	 * after setDataSource. Returns null when no descriptor is opened.
	 */
	private MediaPlayer createMP(Context context,int fileDir) throws IOException {
		AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(fileDir);
		if (fileDescriptor == null) {
			return null;
		}
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
		fileDescriptor.close();
		player.prepare();
		return player;
	}
	/**
	 * Does the same loading for an existing player, which must be in the idle state, hence the
	 * reset before each call; false means no descriptor was opened.
	 */
	private boolean setMP(MediaPlayer player,Context context,int fileDir) throws IOException {
		AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(fileDir);
		if (fileDescriptor != null){
			player.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
			fileDescriptor.close();
			player.prepare();
			return true;
		}
		return false;
	}
	private Runnable playvoiceRunnable = new Runnable() {
		@Override
		public void run() {
			if (isPlayVoice) { //播放方向语音
				PowerManager power = (PowerManager) NewsApplication.currentInstance.getSystemService(Context.POWER_SERVICE);
				// 锁屏后停止语音播报：屏幕关闭时这一轮不播，亮屏后接着播
				if (direction != null && (!PreferenceSingleton.getInstance().isEnabled() || power.isInteractive())) {
					try{
						if (mp1 == null){
							mp1 = createMP(NewsApplication.currentInstance,Direction.FANGXIANG.getRawId());
							if (mp1 == null) {
								ToastUtil.getInstance().show("初始化失败，请稍后重试", Toast.LENGTH_SHORT);
								isPlayVoice = false;
								return;
							}
							// Listeners are attached only when mp1 is first created. A recreated
							// mp1 after releaseMP gets them again through this same branch.
							// A failed player is released, so the next pass creates mp1 anew.
							mp1.setOnErrorListener((mp, what, extra) -> {
								postDelayRunnable();
								mp1.release();
								mp1 = null;
								// Returning true marks the error as handled, so MediaPlayer does
								// not also call the completion listener.
								return true;
							});
							mp1.setOnCompletionListener(mplister -> {
								try
								{
									mp1.pause(); //暂停，等待下次播放
									if (mp2 == null) {
										mp2 = createMP(NewsApplication.currentInstance,direction.getRawId());
										if (mp2 == null) {
											ToastUtil.getInstance().show("初始化失败，请稍后重试", Toast.LENGTH_SHORT);
											isPlayVoice = false;
											return;
										}
										mp2.setOnErrorListener((player2,arg1,arg2) -> {
											postDelayRunnable();
											// Returning false lets MediaPlayer also call the
											// completion listener; postDelayRunnable skips a
											// second post while ESUtil reports id 100 active.
											return false;
										});
										mp2.setOnCompletionListener(playerlister -> {
											postDelayRunnable();
										});
										mp2.start();
									}
									else {
										// mp2 is reloaded every round so that a direction changed
										// since the last round is picked up.
										mp2.reset();
										if (setMP(mp2, NewsApplication.currentInstance,direction.getRawId())) {
											mp2.start();
										}
										else {
											postDelayRunnable();
										}
									}
								}
								catch (Exception e)	{
									StatService.recordException(NewsApplication.currentInstance,e);
									postDelayRunnable();
								}
							});
						} //end if mp1 null
						mp1.start();
					}
					catch (Exception e) {
						StatService.recordException(NewsApplication.currentInstance, e);
						postDelayRunnable();
					}
				}
				else {
					postDelayRunnable();
				}
			}
			else {
				ESUtil.getInstance().removeMessagesWithID(100); // 结束播放语音导航
			}

		}
	};

	public void postDelayRunnable(){
		// Queues at most one round: nothing is posted while ESUtil reports id 100 as active, so
		// calls from both listeners and the error paths do not stack.
		if (!ESUtil.getInstance().hasActiveRunnable(100)) {
			ESUtil.getInstance().postDelayed(100, 1000L, () -> {
				// Clears id 100 if it is still reported active, so that the round's own
				// postDelayRunnable call is not blocked by the guard above.
				if (ESUtil.getInstance().hasActiveRunnable(100)){
					ESUtil.getInstance().removeMessagesWithID(100);
				}
				playvoiceRunnable.run();
			});
		}
	}
	public void releaseMP(){
		// Cancels the queued round first, so that it cannot run against the players released
		// below.
		ESUtil.getInstance().removeMessagesWithID(100);
		if (mp1 != null) {
			mp1.release();
			mp1 = null;
		}
		if (mp2 != null) {
			mp2.release();
			mp2 = null;
		}
	}

}
