/*
 * Base for the app's activities that keeps CompassRotationService bound while the activity is in
 * the foreground. onResume binds it, onPause unbinds it unless the activity is still shown in
 * multi-window mode, and onDestroy unbinds it last; the isBind flag is the state shared by the
 * bind and unbind paths. onCreate also makes the window background transparent. When a navigation
 * bar is found off the main thread, it then switches the window to a translucent navigation bar on
 * the main thread.
 */
package com.brinorix.supercompass.huawei.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.brinorix.news.tools.AndroidBottomSoftBar;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.service.CompassRotationService;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
	public CompassApplication mApplication;
	//是否已绑定服务
	private boolean isBind = false;
	//服务名称
	private final String SERVICENAME = "com.brinorix.supercompass.huawei.service.CompassRotationService";

	/**
	 * Scans at most 30 running services and reports whether any of them has the class name in
	 * SERVICENAME.
	 */
	private boolean isLocAndSensorServiceStart() {
		ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> servicelist = mActivityManager
				.getRunningServices(30);
		for (int i = 0; i < servicelist.size(); i++)
			if (SERVICENAME.equals(servicelist.get(i).service.getClassName()))
				return true;
		return false;
	}

	private void startLocAndSensorService() {
		if(!isBind) {
			if(!isLocAndSensorServiceStart()) {
				unbindLocAndSensorService();
			}
		}
		// BIND_AUTO_CREATE creates the service if it is not running. isBind keeps the result of
		// bindService, so it stays false when the binding could not be started.
		Intent bindIntent = new Intent(this, CompassRotationService.class);
		isBind = this.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Both callbacks are empty, so the binder is never used; the binding's only effect is to
	 * create the service and keep it alive while bound.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		}
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};

	private void unbindLocAndSensorService() {
		if (isBind || this.isLocAndSensorServiceStart()) {
			try {
				this.unbindService(mConnection);
			}
			catch(IllegalArgumentException iae){
				System.out.println("service alreay unbind");
			}
			isBind = false;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		mApplication = (CompassApplication) getApplicationContext();
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
		// The navigation bar check runs on a worker. The window changes are posted back to the
		// main handler, since window and view changes must happen on the UI thread.
		ESUtil.getInstance().executeESs(new Runnable(){
			@Override
			public void run() {
				if(AndroidBottomSoftBar.checkDeviceHasNavigationBar(BaseActivity.this)){
					ESUtil.getInstance().postMainHandler(new Runnable(){
						@Override
						public void run() {
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
								}
								getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
								findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}});
				}
			}});
	}
	
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			this.unbindLocAndSensorService();
		}
		catch (Exception ex) {
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//百度移动统计接入
		StatService.onPause(this);
		// From Android N on, a paused activity can still be visible in multi-window mode. There
		// the binding is kept, and it is dropped only when not in multi-window mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if(!this.isInMultiWindowMode()){
				this.unbindLocAndSensorService();
			}
		}
		else {
			this.unbindLocAndSensorService();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		//百度移动统计接入
		StatService.onResume(this);
		this.startLocAndSensorService();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}
}
