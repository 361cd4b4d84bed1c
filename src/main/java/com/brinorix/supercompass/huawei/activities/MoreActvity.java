/*
 * Builds the app's settings screen: each button toggles a stored flag or mode through the
 * ApplicationUtils singleton and shows the state as an on or off icon at its right edge. Views are
 * found and given one shared click listener in onCreate, after the toggle icons are loaded.
 * onStart then reads every stored value again and redraws the icons, so the screen matches storage
 * each time it becomes visible. Other buttons open the about, rating, screen-mode and QR dialogs,
 * share text or an image through a chooser, send feedback mail, or end the process. Some changes
 * are also passed on as a broadcast, an EventBus event or a PreferenceSingleton flag.
 */
package com.brinorix.supercompass.huawei.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;
import com.angke.brinorix.baseutil.ChannelUtil;
import com.baidu.mobstat.StatService;
import com.brinorix.news.model.BlankHolder;
import com.brinorix.news.model.EnabledState;
import com.brinorix.news.model.PreferenceSingleton;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ToastUtil;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.util.AnimationStyleHelper;
import com.brinorix.supercompass.huawei.util.ShareHelper;
import com.brinorix.supercompass.huawei.util.WakeLockUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MoreActvity extends BaseActivity {
	private final String PAGENAME = "更多设置页面";
	private final String name = MoreActvity.class.getSimpleName();
	private int mValue = Color.BLACK;
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	private String getAppName (){
		return getResources().getString(R.string.app_name);
	}
	/**
	 * Reads versionName from this package's own PackageInfo; the checked exception from
	 * getPackageInfo is passed to the caller, which falls back to a fixed string.
	 */
	private String  getVersionName() throws Exception
    {
		  // 获取packagemanager的实例
		 android.content.pm.PackageManager packageManager = getPackageManager();
		 android.content.pm.PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		 String version = packInfo.versionName;
		 return version;

    }
	

	private Button mAbout;
	private Button mQuit;
	private Button mFeedback;
	private Button mKeepTask;
	private Button btn_erweima;
	private Button mShare;
	private Button mSetScreenLight;
	private Button mCalibration;
	private Button mNotification;
	private Button mMapApp;
	private Button mSetCrossLine;
	private Button mbtnstartloceco;
	private Button mSetEnableCompassSurface;
	private Button mSetShutScreenStopPlayVoice;
	private Button mRating;
	/**
	 * Shared on and off icons used by every toggle; they are null until initSharesPreference runs,
	 * so it must run before any code that sets them on a view.
	 */
	Drawable ic_toggle_off;
	Drawable ic_toggle_on;
	private LinearLayout ll_setlatlngDisplayMode;
	private TextView tv_setlatlngDisplayMode;
	private TextView tv_latlngmode;

	private Spinner setAnimation;

	/**
	 * Syncs each control with stored state. The screen mode uses the int "screenmode": -100 means
	 * off and releases the wake lock, while any other value, such as 6 or 10, is passed to
	 * acquireWakeLock. If the key is unset, the default of -100 makes it show as off. Each boolean
	 * is read with the same accessor its click handler uses, so the icon shown and the value
	 * flipped on click agree.
	 */
	private void initControlStatus() {
		//initial keep screen light
		if(-100==ApplicationUtils.getInstance().getInt("screenmode", -100))
		{
			mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_off, null);
			WakeLockUtil.releaseWakeLock();
			
		}else
		{
			mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_on, null);
			WakeLockUtil.acquireWakeLock(mApplication, ApplicationUtils.getInstance().getInt("screenmode", 10));
			
		}
		
		if(ApplicationUtils.getInstance().getBooleanFalse("calibrationenable"))
		{
			mCalibration.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mCalibration.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		if(ApplicationUtils.getInstance().getBooleanFalse("notificationenable"))
		{
			mNotification.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mNotification.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		if(ApplicationUtils.getInstance().getBooleanTrue("keeptask"))
		{
			mKeepTask.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mKeepTask.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		if(ApplicationUtils.getInstance().getBooleanFalse("invokeoutermapapp"))
		{
			mMapApp.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mMapApp.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		if(ApplicationUtils.getInstance().getBooleanFalse("setCrossline"))
		{
			mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		// This toggle's icon is inverted: a stored true shows the off icon and false shows on, and
		// the click handler keeps the same mapping.
		if(ApplicationUtils.getInstance().getBooleanTrue("SHOULDUSECONSISTGPS"))
		{
			mbtnstartloceco.setCompoundDrawables(null, null, ic_toggle_off, null);
		}else
		{
			mbtnstartloceco.setCompoundDrawables(null, null, ic_toggle_on, null);
		}
		//initial mSetEnableCompassSurface
		if(ApplicationUtils.getInstance().getmSetEnableCompassSurface())
		{
			mSetEnableCompassSurface.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mSetEnableCompassSurface.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		//initial mSetShutScreenStopPlayVoice
		boolean enabled = ApplicationUtils.getInstance().getBooleanFalse("mSetShutScreenStopPlayVoice");
		// Copies the stored flag into PreferenceSingleton so code that reads that singleton sees
		// the same value as storage; the click handler does the same after each toggle.
		PreferenceSingleton.getInstance().setEnabled(enabled);
		if(enabled)
		{
			mSetShutScreenStopPlayVoice.setCompoundDrawables(null, null, ic_toggle_on, null);
		}else
		{
			mSetShutScreenStopPlayVoice.setCompoundDrawables(null, null, ic_toggle_off, null);
		}
		//initial InDegreeDetailModel
		if(ApplicationUtils.getInstance().isInDegreeDetailModel())
		{
			tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_on, null);
			// Index 1 of the latlngmode array is the detail-mode label and index 0 the other one,
			// so the array needs at least two entries.
			tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[1]);
		}else
		{
			tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_off, null);
			tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[0]);
		}
		
		// These action buttons have fixed icons rather than on or off states, so they are set here
		// with bounds from initDrawble.
		mQuit.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_menu_close_clear_cancel), null);
		mAbout.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_info_new), null);
		mFeedback.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_feedback_48px), null);
		mRating.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_menu_star), null);
		mShare.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_menu_share), null);


	}

	/**
	 * setCompoundDrawables draws a drawable inside its own bounds, so bounds are set to the
	 * minimum size first; without them the icon would not appear.
	 */
	private Drawable initDrawble(int resId){
		Drawable ic_toggle_d = getResources().getDrawable(resId);
		ic_toggle_d.setBounds(0, 0, ic_toggle_d.getMinimumWidth(), ic_toggle_d.getMinimumHeight());
		return ic_toggle_d;
	}
	
	/**
	 * Loads both toggle icons once and gives them bounds for the same reason as initDrawble, so
	 * later setCompoundDrawables calls can reuse them.
	 */
	private void initSharesPreference()
	{
		ic_toggle_off =  getResources().getDrawable(R.drawable.ic_toggle_off);
		ic_toggle_off.setBounds(0, 0, ic_toggle_off.getMinimumWidth(), ic_toggle_off.getMinimumHeight());
		//设置边界
		ic_toggle_on =  getResources().getDrawable(R.drawable.ic_toggle_on);
		ic_toggle_on.setBounds(0, 0, ic_toggle_on.getMinimumWidth(), ic_toggle_on.getMinimumHeight());
	}
	private String TAG = "MoreActivity";
	/**
	 * Directory under external storage where the QR image is copied before sharing; the trailing
	 * separator matters because FILENAME is appended by plain string concatenation.
	 */
	private String FILEROOT = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"supercompass"+File.separator;
	private String FILENAME = "全能指南针.png";

	/**
	 * Shows the about dialog with the app name and version put into the aboutcompass format
	 * string, in that order.
	 */
	public void aboutinfo(){
		// Used only when the package version lookup throws.
		String version = "5.2.2";
		try {
			version = getVersionName();
		} catch (Exception e) {
		}
		String appName = getAppName();
		AlertDialog.Builder builder=new  AlertDialog.Builder(this);
		builder.setTitle("关于");
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.dialog_view, null);
		builder.setView(contentView);
		
		contentView.setBackgroundColor(getResources().getColor(R.color.white));
		TextView textcontent = (TextView) contentView.findViewById(R.id.dialog_view_text);
		textcontent.setTextSize(18);
		textcontent.setTextColor(Color.BLACK);
		int mask = Linkify.ALL;
		// Linkify.ALL, applied before setText, turns web addresses, emails and phone numbers in
		// the about text into clickable links.
		textcontent.setAutoLinkMask(mask);
		textcontent.setText(String.format(getString(R.string.aboutcompass),appName,version));
		
		builder.setPositiveButton("关闭",null);
		AlertDialog  dlg = builder.create();
		dlg.show();
	}
	/**
	 * Copies a resource's raw bytes to filepath+filename; filepath must end with a separator
	 * because the two are joined directly. Every exception is caught, so a failed copy only leaves
	 * the file missing or partly written.
	 */
	public void copyImage2Data(String filepath,String filename, Integer picID) {   
		
		AppLogger.getInstance().debug(TAG, "demo copyImage2Data----->Enter PicID="+picID);
		
	    try {   
	    	String filestring = filepath+filename;
	        File dir = new File(filepath);                                                                                                                                                                
	        if (!dir.exists()) {   
	        	AppLogger.getInstance().debug(TAG, "demo copyImage2Data----->dir not exist");
	        }  
	        // Runs whether or not the directory exists; mkdirs returns false when it already does,
	        // and the result is only logged.
	        boolean result = dir.mkdirs();
	        AppLogger.getInstance().debug(TAG, "dir.mkdirs()----->result = "+result);
	        InputStream is =getResources().openRawResource(picID);  
	        AppLogger.getInstance().debug(TAG, "copyImage2Data----->InputStream open");
	        FileOutputStream fos = new FileOutputStream(filestring);       
	        byte[] buffer = new byte[8192];   
	        int count = 0;   
	        System.out.println("3");
	        // Copies in 8192-byte chunks until read returns -1 at end of stream, so a 20000-byte
	        // image takes three writes of 8192, 8192 and 3616 bytes.
	        while ((count = is.read(buffer))>0) {   
	            fos.write(buffer, 0, count);    
	            System.out.println("4");
	        }   
	        fos.close();
	        is.close(); 
	    }catch(Exception e) { 
	    	
            // The error is printed and swallowed; callers go on anyway, and shareMsg then silently
            // skips sharing if the file does not exist.
            e.printStackTrace();  
                                                   
	    }   
	}

	/**
	 * Order matters: the layout must be set before initResources looks up views, and
	 * initSharesPreference loads the icons that the listeners and initControlStatus use.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initSharesPreference();
		initResources();
		setToolbar((Toolbar) findViewById(R.id.my_toolbar_main));
	}

	
	/**
	 * initControlStatus runs on every start, not just on create, so states changed elsewhere, such
	 * as the screen wake lock, are reapplied whenever the screen is shown again.
	 */
	@Override
	public void onStart() {
		AppLogger.getInstance().info("MoreFragment", "MoreFragment onStart");
		initControlStatus();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		AppLogger.getInstance().info("MoreFragment", "MoreFragment onDestroyView");
		super.onDestroy();
	}

	@Override
	public void onStop() {
		AppLogger.getInstance().info("MoreFragment", "MoreFragment onStop");
		super.onStop();
	}
	/**
	 * One listener handles every control and picks the action by view id. Each toggle case reads
	 * the stored value, saves its inverse, then swaps the icon to match.
	 */
	class MoreItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id=v.getId();
			// Built on every click but sent only in the lat/lng display mode case.
			Intent updateIntent = new Intent("com.brinorix.supercompass.updatedisplay");
			switch(id)
			{
			case R.id.action_feedback:
			{
				Intent data=new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:feedback@mail.example"));
				data.putExtra(Intent.EXTRA_SUBJECT, "全能指南针意见反馈");
				// ACTION_SENDTO with a mailto URI targets only mail apps; if none is installed,
				// startActivity throws ActivityNotFoundException and a toast is shown.
				try {
					startActivity(data);
				} catch (ActivityNotFoundException e) {
					ToastUtil.getInstance().show("未安装Email应用",Toast.LENGTH_LONG);
				}
				
				break;
			}
			case R.id.action_aboutinfo:
				aboutinfo();
				break;
			case R.id.action_rating:
				new ShareHelper().showRatingDialog(MoreActvity.this, true);
				break;
			case R.id.action_share:
				ChannelUtil cUtil = new ChannelUtil();
				String mChannel = cUtil.getChannel(MoreActvity.this);
				String msg = "";
				// One specific distribution channel gets a store-search message; every other
				// channel, including a null channel, gets the download link message.
				if(mChannel!=null && mChannel.equals("gplay_cn")){
					msg= "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 谷歌应用商城中搜索 全能指南针 下载安装。开发者： lin haoran";
				}
				else{
					msg= "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 点击下载：https://appstore.huawei.com/app/APP_ID";
				}
				// A null image path makes shareMsg send plain text only.
				shareMsg(getBaseContext(), "指南针","好用的指南针应用",msg,null);
				StatService.onEvent(MoreActvity.this, "分享应用", "分享应用Link");//监测即通过自定义事件统计功能，统计您感兴趣的内容被触发的情况。
				break;
			case R.id.action_quit:
				// finish closes the screen, and System.exit(0) then ends the whole process.
				finish();
				System.exit(0);
				break;
			case R.id.setscreenlight:
				settingScreenLight();
				break;
			case R.id.keeptask:
				// Stored default here is true, so on a first run the first click saves false.
				if(ApplicationUtils.getInstance().getBooleanTrue("keeptask"))
				{
					ApplicationUtils.getInstance().saveBoolean("keeptask", false);
					mKeepTask.setCompoundDrawables(null, null, ic_toggle_off, null);
				}
				else
				{
					ApplicationUtils.getInstance().saveBoolean("keeptask", true);
					mKeepTask.setCompoundDrawables(null, null, ic_toggle_on, null);
				}
				break;
			case R.id.setCrossline:
				if(ApplicationUtils.getInstance().getBooleanFalse("setCrossline"))
				{
					ApplicationUtils.getInstance().saveBoolean("setCrossline", false);
					mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_off, null);
					
				}
				else
				{
					ApplicationUtils.getInstance().saveBoolean("setCrossline", true);
					mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_on, null);
					
				}
				break;
			case R.id.setMapType:
				if(ApplicationUtils.getInstance().getBooleanFalse("invokeoutermapapp"))
				{
					ApplicationUtils.getInstance().saveBoolean("invokeoutermapapp", false);
					mMapApp.setCompoundDrawables(null, null, ic_toggle_off, null);

				}
				else
				{
					ApplicationUtils.getInstance().saveBoolean("invokeoutermapapp", true);
					mMapApp.setCompoundDrawables(null, null, ic_toggle_on, null);
				}
				break;
			case R.id.setEnableCompassSurface:
				if (ApplicationUtils.getInstance().getmSetEnableCompassSurface()) {
					ApplicationUtils.getInstance().setmSetEnableCompassSurface(false);
					mSetEnableCompassSurface.setCompoundDrawables(null, null, ic_toggle_off, null);
				} else {
					ApplicationUtils.getInstance().setmSetEnableCompassSurface(true);
					mSetEnableCompassSurface.setCompoundDrawables(null, null, ic_toggle_on, null);
				}
				break;
			case R.id.setShutScreenStopPlayVoice:
				boolean enable = ApplicationUtils.getInstance().getBooleanFalse("mSetShutScreenStopPlayVoice");
				if (enable) {
					ApplicationUtils.getInstance().saveBoolean("mSetShutScreenStopPlayVoice", false);
					mSetShutScreenStopPlayVoice.setCompoundDrawables(null, null, ic_toggle_off, null);
				} else {
					ApplicationUtils.getInstance().saveBoolean("mSetShutScreenStopPlayVoice", true);
					mSetShutScreenStopPlayVoice.setCompoundDrawables(null, null, ic_toggle_on, null);
				}
				// enable holds the value from before the toggle, so !enable is the value just
				// saved.
				PreferenceSingleton.getInstance().setEnabled(!enable);
				break;
			// setLatlngMode flips and saves the mode first, so receivers of the broadcast and
			// EventBus subscribers to BlankHolder read the new mode.
			case R.id.ll_setlatlngDisplayMode:
				setLatlngMode();
				MoreActvity.this.sendBroadcast(updateIntent);
				EventBus.getDefault().post(new BlankHolder());
				break;
			case R.id.btn_startloceco:
				if(ApplicationUtils.getInstance().getBooleanTrue("SHOULDUSECONSISTGPS"))
				{
					ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", false);
					mbtnstartloceco.setCompoundDrawables(null, null, ic_toggle_on, null);
				}
				else
				{
					ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", true);
					mbtnstartloceco.setCompoundDrawables(null, null, ic_toggle_off, null);
				}
				// Reads the value saved just above, so the event carries the new setting whichever
				// default the accessor uses.
				EventBus.getDefault().post(new EnabledState(ApplicationUtils.getInstance().getBooleanFalse("SHOULDUSECONSISTGPS")));
				break;
			case R.id.setCalibrationEnable:
				if(ApplicationUtils.getInstance().getBooleanFalse("calibrationenable"))
				{
					ApplicationUtils.getInstance().saveBoolean("calibrationenable", false);
					mCalibration.setCompoundDrawables(null, null, ic_toggle_off, null);
					
				}
				else
				{
					ApplicationUtils.getInstance().saveBoolean("calibrationenable", true);
					mCalibration.setCompoundDrawables(null, null, ic_toggle_on, null);
					
				}
				break;
			// Builds the QR dialog in code: the image, a caption, then a horizontal row with the
			// share and close buttons. Margins passed to setMargins are in pixels.
			case R.id.erweima:
				final Dialog dialog = new Dialog(MoreActvity.this);
				dialog.setTitle("给朋友show下二维码吧");
				LinearLayout tmplayout = new LinearLayout(MoreActvity.this); 
				tmplayout.setOrientation(LinearLayout.VERTICAL);
				ImageView imageView = new ImageView(MoreActvity.this);
				imageView.setImageResource(R.drawable.erweima);
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				//设置各边外边距，这里可以当做内边距使用。
				params.setMargins(100, 40, 100, 0);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				tmplayout.addView(imageView, params);
				TextView textView = new TextView(MoreActvity.this);
				textView.setText("分享给好朋友~");
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				LinearLayout.LayoutParams params2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(0, 30, 0, 30);
				params2.gravity = Gravity.CENTER_HORIZONTAL;
				textView.setLayoutParams(params2);
				tmplayout.addView(textView);
				LinearLayout btncontainer = new LinearLayout(MoreActvity.this);
				btncontainer.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params4= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params4.gravity = Gravity.CENTER_HORIZONTAL;
				btncontainer.setLayoutParams(params4);
				Button dbuttonok = new Button (MoreActvity.this);
				dbuttonok.setText("分  享");
				dbuttonok.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				LinearLayout.LayoutParams params5= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params5.setMargins(0, 0, 40, 0);
				dbuttonok.setLayoutParams(params5);
				Button dbuttonno = new Button (MoreActvity.this);
				dbuttonno.setText("关   闭");
				dbuttonno.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				LinearLayout.LayoutParams params6= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				dbuttonno.setLayoutParams(params6);
				btncontainer.addView(dbuttonok);
				btncontainer.addView(dbuttonno);
				tmplayout.addView(btncontainer,params4);
				// The vertical layout fills the dialog window, and the button row is centered
				// horizontally through params4.
				dialog.addContentView(tmplayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				dbuttonok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An older copy is deleted so the copy below writes a fresh file.
						File file = new File(FILEROOT+FILENAME);
						if (file.exists()) {
							file.delete();
						}
						copyImage2Data(FILEROOT,FILENAME, R.drawable.erweima);
						ChannelUtil cUtil = new ChannelUtil();
						String mChannel = cUtil.getChannel(MoreActvity.this);
						String msg = "";
						if(mChannel!=null && mChannel.equals("gplay_cn")){
							msg= "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 谷歌应用商城中搜索 全能指南针 下载安装。开发者： lin haoran";
						}
						else{
							msg= "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 点击下载：https://appstore.huawei.com/app/APP_ID";
						}
						// The image path is passed, so shareMsg sends it as an image stream along
						// with the text, or does nothing if the copy failed.
						shareMsg(getBaseContext(), "指南针","好用的指南针应用",msg,FILEROOT+FILENAME);
						StatService.onEvent(MoreActvity.this, "分享应用", "分享应用");
						dialog.dismiss();
					}
				});
				dbuttonno.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();	
					}
				});
				dialog.show();
				StatService.onEvent(MoreActvity.this, "分享二维码", "分享二维码Link");//监测即通过自定义事件统计功能，统计您感兴趣的内容被触发的情况。

				break;
			case R.id.setNotificationEnable:
				if(ApplicationUtils.getInstance().getBooleanFalse("notificationenable"))
				{
					ApplicationUtils.getInstance().saveBoolean("notificationenable", false);
					mNotification.setCompoundDrawables(null, null, ic_toggle_off, null);
					
				}
				else
				{
					ApplicationUtils.getInstance().saveBoolean("notificationenable", true);
					mNotification.setCompoundDrawables(null, null, ic_toggle_on, null);
					
				}
				break;
			}

		}

	}
	/**
	 * Flips the degree-detail display mode and its label; it updates the views first and then
	 * saves the new value.
	 */
	public void setLatlngMode() {
		if (ApplicationUtils.getInstance().isInDegreeDetailModel()) {
			tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_off, null);
			tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[0]);
			ApplicationUtils.getInstance().setInDegreeDetailModel(false);
		} else {
			tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_on, null);
			tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[1]);
			ApplicationUtils.getInstance().setInDegreeDetailModel(true);
		}
	}
	/**
	 * Shows a single-choice dialog for the screen mode and maps the stored value to a list index:
	 * -100 to 0, 6 to 1, 10 to 2. An unset key reads as 0, which no case matches, so the first
	 * item is checked.
	 */
	public void settingScreenLight(){
		int select_index = ApplicationUtils.getInstance().getInt("screenmode", 0);
		//0,1,2
		switch (select_index) {
			case -100:
				select_index = 0;
				break;
			case 6:
				select_index = 1;
				break;
			case 10:
				select_index = 2;
				break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(MoreActvity.this);
		builder.setTitle("设置屏幕模式").setIcon(R.mipmap.ic_launcher).setSingleChoiceItems(new String[]{
				"关闭屏幕常亮", "屏幕低亮度", "屏幕高亮度"}, select_index,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each choice updates the icon, applies the wake lock and saves the
						// matching stored value: 0 saves -100, 1 saves 6, 2 saves 10. These are
						// the values initControlStatus reads back.
						switch (which) {
						case 0:
							mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_off, null);
							WakeLockUtil.releaseWakeLock();
							ApplicationUtils.getInstance().saveInt("screenmode",
									-100);
							break;
						case 1:
							mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_on, null);
							WakeLockUtil.acquireWakeLock(mApplication, 6);
							ApplicationUtils.getInstance().saveInt("screenmode",
									6);
							break;
						case 2:
							mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_on, null);
							WakeLockUtil.acquireWakeLock(mApplication, 10);
							ApplicationUtils.getInstance().saveInt("screenmode",
									10);
							break;
						}
						dialog.dismiss();
					}
				});
		
		AlertDialog updatedialog = builder.create();
		updatedialog.show();
	}
	/**
	 * Sends text through a system chooser, and attaches an image when imgPath is non-empty.
	 * context is used only to build the FileProvider URI; the chooser is started from this
	 * activity.
	 */
	public  void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			// 图片文件不存在时不分享
			if (!f.exists() || !f.isFile()) {
				// If the image path points to nothing or to a directory, nothing is shared and no
				// message is shown.
				return;
			}
			intent.setType("image/*");
			// The authority is the package name plus ".fileprovider", so it must match a
			// FileProvider declared in the manifest under that name, or getUriForFile throws.
			Uri uri = FileProvider.getUriForFile(context,
					context.getPackageName() + ".fileprovider", f);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// The flag is set on the share intent, not on the chooser intent that wraps it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}
	/**
	 * Must run after setContentView: it finds every control, attaches one shared
	 * MoreItemClickListener, and sets up the animation spinner.
	 */
	public void initResources() {
		mKeepTask = (Button) findViewById(R.id.keeptask);
		mAbout = (Button) findViewById(R.id.action_aboutinfo);
		mQuit = (Button) findViewById(R.id.action_quit);
		mFeedback = (Button) findViewById(R.id.action_feedback);
		mSetScreenLight = (Button) findViewById(R.id.setscreenlight);
		mShare = (Button) findViewById(R.id.action_share);
		mMapApp = (Button) findViewById(R.id.setMapType);
		mSetCrossLine = (Button) findViewById(R.id.setCrossline);
		mbtnstartloceco = (Button) findViewById(R.id.btn_startloceco);
		mSetEnableCompassSurface = (Button) findViewById(R.id.setEnableCompassSurface);
		mSetShutScreenStopPlayVoice = (Button) findViewById(R.id.setShutScreenStopPlayVoice);
		mCalibration = (Button) findViewById(R.id.setCalibrationEnable);
		mNotification = (Button) findViewById(R.id.setNotificationEnable);
		btn_erweima = (Button) findViewById(R.id.erweima);
		mRating = (Button) findViewById(R.id.action_rating);
		ll_setlatlngDisplayMode = (LinearLayout) findViewById(R.id.ll_setlatlngDisplayMode);
		tv_setlatlngDisplayMode = (TextView) findViewById(R.id.tv_setlatlngDisplayMode);
		tv_latlngmode = (TextView) findViewById(R.id.tv_latlngmode);
		MoreItemClickListener BtnItemsClickListener = new MoreItemClickListener();  
		mKeepTask.setOnClickListener(BtnItemsClickListener);
		mAbout.setOnClickListener(BtnItemsClickListener);
		mQuit.setOnClickListener(BtnItemsClickListener);
		mFeedback.setOnClickListener(BtnItemsClickListener);
		mSetScreenLight.setOnClickListener(BtnItemsClickListener);
		mShare.setOnClickListener(BtnItemsClickListener);
		mCalibration.setOnClickListener(BtnItemsClickListener);
		mNotification.setOnClickListener(BtnItemsClickListener);
		mMapApp.setOnClickListener(BtnItemsClickListener);
		mSetCrossLine.setOnClickListener(BtnItemsClickListener);
		mbtnstartloceco.setOnClickListener(BtnItemsClickListener);
		mSetEnableCompassSurface.setOnClickListener(BtnItemsClickListener);
		mSetShutScreenStopPlayVoice.setOnClickListener(BtnItemsClickListener);
		ll_setlatlngDisplayMode.setOnClickListener(BtnItemsClickListener);
		mRating.setOnClickListener(BtnItemsClickListener);
		btn_erweima.setOnClickListener(BtnItemsClickListener);

		setAnimation = (Spinner) findViewById(R.id.setAnimation);
        // Application of the Array to the Spinner
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_text,getResources().getStringArray(R.array.animations));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_text); // The drop down view
        setAnimation.setAdapter(spinnerArrayAdapter);
        // The saved style is used as the spinner position, so positions and style indexes must
        // line up.
        setAnimation.setSelection(AnimationStyleHelper.Companion.getInstance().getDefaultAnimationStyle(mApplication));//设置默认选中项。
		setAnimation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes AnimationStyle.values(), so the animations string array
				// needs the same order and count as the enum's constants.
				AppConfig.AnimationStyle style = AppConfig.AnimationStyle.values()[position];
				AnimationStyleHelper.Companion.getInstance().saveAnimationStyle(mApplication, style);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The QR button is hidden for the same channel that gets the store-search share text.
		ChannelUtil cUtil = new ChannelUtil();
		String mChannel = cUtil.getChannel(this);
		if(mChannel!=null && mChannel.equals("gplay_cn")){
			btn_erweima.setVisibility(View.GONE);

		}

	}

	/**
	 * Sets the back icon and title color; the back icon only finishes this activity, unlike the
	 * quit button, which also ends the process.
	 */
	private void setToolbar(Toolbar toolbar) {
		toolbar.setNavigationIcon(R.mipmap.ic_back);
		toolbar.setTitleTextColor(getResources().getColor(R.color.light));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
