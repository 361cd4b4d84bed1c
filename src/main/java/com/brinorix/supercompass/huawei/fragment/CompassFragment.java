/*
 * Runs the compass screen. Motion samples arrive over EventBus on a background thread and are
 * stored. A 10 ms Timer eases the needle angle toward the latest heading and redraws either the
 * drawn digital dial or the image dial, while a 300 ms main-thread loop rewrites the heading text
 * and the spoken direction. Location and place events fill two info panels, and when live view is
 * enabled, orientation events swap the flat compass for a camera preview with one of those panels
 * laid over it. setPaused is the hub: resuming starts the loops, camera and dial animation, and
 * pausing stops them and releases the camera.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.model.LatLng;
import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;
import com.angke.brinorix.baseutil.ChannelUtil;
import com.angke.brinorix.baseutil.CompassView;
import com.angke.brinorix.baseutil.DensityUtil;
import com.angke.brinorix.baseutil.SafeClickListener;
import com.angke.brinorix.baseutil.voice.Direction;
import com.baidu.mobstat.StatService;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.brinorix.level.BaseFragment;
import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.level.theme.ThemeAware;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.BlankHolder;
import com.brinorix.news.model.BlankRecord;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.model.MotionData;
import com.brinorix.news.model.PlaceInfo;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.news.model.ResetEvent;
import com.brinorix.news.model.SwitchState;
import com.brinorix.news.model.ToggleState;
import com.brinorix.news.model.VisibilityState;
import com.brinorix.news.tools.ADUtil;
import com.brinorix.news.tools.AndroidBottomSoftBar;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.news.tools.PlayVoiceUtil;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.news.tools.ToastUtil;
import com.brinorix.supercompass.huawei.CameraTextureView;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.SurfaceCallbackListener;
import com.brinorix.supercompass.huawei.activities.CheckStatusActivity;
import com.brinorix.supercompass.huawei.activities.HelpActivity;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.activities.MoreActvity;
import com.brinorix.supercompass.huawei.baidumapui.ScreenCapture;
import com.brinorix.supercompass.huawei.compassdrawer.CompassView2;
import com.brinorix.supercompass.huawei.model.FlagHolder;
import com.brinorix.supercompass.huawei.util.AnimationStyleHelper;
import com.brinorix.supercompass.huawei.util.DialogHelper;
import com.brinorix.supercompass.huawei.util.DisplayRotationHelper;
import com.brinorix.supercompass.huawei.util.PermissionSettingsLauncher;
import com.brinorix.supercompass.huawei.util.ShareHelper;
import com.brinorix.supercompass.huawei.views.CompassRotationViews;
import com.brinorix.supercompass.huawei.views.IconIndicator;
import com.brinorix.supercompass.huawei.views.NoScrollFrameLayout;
import com.brinorix.supercompass.huawei.views.SizeNotiRelativeLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Compass page fragment. Besides its own views, it owns the two child info pages shown in
 * info_viewpager, a background HandlerThread, a Timer for needle animation and a shared camera
 * preview view. It listens for relativeLayout1 size changes to keep the dial square, and registers
 * with ThemeManager so updateUITheme runs when the app theme changes.
 */
public class CompassFragment extends BaseFragment implements
        SizeNotiRelativeLayout.SizeChangeListener, ThemeAware {
    @BindView(R.id.calibrate_textview)
    Button calibrateTextview;
    @BindView(R.id.fl_real)
    NoScrollFrameLayout fl_real;
    @BindView(R.id.hold_textview)
    Button holdTextview;
    @BindView(R.id.button_group_layout)
    LinearLayout buttonGroupLayout;
    @BindView(R.id.compassview)
    CompassView2 compassview;
    @BindView(R.id.compassviewReal)
    CompassView compassviewReal;
    @BindView(R.id.ll_compassmain)
    LinearLayout ll_compassmain;
    @BindView(R.id.compass_below_layout)
    LinearLayout compassBelowLayout;
    @BindView(R.id.azimuth_layout)
    LinearLayout azimuthLayout;
    @BindView(R.id.azimuth_textview)
    TextView azimuthTextview;
    @BindView(R.id.direction_textview)
    TextView directionTextview;
    @BindView(R.id.azimuth_type_textview)
    TextView azimuthTypeTextview;
    @BindView(R.id.clickImage)
    ImageView clickImage;
    /**
     * Bound here by ButterKnife and looked up again with findViewById in initResources. The logo
     * overlay turns with the needle only while isCompassRotate is true.
     */
    @BindView(R.id.logoImage)
    CompassRotationViews logoImage;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.info_viewpager)
    ViewPager infoViewpager;
    @BindView(R.id.info_pageindicator)
    LinearLayout infoPageindicator;
    /**
     * Bound to the north button view; its click opens the setting dialog, which chooses between
     * true and magnetic north.
     */
    @BindView(R.id.northButton)
    ImageButton newsButton;
    @BindView(R.id.mapButton)
    ImageButton mapButton;
    @BindView(R.id.menuCameraMap)
    ImageButton menuCameraMap;
    @BindView(R.id.skinButton)
    ImageButton skinButton;
    /**
     * Image dial used for every skin except the digital one; mUIRunnable turns it to the eased
     * needle angle.
     */
    @BindView(R.id.znzImage)
    CompassRotationViews znzImage;
    @BindView(R.id.fl_compass)
    FrameLayout fl_compass;
    @BindView(R.id.tv_info)
    TextView tv_info;//用于提醒用户开相机权限
    @BindView(R.id.iv_real)
    ImageView iv_real;
    @BindView(R.id.rl_text)
    RelativeLayout rl_text;
    @BindView(R.id.rl_real)
    RelativeLayout rl_real;
    @BindView(R.id.rl_cp)
    RelativeLayout rl_cp;
    @BindView(R.id.rl_crossline)
    RelativeLayout rl_crossline;
    @BindView(R.id.ll_rlinfo)
    LinearLayout ll_rlinfo;
    @BindView(R.id.ll_rlinfo1)
    LinearLayout ll_rlinfo1;
    /**
     * Reports its size through OnSizeChanged, because initResources sets this fragment as its
     * callback.
     */
    @BindView(R.id.relativeLayout1)
    SizeNotiRelativeLayout relativeLayout1;
    @BindView(R.id.ib_changecolor)
    ImageButton ib_changecolor;
    @BindView(R.id.ib_screenshot)
    ImageButton ib_screenshot;
    @BindView(R.id.iv_leftarrow)
    ImageView iv_leftarrow;
    @BindView(R.id.iv_rightarrow)
    ImageView iv_rightarrow;
    @BindView(R.id.tv_degree)
    TextView tv_degree;
    @BindView(R.id.tv_lat)
    TextView tv_lat;
    @BindView(R.id.tv_lng)
    TextView tv_lng;
    @BindView(R.id.tv_lat1)
    TextView tv_lat1;
    @BindView(R.id.tv_lng1)
    TextView tv_lng1;
    @BindView(R.id.tv_pre)
    TextView tv_pre;
    @BindView(R.id.tv_pre_value)
    TextView tv_pre_value;
    @BindView(R.id.tv_pre1)
    TextView tv_pre1;
    @BindView(R.id.tv_pre_value1)
    TextView tv_pre_value1;
    @BindView(R.id.tv_pre_unit)
    TextView tv_pre_unit;
    @BindView(R.id.tv_pre_unit1)
    TextView tv_pre_unit1;
    @BindView(R.id.tv_alti)
    TextView tv_alti;
    @BindView(R.id.tv_alti_value)
    TextView tv_alti_value;
    @BindView(R.id.tv_alti1)
    TextView tv_alti1;
    @BindView(R.id.tv_alti_value1)
    TextView tv_alti_value1;
    @BindView(R.id.tv_alti_unit)
    TextView tv_alti_unit;
    @BindView(R.id.tv_alti_unit1)
    TextView tv_alti_unit1;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_address_value)
    TextView tv_address_value;
    @BindView(R.id.tv_address1)
    TextView tv_address1;
    @BindView(R.id.tv_address_value1)
    TextView tv_address_value1;
    @BindView(R.id.tv_lat_value)
    TextView tv_lat_value;
    @BindView(R.id.tv_lat_value1)
    TextView tv_lat_value1;
    @BindView(R.id.tv_lng_value)
    TextView tv_lng_value;
    @BindView(R.id.tv_lng_value1)
    TextView tv_lng_value1;

    /**
     * Compass styles
     */
    public enum CompassTheme {
        /**
         * Ordinal order matters: each ordinal indexes compassPicRscArray and logoImageRscArray,
         * and matches the first twelve entries of compassNames. JIANJIE, ordinal 0, is the drawn
         * digital dial returned by retCompassTheme.
         */
        JIANJIE,
        JINSHU,
        SILVERYELLOWTHEME,
        YEGUANG,
        SHEEP,
        MONKEY,
        CHICKEN,
        DOG,
        PIG,
        MOUSE,
        BULL,
        TIGER,
    }
    private static final int COMPASSHANDLERWHAT = 88;
    /**
     * Share of the shorter side of relativeLayout1 that OnSizeChanged gives the square dial
     * container. It is a mutable static, so any change affects every later resize.
     */
    public static float compassSizeRate = 0.94F;
    /**
     * -1 means no skin has been picked in the style dialog since the view was made. switchCompass
     * sets it, onDestroyView resets it, and updateUITheme sends its style statistic only while it
     * is -1.
     */
    private int mSkinIndex = -1;
    private final String PAGENAME = "指南针页面";
    /**
     * Preference key; once showCheckSensor has shown or skipped its tips, it stores true, and
     * every later call returns before building anything.
     */
    public static final String HOMETIPS = "homeTips";//首次使用时的的显示提示信息标识
    private Button mCalibration;//校正
    private Button mHold;//保持数据(方向)
    /**
     * A gap between target and needle wider than this many degrees makes the timer ease with the
     * larger 0.35 step instead of 0.25.
     */
    private final float MAX_ROTATE_DEGREE = 4.0F;
    /**
     * Holds exactly the two info pages, GPS first and basic second. Their order fixes their
     * ViewPager positions, and the scroll listener in initViewPager assumes only these two exist.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;///Fragment适配器
    private ViewPager info_viewpager;
    private LinearLayout ll_iconIndicator;
    private IconIndicator mIconIndicator;
    private FragmentManager mFragmentManager;
    private GPSInfoFragment mGpsInfoFragment;
    private BasicInfoFragment mBasicInfoFragment;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * While true, the timer task still computes the target heading but leaves the needle where it
     * is.
     */
    private boolean mStopDrawing = false;
    /**
     * Time of the last options-menu click, from SystemClock.uptimeMillis. It is updated even for
     * clicks that are ignored.
     */
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL = 500L;
    /**
     * Preference key for the info page index; onStop saves it and initViewPager restores it.
     */
    public static String COMPASS_INFO_VP_INDEX = "int_compassinfovp";//要保存的当前指南针当前信息页面索引

    //界面相关的东东
    private float density;
    /**
     * Current skin index into compassNames and the drawable arrays. The value 0 selects the drawn
     * digital dial.
     */
    private int mCurrentCompass;
    /**
     * Eased needle angle in [0,360). It is the negated heading, since the dial turns opposite to
     * the way the phone turns.
     */
    private float mLastDirection;//上次的方向
    /**
     * Needle angle the timer is easing toward: the negated heading, normalized to [0,360).
     */
    private float mTargetDirection;//目标方向
    /**
     * Raw heading in degrees as read from the sample. It drives the text and the live-view dial
     * without easing.
     */
    private float mDisplayDirection;//屏幕显示的方向
    private String mAddressString = "---";
    private String mLatString = "";
    /**
     * Hold the last coordinate that crossed zero, not every fix; updateLocation compares signs
     * against them to switch the hemisphere labels.
     */
    private double mlng = 0;
    private double mlat = 0;
    private String mLngString = "";
    /**
     * Last pressure written to either panel. Both panels share it, and a new reading must differ
     * by more than 0.09 to be written.
     */
    private double mPressureValue = 0;
    private String mPressureString = "";
    private String mPressureUnitString = "---";
    private String mAccuracyString = "";
    private String mAccuracyUnitString = "---";
    private String mHaibaString = "";
    private String mHaibaUnitString = "---";
    /**
     * Last altitude written by the barometer branch of updateHeight, checked with the same 0.09
     * threshold.
     */
    private double mHeightValue = 0;
    /**
     * Latest location, kept for the map button and the coordinate transfer dialog; it stays null
     * until the first LocationInfo event.
     */
    LocationInfo mLocationEvent;
    private ToggleState isHoldEvent;
    private AccelerateInterpolator mInterpolator;
    /**
     * Latest motion sample. It is written on the EventBus background thread, read on the Timer
     * thread and the main thread, and not replaced while hold is on.
     */
    private MotionData degreeAndMoreEvent = null;
    /**
     * When true, the timer returns at once and new samples are dropped, so needle and text stay at
     * the held heading.
     */
    private boolean isHoldB = false;//是否是保持角度数据
    /**
     * Barometer sensor, or null when the device has none. updatePressure and updateHeight use it
     * to choose between sensor readings and location-based text.
     */
    private Sensor pressure;
    private List<TextView> mList;
    private TimerTask uiTimerTask;
    private Timer uiTimer;
    /**
     * Main-thread handler for the text loop and delayed posts. onDestroyView sets it to null and
     * onCreateView makes a new one.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());
    Handler mBackgroundHandler;//后台处理线程
    HandlerThread mBackgroundHandlerThread;//后台线程
    Unbinder unbinder;
    private Bundle savedInstanceState;
    /**
     * Dial drawables by skin index. Entry 0 is a placeholder, since index 0 is drawn by
     * compassview instead of an image.
     */
    private int[] compassPicRscArray = new int[]{R.drawable.nullpic, R.drawable.jinshuluopan, R.drawable.sc__0001_compass_silver,
            R.drawable.yeguangluopan, R.drawable.sheepcompass, R.drawable.monkeycompass, R.drawable.chickencompass,
            R.drawable.dogcompass, R.drawable.compass_pig_compass, R.drawable.compass_mouse_compass,
            R.drawable.compass_bull_compass, R.drawable.compass_tiger_compass};
    /**
     * Logo overlays by skin index; only the zodiac skins, indices 4 to 11, have real images, and
     * the first four are placeholders.
     */
    private int[] logoImageRscArray = new int[]{R.drawable.nullpic, R.drawable.nullpic, R.drawable.nullpic, R.drawable.nullpic,
            R.drawable.sheep, R.drawable.monkey, R.drawable.chicken, R.drawable.dog, R.drawable.compass_pig_logo,
            R.drawable.compass_mouse_logo, R.drawable.compass_bull_logo, R.drawable.compass_tiger_logo};

    private TextView direction_textview;

    private TextView azimuth_textview;

    private TextView azimuth_type_textview;

    /**
     * Loaded as the negation of lastTrueNorth, and copied from lastTrueNorth on each timer tick
     * that has a sample.
     */
    private boolean lastTrueNorth1;
    /**
     * Picks the true azimuth when true and the magnetic azimuth when false. It is set from the
     * isTrueNorth preference and from the setting dialog.
     */
    private boolean lastTrueNorth;
    /**
     * String resource id now shown in the azimuth type view, so initDisplay only sets the text
     * when the choice changes.
     */
    private int azimuth_typeInt = 0;
    private String mDirectionString = "---";
    /**
     * Whether live camera view is enabled; it starts false. onEventMainThread(CalibrationEvent)
     * ignores orientation changes unless it is true.
     */
    private VisibilityState mSetSurfaceEnable = new VisibilityState(false);
    /**
     * Five text colors cycled by ib_changecolor; colorIndex wraps to 0 after the last entry.
     */
    private int[] colors=new int[]{Color.WHITE,Color.BLACK,Color.YELLOW,Color.BLUE,Color.GREEN};
    private int colorIndex=0;
    /**
     * True from the screen capture request until its result is handled. While it is set, setPaused
     * forwards the state but skips its stop and start work, so the permission screen does not tear
     * down the camera.
     */
    private boolean isStartingScreenShot=false;
    /**
     * Fifteen names for the style dialog. The first twelve match CompassTheme ordinals and both
     * drawable arrays; the last three are app themes, which switchCompass handles before it
     * indexes any array.
     */
    final String[] compassNames = new String[]{"数字罗盘", "金属罗盘", "亮銀羅盤", "夜光罗盘", "生肖美羊", "生肖帅猴",
            "生肖金鸡", "生肖酷狗", "生肖猪八戒", "生肖白鼠精", "生肖牛魔王", "生肖黄虎怪",
            "炫金主题", "夜空黑主题", "深空灰主题"};
    /**
     * Last known low-accuracy state. It is written from the background event thread, and the
     * calibration dialog is offered only when this state flips to true.
     */
    private volatile boolean isNeedCalibration = false;
    private MainActivity mActivity = null;
    private String TAG = "CompassFragment";
    private String FILEROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "supercompass"
            + File.separator;
    private String FILENAME = "全能指南针.png";
    private SurfaceCallbackListener callback = null;


    /**
     * Whether the logo overlay turns with the needle. It is loaded from the isCompassRotate
     * preference and toggled by clickImage.
     */
    private boolean isCompassRotate;//是否LOGO转动
    /**
     * For the digital dial: true turns the pointer and keeps the dial still; compassview receives
     * the negation.
     */
    private boolean isDigitalCompassPointerRotate = false;//数字指南针是否是指针旋转

    /**
     * Called directly from the Timer thread rather than posted, so it uses postInvalidate to ask
     * for a redraw. Any exception, such as from views cleared after unbinding, is swallowed and
     * the next tick tries again.
     */
    private Runnable mUIRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Returns only when both dials are missing.
                if (compassview == null && znzImage == null) return;
                // Digital skin: the eased angle and the sample accuracy go into compassview's
                // sensor value holder before the redraw.
                if (mCurrentCompass == retCompassTheme()) {
                    compassview.getSensorValue().setRotateDegree(mLastDirection);
                    if (degreeAndMoreEvent != null) {
                        compassview.getSensorValue().setAccuracy(degreeAndMoreEvent.getAccuracy());
                    }
                    compassview.postInvalidate();
                } else {
                    znzImage.setCompassAngle(mLastDirection);
                    if (isCompassRotate) {
                        logoImage.setCompassAngle(mLastDirection);
                    }
                }
                // The live-view dial uses the raw heading, not the eased angle, and is turned only
                // while the camera layout is visible.
                if (rl_real.getVisibility() == View.VISIBLE) {
                    compassviewReal.setRotate(mDisplayDirection);
                }
            } catch (Exception e) {}
        }
    };
    //每300ms刷新一次方向文字
    private Runnable mUITextRunnable = new Runnable() {
        // Reposts itself at the end of each run, so one chain keeps going until setPaused removes
        // it. rotateCompassHandler removes the callback before posting, so two chains never run at
        // once. If mUIHandler has been set to null, the repost throws into the catch and the chain
        // ends.
        @Override
        public void run() {
            try {
                if (azimuth_textview == null) return;
                updateDirection(mDisplayDirection);
                if (mCurrentCompass == retCompassTheme()) {
                    // The digital dial also shows the unsmoothed heading number, refreshed at this
                    // slower rate.
                    compassview.getSensorValue().setDisplayDegree(mDisplayDirection);
                    compassview.postInvalidate();
                }
                mUIHandler.postDelayed(CompassFragment.this.mUITextRunnable, 300);
            } catch (Exception e) {}
        }
    };
    /**
     * Skin last picked in the style dialog; setznzImageOutlook resets it to -1. switchCompass
     * checks it five seconds after a pick and sends the statistic only if the pick has not
     * changed.
     */
    private int compassWhich = -1;
    boolean isCloned = false;
    /**
     * Last orientation acted on. It starts at LANDING, so a first LANDING event is ignored as a
     * repeat. AutoSizeTextWatcher also reads it to pick the panel to refit.
     */
    OrientationSample oldO = OrientationSample.LANDING;
    /**
     * Camera preview view obtained from CameraTextureView.getOrCreate. releaseSurface detaches it
     * and sets it to null, and initSurface or stopSurface fetch it again.
     */
    CameraTextureView mPreview = null;


    /**
     * 国庆风
     */
    private void askForGuoqing() {
        // On the gplay_cn channel the dialog is skipped and only the delayed BlankRecord repost
        // happens. Otherwise each button stores its flag value and applies the GUOQING overlay
        // theme. Either button then reposts BlankRecord after 1200 ms; since the just-upgraded
        // mark has been cleared by then, that repost leads to the guide check.
        String channel= new ChannelUtil().getChannel(getActivity());
        if(channel!=null && channel.equals("gplay_cn")){
            ESUtil.getInstance().postMainHandlerDelay(()-> onEventMainThread(new BlankRecord()),1200);
            return;
        }
        DialogHelper.showDialog(getActivity(), getString(R.string.guoqing_title), getString(R.string.guoqing_content), getString(R.string.guoqing_diable),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The first button stores false under the flag_enable key and the second stores
                // true; updateUITheme reads this key to pick the banner color.
                SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").saveBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable), false);
                ThemeManager.getInstance().changeTheme(NewsApplication.currentInstance,AppTheme.GUOQING);
                ESUtil.getInstance().postMainHandlerDelay(()-> onEventMainThread(new BlankRecord()),1200);
            }}, getString(R.string.guoqing_enable),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").saveBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable), true);
                ThemeManager.getInstance().changeTheme(NewsApplication.currentInstance,AppTheme.GUOQING);
                ESUtil.getInstance().postMainHandlerDelay(()-> onEventMainThread(new BlankRecord()),1200);
            }});

    }

    /**
     * 询问是否播放方向
     */
    private void askForPlayVoice() {
        // Each button sets the voice flag and then calls changePlayVoice, which flips it. For
        // example, the first button sets true, the flip makes it false, and false is what gets
        // saved. Both paths then run the first-launch guide check.
        DialogHelper.showDialog(getActivity(), getString(R.string.playvoice_title), getString(R.string.playvoice_content), getString(R.string.playvoice_diable),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PlayVoiceUtil.getInstance().setPlayVoice(true);
                changePlayVoice();
                doIfShowGuide();//需要弹一次气泡
            }}, getString(R.string.playvoice_enable),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PlayVoiceUtil.getInstance().setPlayVoice(false);
                changePlayVoice();
                doIfShowGuide();//需要弹一次气泡
            }});

    }

    /**
     * Fits one info panel's row to its width by stepping the text size 1 sp at a time,
     * rescheduling itself after each change so the next pass sees the new layout. In grow mode
     * (isSizeDown false) it grows while the longest view has one line. It stops once the row fills
     * between 76% and 86% of the usable width, or shrinks one step and switches to shrink mode on
     * wrapping to two lines. Shrink mode steps down until one line remains. Example: 13 sp on one
     * line becomes 14 sp; 15 sp wraps, so it drops to 14 sp and stops at one line.
     */
    private void autoChangeInfoTextSize(List<TextView> tvs, ViewGroup vg,Boolean isSizeDown){
        int maxline=0;
        for(TextView tv:tvs){
            // Posted through the main handler and then to the first view's queue, so the retry
            // runs after the pending layout pass.
            Runnable runx=()-> {
                tvs.get(0).post(()->autoChangeInfoTextSize(tvs,vg,isSizeDown));
            };
            // A line count of 0 means the view has not been laid out yet; the check is retried
            // later instead of trusting width 0.
            if(tv.getLineCount()==0){
                ESUtil.getInstance().postMainHandler(runx);
                return;
            }
            maxline=Math.max(maxline,tv.getLineCount());
        }
        float wid=0f;
        for(TextView tv:tvs){
            wid+=tv.getWidth();
        }
        // The padding subtracted from the row width is four 4dp units for ll_rlinfo and two for
        // ll_rlinfo1.
        int winW = vg.getWidth()- (vg==ll_rlinfo1?2*DensityUtil.dp2px(NewsApplication.currentInstance,4):4*DensityUtil.dp2px(NewsApplication.currentInstance,4));
        // Share of the usable width that the measured views fill. For example, 760 px of text in
        // 1000 px gives 0.76, just below the band where growing stops.
        float rate=wid/winW;
        if((rate>0.76f&&rate<0.86f) && isSizeDown==false) return;
        float fsize=tvs.get(0).getTextSize();
        // Text above 16 sp is capped at 16 sp across the whole group, and fitting ends there
        // without further steps.
        if(fsize>DensityUtil.sp2px(NewsApplication.currentInstance, 16)){
            for(TextView tv:getChildTextView(vg)){
                // Plain setTextSize uses sp units, while the getTextSize reading above is in
                // pixels and is converted with px2sp before stepping.
                tv.setTextSize(16);
            }
            return;
        }
        // In shrink mode with a wrapped line, every text view in the group, labels included,
        // shrinks so the row stays consistent.
        if(isSizeDown==true&&maxline==2) {
            float size2=DensityUtil.px2sp(NewsApplication.currentInstance, fsize);
            size2--;
            for(TextView tv:getChildTextView(vg)) {
                tv.setTextSize(size2);
            }

            Runnable runx=()-> {
                tvs.get(0).post(()->autoChangeInfoTextSize(tvs,vg,isSizeDown));
            };
            ESUtil.getInstance().postMainHandler(runx);
            return;
        }
        if(isSizeDown==false&&maxline==1){
            float size2=DensityUtil.px2sp(NewsApplication.currentInstance, fsize);
            size2++;
            for(TextView tv:getChildTextView(vg)) {
                tv.setTextSize(size2);
            }
            Runnable runx=()-> {
                tvs.get(0).post(()->autoChangeInfoTextSize(tvs,vg,isSizeDown));
            };
            ESUtil.getInstance().postMainHandler(runx);
            return;
        }
        // Growing just made a line wrap: take one step back and continue in shrink mode, which
        // ends as soon as everything fits on one line.
        if(isSizeDown==false&&maxline==2){
            float size2=DensityUtil.px2sp(NewsApplication.currentInstance, fsize);
            size2--;
            for(TextView tv:getChildTextView(vg)) {
                tv.setTextSize(size2);
            }
            Runnable runx=()-> {
                tvs.get(0).post(()->autoChangeInfoTextSize(tvs,vg,true));
            };
            ESUtil.getInstance().postMainHandler(runx);
            return;
        }
    }

    /**
     * Releases the current player, flips the voice flag and saves it under the fangxiangbobao key,
     * then restarts delayed playback. invalidateOptionsMenu makes the options menu rebuild, so its
     * voice item shows the new state.
     */
    private void changePlayVoice() {

        PlayVoiceUtil.getInstance().releaseMP();
        PlayVoiceUtil.getInstance().setPlayVoice(!PlayVoiceUtil.getInstance().isPlayVoice());
        SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").saveBoolean("fangxiangbobao",PlayVoiceUtil.getInstance().isPlayVoice());
        PlayVoiceUtil.getInstance().postDelayRunnable();
        getActivity().invalidateOptionsMenu();

    }

    private PopupMenu popupMenu;
    /**
     * Builds the popup opened by skinButton from the activity_compass menu, separate from the
     * options menu built in onCreateOptionsMenu. Visible icons other than the flag are tinted
     * white. Clicks go to the same menuAction as the options menu, and the listener returns false.
     */
    private void createPopMenu() {

        popupMenu = new PopupMenu(getActivity(), skinButton);

        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.activity_compass,menu);
        String channel= new ChannelUtil().getChannel(getActivity());
        if(channel!=null && channel.equals("gplay_cn")){
            // The flag item is hidden on the gplay_cn channel, here and in onCreateOptionsMenu.
            menu.findItem(R.id.flag).setVisible(false);
        }
        ///用于设置图标着色
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items and the flag item are skipped, so the flag keeps its own icon colors.
            if (!item.isVisible() || item.getItemId()==R.id.flag) {
                continue;
            }
            Drawable icon = item.getIcon();
            icon.setAlpha(255);
            Drawable navigationIcon = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(navigationIcon, ContextCompat.getColor(getActivity(), R.color.white));
            DrawableCompat.setTintMode(navigationIcon, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(navigationIcon);
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            menuAction(menuItem.getItemId());

            return false;
        });

        try {
            // The androidx PopupMenu hides item icons by default; reflection reaches its internal
            // popup helper to force them on. If the field is missing, the stack trace is printed
            // and the menu shows without icons.
            @SuppressLint("DiscouragedPrivateApi") Field field= popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper menuPopupHelper = (MenuPopupHelper) field.get(popupMenu);
            menuPopupHelper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the pager, indicator and adapter, and empties the page list; onCreate fills the list
     * again only when it is empty.
     */
    private void destroyVP(){
        info_viewpager=null;
        mIconIndicator=null;
        mAdapter=null;
        fragments.clear();
    }

    private void doIfShowGuide() {
        // A stored lastversion of 0 means no earlier version was recorded, which is treated as a
        // first launch.
        int lastVersionCode= ApplicationUtils.getInstance().getInt("lastversion",0);
        if(lastVersionCode==0){
            showGuide();
        }
    }

    /**
     * Opens the system location source settings screen.
     */
    private void enableLocationSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(settingsIntent);
    }

    /**
     * Collects leaf views depth first. An empty ViewGroup counts as a leaf. showGuide uses the
     * result to restore full alpha after dimming.
     */
    private List<View> getAllViews(ViewGroup rlInfo) {
        List<View> result=new ArrayList<>();
        for(int i=0;i<rlInfo.getChildCount();i++) {
            View child = rlInfo.getChildAt(i);
            if(child instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) child;
                if(vg.getChildCount()==0){
                    result.add(child);
                }
                else{
                    result.addAll(getAllViews(vg));
                }
            }
            else {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Collects every TextView below the group depth first, in child order; Button is a TextView
     * subclass, so buttons are included.
     */
    private List<TextView> getChildTextView(ViewGroup vg){
        List<TextView> result=new ArrayList<>();
        for(int i=0;i<vg.getChildCount();i++) {
            View child = vg.getChildAt(i);
            if(child instanceof ViewGroup) {
                ViewGroup vg1 = (ViewGroup) child;
                result.addAll(getChildTextView(vg1));
            }
            else if(child instanceof TextView) {
                result.add((TextView)child);
            }
        }
        return result;
    }

    /**
     * Picks the views whose widths decide the fit. For ll_rlinfo1 these are the latitude and
     * longitude values and labels, with the first entry also used for size reads and posting. For
     * ll_rlinfo it is every text view except the two address views, which may wrap. Any other
     * group gets an empty list.
     */
    private List<TextView> getNessasaryChildTextView(ViewGroup vg){
        List<TextView> result=new ArrayList<>();
        if(vg==ll_rlinfo1){
            result.add(tv_lat_value1);result.add(tv_lat1);result.add(tv_lng_value1);result.add(tv_lng1);
        }
        if (vg==ll_rlinfo) {
            result = getChildTextView(vg);
            result.remove(tv_address);result.remove(tv_address_value);
        }
        return result;
    }

    private String getVersionName() {
        String versionName;
        try {
            // Version name from the package manager; the fixed literal below is used only if the
            // lookup throws.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "5.2.2";
        }
        return versionName;
    }

    /**
     * Maps lastTrueNorth to the true or magnetic north string id, and writes the view only when
     * that id differs from the cached one.
     */
    private void initDisplay() {
        if(azimuth_typeInt!=(lastTrueNorth?R.string.truenorth:R.string.magneticnorth)) {
            azimuth_typeInt=lastTrueNorth?R.string.truenorth:R.string.magneticnorth;
            if (azimuth_type_textview != null)
                azimuth_type_textview.setText(azimuth_typeInt);
        }
    }

    /**
     * 初始化信息页ViewPager
     */
    private void initViewPager() {

        // The adapter reads the fragments list live, so its page count follows the list. The
        // scroll listener is made and added only once, since onDestroyView sets it to null when it
        // is removed. The saved page index is restored, and the indicator is set explicitly to
        // match.
        mFragmentManager = getChildFragmentManager();
        mAdapter = new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        if(onPageChangeListener==null) {
            onPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The page under the scroll position is unpaused and the other page paused, so
                    // only the visible info page does work. This relies on there being exactly the
                    // two pages.
                    BaseFragment baseFragment = (BaseFragment) mAdapter.getItem(position);
                    if (baseFragment.isAdded())
                        baseFragment.setPaused(false);
                    if (baseFragment instanceof  BasicInfoFragment) {
                        if (mGpsInfoFragment.isAdded())
                            mGpsInfoFragment.setPaused(true);
                    }
                    else {
                        if (mBasicInfoFragment.isAdded())
                            mBasicInfoFragment.setPaused(true);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (mIconIndicator != null)
                        mIconIndicator.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            info_viewpager.addOnPageChangeListener(onPageChangeListener);
        }
        info_viewpager.setAdapter(mAdapter);
        // Index saved in onStop; it defaults to 0, the GPS page.
        info_viewpager.setCurrentItem(ApplicationUtils.getInstance().getInt(COMPASS_INFO_VP_INDEX,0));
        mIconIndicator.setSelection(info_viewpager.getCurrentItem());


    }

    private boolean isNullOrDash(TextView tv) {
        // Treats null, empty text and the "- - -" placeholder as no value. It compares the view
        // text with String literals through equals.
        return tv==null||tv.getText().equals("")||tv.getText().equals("- - -");
    }

    /**
     * Shared by the options menu and the popup menu. Quit finishes the activity and then ends the
     * process with System.exit.
     */
    private void menuAction(int id) {
        switch (id) {
            case android.R.id.home:
                AppLogger.getInstance().info(getTag(), "home");
                break;
            case R.id.action_alert:
                startActivity(new Intent(getActivity(), CheckStatusActivity.class));
                break;
            case R.id.help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.action_transfer:
                // Passes the latest location, which may still be null, to the coordinate transfer
                // dialog.
                ShareHelper.Companion.getInstance().showTransferCoordDialog(getActivity(), mLocationEvent);
                break;
            case R.id.northmenu:
                setting();
                break;
            case R.id.action_score:
                ShareHelper.Companion.getInstance().showRatingDialog(getActivity(), true);
                break;
            case R.id.playvoice:
                changePlayVoice();
                break;
            case R.id.jiaozhun:
                jiaoZhun();
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), MoreActvity.class));
                break;
            case R.id.quit:
                getActivity().finish();
                System.exit(0);
                break;
            case R.id.flag:
                askForGuoqing();
                break;
            case R.id.about:
                aboutinfo();
                break;
            case R.id.shezhiluopanyangshi:
                setznzImageOutlook();
                break;
            case R.id.share:
                // The share text differs by distribution channel, and the share is counted as a
                // statistics event.
                String channel= new ChannelUtil().getChannel(getActivity());
                if(channel!=null&&channel.equals("gplay_cn")) {
                    shareMsg("指南针", "好用的指南针应用", "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 谷歌应用商城中搜索 全能指南针 下载安装。开发者： zhang san", null);
                }
                else {
                    shareMsg("指南针", "好用的指南针应用", "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 点击下载：https://appstore.huawei.com/app/YOUR_APP_ID", null);
                }
                StatService.onEvent(mActivity, "分享应用", "分享应用Link");
                break;
            default:
                break;
        }
    }

    /**
     * Works only while live view is enabled. It hides the overlay text and arrows, then fades the
     * flat compass out over the system short animation time. When the fade ends, it shows the
     * camera layout with either the camera-permission hint or the heading text. The preview starts
     * at once, not after the fade.
     */
    private void performSurface() {
        try{
            if(mSetSurfaceEnable!=null&&mSetSurfaceEnable.isEnabled()) {
                int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                rl_text.setVisibility(View.GONE);
                tv_degree.setVisibility(View.GONE);
                iv_leftarrow.setVisibility(View.GONE);
                iv_rightarrow.setVisibility(View.GONE);
                ll_compassmain.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            ll_compassmain.setVisibility(View.GONE);
                            rl_real.setAlpha(1f);
                            rl_real.setVisibility(View.VISIBLE);
                            rl_text.setVisibility(View.VISIBLE);
                            // Without camera permission, tv_info is shown; its click opens the
                            // app's permission settings, as set up in initResources.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                tv_info.setVisibility(View.VISIBLE);
                            } else {
                                tv_info.setVisibility(View.GONE);
                                updateDirection(mDisplayDirection);//防止数字没有刷新
                            }
                        }catch (Exception e){}
                    }
                });

                if (mPreview != null) {
                    mPreview.startPreview();
                }
            }
        }catch (Exception e){}
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Only the pager references are released here; handlers and the thread are ended in
        // onDestroyView.
        destroyVP();
    }

    private void removeListeners() {
        // Must run before releaseResources, which sets info_viewpager to null.
        info_viewpager.removeOnPageChangeListener(onPageChangeListener);
        onPageChangeListener=null;
    }

    /**
     * 返回目前所用的Compass主题
     */
    public static int retCompassTheme() {
        // Always returns 0, the digital dial's ordinal, so each comparison with mCurrentCompass
        // tests whether the drawn dial is selected.
        return CompassTheme.JIANJIE.ordinal();
    }

    private void rotateCompassHandler() {
        // Removing before posting keeps exactly one text-refresh chain alive, even when this is
        // called on every resume.
        mUIHandler.removeCallbacks(mUITextRunnable);
        mUIHandler.post(mUITextRunnable);
    }

    /**
     * View alpha exists only from Honeycomb onward; on older systems the call does nothing.
     */
    final void setAlpha(float alpha,View... views){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            for(View view:views) {
                view.setAlpha(alpha);
            }
        }
    }


    /**
     * 设置指南针大小
     */
    private void setCompassSize() {
        // Screens wider than 519 px get a 300 dp dial, others 260 dp. For example, density 2 gives
        // 600 px. Both image views are given the same LayoutParams object.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        System.out.println("screenWidth:"+screenWidth+"--density:"+density);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) znzImage.getLayoutParams();
        if (screenWidth >519) {
            params.width = (int) (300 * density);
            params.height = (int) (300 * density);

        } else {
            params.width = (int) (260 * density);
            params.height = (int) (260 * density);
        }
        znzImage.setLayoutParams(params);
        logoImage.setLayoutParams(params);
    }

    /**
     * 根据主题切换，显示对应的指南针
     */
    private void setCompssVisible() {
        // Shows compassview for the digital skin, or the image dial and logo for any other. It
        // caches both drawables when switching to images.
        if(mCurrentCompass == retCompassTheme()){
            compassview.setVisibility(View.VISIBLE);
            znzImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
        }else {
            compassview.setVisibility(View.GONE);
            znzImage.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            znzImage.cacheDrawable();
            logoImage.cacheDrawable();
        }

    }

    /**
     * Stores the new flag first, because initSurface returns early unless mSetSurfaceEnable is
     * already enabled.
     */
    private void setEnableCompassSurface(VisibilityState flagHolder){
        mSetSurfaceEnable.setEnabled(flagHolder.isEnabled());
        if(flagHolder.isEnabled()){
            initSurface();
        }
        else {
            // Turning live view off runs the fade back to the flat compass, then detaches and
            // releases the camera view.
            stopSurface();
            releaseSurface();
        }
    }

    /**
     * Makes iv_real transparent and removes it from the layout.
     */
    private void setIV_RealGone() {
        iv_real.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        iv_real.setVisibility(View.GONE);
    }

    private void setListeners() {
        // Watchers on both latitude value views refit their panels when the text length changes.
        tv_lat_value.addTextChangedListener(new AutoSizeTextWatcher(tv_lat_value));
        tv_lat_value1.addTextChangedListener(new AutoSizeTextWatcher(tv_lat_value1));

        // The hold button trusts the stored isHold preference rather than isHoldB. It flips both,
        // relabels the button and posts the new ToggleState.
        mHold.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ToggleState toggleState = new ToggleState(false);
                if (ApplicationUtils.getInstance().getBooleanFalse("isHold")) {
                    mHold.setText(R.string.menu_hold);
                    ApplicationUtils.getInstance().saveBoolean("isHold",false);
                    isHoldB = false;
                    toggleState.setActive(false);
                }else{
                    mHold.setText(R.string.menu_release);
                    ApplicationUtils.getInstance().saveBoolean("isHold",true);
                    isHoldB = true;
                    toggleState.setActive(true);
                }
                // The posted state returns to this fragment through
                // onEventMainThread(ToggleState), which stores it in isHoldEvent.
                EventBus.getDefault().post(toggleState);
            }
        });
        mCalibration.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                jiaoZhun();
            }
        });

        //切换印章效果
        clickImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Tapping the dial toggles what turns: for the digital skin, pointer or dial; for
                // image skins, whether the logo follows the needle.
                if(mCurrentCompass == retCompassTheme()){
                    isDigitalCompassPointerRotate = !isDigitalCompassPointerRotate;
                    ApplicationUtils.getInstance().saveBoolean("isDigitalCompassPointerRotate", isDigitalCompassPointerRotate);
                    compassview.setCompassRotate(!isDigitalCompassPointerRotate);
                }else {
                    if (isCompassRotate) {
                        ApplicationUtils.getInstance().saveBoolean("isCompassRotate", false);
                        // Turning logo rotation off puts the logo back at 0 degrees; otherwise it
                        // would stay at its last angle.
                        logoImage.setCompassAngle(0);
                    } else {
                        ApplicationUtils.getInstance().saveBoolean("isCompassRotate", true);
                    }
                    isCompassRotate = !isCompassRotate;
                }
            }
        });
        newsButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setting();
            }
        });
        mapButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With the invokeoutermapapp preference on, the location opens as a geo: URI in an
                // outside map app; it returns without action when there is no fix yet. Otherwise
                // the embedded map fragment is loaded.
                if(ApplicationUtils.getInstance().getBooleanFalse("invokeoutermapapp")) {
                    if(mLocationEvent==null)
                        return;
                    StatService.onEvent(mActivity, "地图选择", "外部地图");
                    LatLng mMyPos = new LatLng(mLocationEvent.getLatitude(), mLocationEvent.getLongitude());
                    Uri uri = Uri.parse("geo:" + mMyPos.latitude + "," + mMyPos.longitude);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.getInstance().show("未安装第三方地图应用", Toast.LENGTH_LONG);
                    }
                }
                else {
                    StatService.onEvent(mActivity, "地图选择", "内嵌地图");
                    mActivity.loadMapFragment();
                    System.out.println("LoagMapFragment");
                }
            }
        });
        menuCameraMap.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The camera view is shared, so it is released before the road map screen loads.
                releaseSurface();
                StatService.onEvent(mActivity, "实况地图选择", "实况地图选择");
                mActivity.loadRoadMapFragment();
            }
        });

        skinButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
               popupmenu(v);
            }
        });

        ib_changecolor.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Pre-increment then wrap: from index 4 the next tap gives 5, which equals the
                // length, so it wraps to 0, the first color.
                ++colorIndex;
                if(colorIndex==colors.length)colorIndex=0;
                tv_lat.setTextColor(colors[colorIndex]);tv_lat1.setTextColor(colors[colorIndex]);
                tv_lat_value.setTextColor(colors[colorIndex]);tv_lat_value1.setTextColor(colors[colorIndex]);
                tv_lng.setTextColor(colors[colorIndex]);tv_lng1.setTextColor(colors[colorIndex]);
                tv_lng_value.setTextColor(colors[colorIndex]);tv_lng_value1.setTextColor(colors[colorIndex]);
                tv_pre.setTextColor(colors[colorIndex]);tv_pre1.setTextColor(colors[colorIndex]);
                tv_pre_value.setTextColor(colors[colorIndex]);tv_pre_value1.setTextColor(colors[colorIndex]);
                tv_pre_unit.setTextColor(colors[colorIndex]);tv_pre_unit1.setTextColor(colors[colorIndex]);
                tv_alti.setTextColor(colors[colorIndex]);tv_alti1.setTextColor(colors[colorIndex]);
                tv_alti_value.setTextColor(colors[colorIndex]);tv_alti_value1.setTextColor(colors[colorIndex]);
                tv_alti_unit.setTextColor(colors[colorIndex]);tv_alti_unit1.setTextColor(colors[colorIndex]);
                tv_address_value.setTextColor(colors[colorIndex]);tv_address_value1.setTextColor(colors[colorIndex]);
                tv_address.setTextColor(colors[colorIndex]);tv_address1.setTextColor(colors[colorIndex]);

            }
        });
        ib_screenshot.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            	// Starts the screen capture permission request; the capture itself runs in
            	// onActivityResult.
            	requestScreenShot();
            }
        });
    }

    /**
     * 帮助页面，首次使用时显示
     */
    private void showCheckSensor() {
        // Waits 500 ms, then runs only if both this and the parent fragment are visible, the view
        // and activity exist, and the tips have not been shown before. It builds up to three tip
        // pages: new features, sensor and device hints, and version info. The first page goes into
        // a ShowcaseView, and TutorialNextListener is handed the full list. HOMETIPS is saved only
        // after that, so an exception before it lets a later call try again.
        try{
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                try {
                    // getParentFragment is assumed non-null; if it is null, the
                    // NullPointerException is swallowed by the outer catch and nothing is shown.
                    if (isHidden() || getParentFragment().isHidden()) return;
                    if(getView()==null) return;
                    if(getActivity()==null)return;
                    if (ApplicationUtils.getInstance().getBoolean(HOMETIPS, false)) return;
                    SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
                    Sensor sensor_mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    Sensor sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    Sensor sensor_pre = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                    List<Map<String, String>> tips = new ArrayList<>();
                    StringBuilder hint = new StringBuilder();
                    Map<String, String> tip = new HashMap<>();
                    tip.put("title", "初次使用须知");
                    tip.put("content",
                            hint.append("\n新功能： ")
                                    .append("\n☛语音播报方向：可在菜单中开启关闭语音播报方向并设置是否息屏播报 ")
                                    .append("\n☛地图罗盘：可在地图页开启关闭罗盘")
                                    .append("\n\n设置页面位于指南针左下角，菜单中选择 <设置>。 ")
                                    .append("\n☛支持开启十字线 ")
                                    .append("\n☛支持开启实景指南功能，开启后，竖直手机可显示实景")
                                    .append("\n☛支持开启省电模式，手动刷新定位")
                                    .append("\n☛支持地理坐标转平面直角坐标系")
                                    .append("\n\n技巧-->左右滑动使用技巧：\n☛ 手指在经纬度显示区域上可向左滑出地理信息显示区域\n☛ 指南针上方区域可向左滑出水平仪")
                                    .toString());
                    tips.add(tip);

                     tip = new HashMap<>();
                     hint = new StringBuilder();

                     if (sensor_pre == null) {
                        try {
                            hint.append("您的手机没有集成气压传感器，故无法获取到气压，高度差。但可根据地理位置获取海拔。");
                        }catch (Exception e){}

                    }

                    if (sensor_mag == null || sensor_acc==null) {
                        try {
                            hint.append("\n您的手机没有集成磁场或加速度传感器，故无法获取到指南针角度。");
                            // Records that heading cannot be computed here, for use elsewhere in
                            // the app.
                            ApplicationUtils.getInstance().saveBoolean("isMagSupport",false);
                        }catch (Exception e){}
                    }
                    if(Build.MANUFACTURER.equals("HUAWEI")){
                        try {
                            // Evaluated as "no sample yet OR magnetic azimuth between -2 and 2". A
                            // dial that has never moved off north counts as possibly blocked by a
                            // missing motion-data permission.
                            if(degreeAndMoreEvent==null || degreeAndMoreEvent.getMagneticAzimuth() < 2.0F && degreeAndMoreEvent.getMagneticAzimuth() > -2.0F) {
                                hint.append("\n\n华为手机提示");
                                hint.append("\n华为手机用户请注意：App权限管理中的 读取运动数据权限 一定要授权，不然指南针不会转动...指南针能转动的请忽略此消息");
                            }
                        }catch (Exception e){}
                    }
                    // The hint page is added only when at least one hint was written.
                    if(!hint.toString().isEmpty()){
                        tip.put("title", "功能提示");
                        tip.put("content", hint.toString());
                        tips.add(tip);
                    }

                    tip = new HashMap<>();
                    tip.put("title", String.format("抢鲜体验 %s", ApplicationUtils.getInstance().getAppVersionName()));
                    tip.put("content", "\n" + String.format(getString(R.string.aboutcompass), getString(R.string.app_name), getVersionName()));
                    tips.add(tip);

                    // The first and last pages are always added, so the list holds two or three
                    // tips and the button always reads as a next step.
                    if (tips.size() > 0) {
                        if (((MainActivity) getActivity()).getmCompassBaseFragment() != null)
                            ((MainActivity) getActivity()).getmCompassBaseFragment().getmViewPager().setCurrentItem(0);
                        getView().setFocusableInTouchMode(true);
                        getView().requestFocus();
                        getView().setOnKeyListener(new BackKeyListener(this));
                        // Only the root view is dimmed here; the back-key path in showGuide
                        // restores alpha on each leaf view.
                        setAlpha(0.1f, getView());

                        ShowcaseView.Builder builder = new ShowcaseView.Builder(getActivity());
                        builder.setContentTitle(tips.get(0).get("title"));
                        builder.setContentText(tips.get(0).get("content"));
                        builder.setTarget(com.github.amlcurran.showcaseview.targets.Target.NONE);
                        showcaseView=builder.build();
                        // On devices with a software navigation bar, bottom padding the bar's
                        // height keeps the tip button above it.
                        if(AndroidBottomSoftBar.checkDeviceHasNavigationBar(getActivity())) {
                            showcaseView.setPadding(0,0,0,AndroidBottomSoftBar.getHasVirtualKey(getActivity()));
                        }
                        showcaseView.setButtonText(tips.size()>1?"下一步":"完成向导");
                        showcaseView.overrideButtonClick(new TutorialNextListener(this,tips));

                    }
                    ApplicationUtils.getInstance().saveBoolean(HOMETIPS, true);

                }catch (Exception e){}
            },500);
        }catch (Exception e){}

    }

    /**
     * Tip overlay built by showCheckSensor. The back-key handler in showGuide hides it and is safe
     * while it is still null.
     */
    ShowcaseView showcaseView;

    /**
     * 如果是第一次启动，就显示用户教程
     */
    private void showGuide() {
        // Skipped when config disables guides or tips. It re-enables swiping of the outer pager,
        // and goes further only when the showtipver flag is set, clearing that flag first so the
        // guide runs once.
        if (AppConfig.getInstance().disableGuide || AppConfig.getInstance().disableTips) return;
        try {
            if (((MainActivity) getActivity()).getmCompassBaseFragment() != null){
                ((MainActivity) getActivity()).getmCompassBaseFragment().getmViewPager().setNoScroll(false);
            }

            if (ApplicationUtils.getInstance().getBoolean(getString(R.string.showtipver), false)) {
                ApplicationUtils.getInstance().saveBoolean(getString(R.string.showtipver), false);

                // The camera is released before the dimmed tip overlay appears.
                releaseSurface();

                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                // Back while the showcase is showing hides it, restores full alpha on every leaf
                // view and clears the flag. It then calls showCheckSensor again, which returns
                // early once HOMETIPS has been saved, and re-enables swiping of the outer pager.
                // The listener removes itself on the first back press.
                getView().setOnKeyListener((v, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getView().setOnKeyListener(null);
                        if(showcaseView==null)return false;
                        if (showcaseView.isShowing()) {
                            showcaseView.hide();
                            List<View> listView=getAllViews((ViewGroup) getView());
                            setAlpha(1f,listView.toArray(new View[listView.size()]));
                            ApplicationUtils.getInstance().saveBoolean(getString(R.string.showtipver), false);
                            showCheckSensor();
                            if (((MainActivity) getActivity()).getmCompassBaseFragment() != null) {
                                ((MainActivity) getActivity()).getmCompassBaseFragment().getmViewPager().setCurrentItem(0);
                                ((MainActivity) getActivity()).getmCompassBaseFragment().getmViewPager().setNoScroll(false);
                            }
                            return true;
                        }
                    }
                    return false;
                });
                showCheckSensor();
            }
        }catch (Exception e){}
    }

    private void startUITimer() {
        // The task and the Timer are each made only when null, so repeated resumes do not stack
        // timers.
        if (uiTimerTask == null) {
            uiTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Read as "paused, or hold is on"; either returns at once. isPaused is a
                        // nullable Boolean, so it is null-checked first.
                        if (isPaused() != null && isPaused() || isHoldB) return;
                        if (degreeAndMoreEvent != null) {
                            if(lastTrueNorth1 != lastTrueNorth){
                                lastTrueNorth1 = lastTrueNorth;
                            }
                            mTargetDirection = (lastTrueNorth ? degreeAndMoreEvent.getTrueAzimuth() : degreeAndMoreEvent.getMagneticAzimuth());
                            mDisplayDirection = mTargetDirection;
                            // The dial turns by the negated heading. For example, heading 30
                            // becomes -30, normalized to 330.
                            mTargetDirection = -mTargetDirection;
                            mTargetDirection = normalizeDegree(mTargetDirection);

                            if (!mStopDrawing && mLastDirection != mTargetDirection) {
                                //取最短的旋转方向
                                float target = mTargetDirection;
                                // Takes the short way round. For example, with the needle at 10
                                // and target 330, the gap of 320 is over 180, so the target
                                // becomes -30 and diff is -40.
                                if (target - mLastDirection > 180) {
                                    target -= 360;
                                } else if (target - mLastDirection < -180) {
                                    target += 360;
                                }
                                float diff = target - mLastDirection;
                                // AccelerateInterpolator with its default factor squares its
                                // input, so each tick moves 0.35² = 12.25% of a gap wider than 4
                                // degrees, or 0.25² = 6.25% of a smaller one. In the example, 10 +
                                // (-40 × 0.1225) = 5.1.
                                mLastDirection = normalizeDegree(mLastDirection + (target - mLastDirection) * mInterpolator.getInterpolation(Math.abs(diff) > MAX_ROTATE_DEGREE ? 0.35f : 0.25f));
                                // Runs on the Timer thread; mUIRunnable redraws through
                                // postInvalidate.
                                mUIRunnable.run();
                            }
                        }
                    }catch (Exception e){}
                }
            };
        }
        if (uiTimer == null) {
            uiTimer = new Timer();
            // Fixed-rate ticks every 10 ms on the Timer's own thread, starting at once.
            uiTimer.scheduleAtFixedRate(uiTimerTask, 0, 10);
        }
    }
    /**
     * Reverse of performSurface: the overlay hides at once, the camera layout fades out, and the
     * flat compass comes back when the fade ends. It fetches a preview view when mPreview is null
     * but does not stop it; releaseSurface does that.
     */
    private void stopSurface() {
        try{
            if(mPreview==null){
                mPreview= CameraTextureView.getOrCreate(getActivity());
            }
            int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            rl_text.setVisibility(View.GONE);
            tv_degree.setVisibility(View.GONE);
            iv_leftarrow.setVisibility(View.GONE);
            iv_rightarrow.setVisibility(View.GONE);
            rl_real.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        ll_compassmain.setAlpha(1f);
                        ll_compassmain.setVisibility(View.VISIBLE);
                        rl_real.setVisibility(View.GONE);
                    }catch (Exception e){

                    }
                }
            });

        }catch (Exception e){}
    }
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and
     * startUITimer builds new ones.
     */
    private void stopUITimer() {
        if (uiTimerTask != null) {
            uiTimerTask.cancel();
            uiTimerTask = null;
        }
        if (uiTimer != null) {
            uiTimer.cancel();
            uiTimer = null;
        }
    }
    /**
     * 指南针页显示时，表盘按设置页保存的动画样式播放一次：旋转、缩放或淡入，NONE 不播放。
     */
    private void playDialAnimation() {
        // The stored style is used as an ordinal into AppConfig.AnimationStyle, so it must be a
        // valid index. Each animated style starts rl_cp from an offset state and animates it back
        // over 600 ms.
        int style = AnimationStyleHelper.Companion.getInstance().getDefaultAnimationStyle(CompassApplication.instance);
        switch (AppConfig.AnimationStyle.values()[style]) {
            case ROTATE:
                rl_cp.setRotation(-90f);
                rl_cp.animate().rotation(0f).setDuration(600);
                break;
            case SCALE:
                rl_cp.setScaleX(0.5f);
                rl_cp.setScaleY(0.5f);
                rl_cp.animate().scaleX(1f).scaleY(1f).setDuration(600);
                break;
            case FADE:
                rl_cp.setAlpha(0f);
                rl_cp.animate().alpha(1f).setDuration(600);
                break;
            default:
                break;
        }
    }
    /**
     * Records the current low-accuracy state; only onEventBackgroundThread(MotionData) calls it.
     */
    private void switchMode(boolean b) {
        isNeedCalibration = b;
    }
    private void toast(String string) {
        // Posts to the main handler, so it may be called from worker threads, such as the capture
        // thread in onActivityResult.
        ESUtil.getInstance().postMainHandler(() -> ToastUtil.getInstance().show(string, Toast.LENGTH_LONG));
    }
    /**
     * With a barometer, the sensor altitude text is written only when it is not the placeholder,
     * differs from the view and moved more than 0.09. Without one, the location-based altitude
     * text is copied whenever it differs. Each panel is updated only while visible, and the unit
     * label is cleared when the value is blank or the placeholder.
     */
    private void updateHeight(PlaceInfo event) {
        if(event==null)return;
        try {
            if (pressure != null) {
                if (!event.getAltitudeText().equals("- - -")) {
                    if (ll_rlinfo.getVisibility() == View.VISIBLE) {
                        if (!tv_alti_value.getText().equals(event.getAltitudeText())) {
                            // For example, a stored 52.00 and a new 52.05 differ by 0.05, below
                            // 0.09, so the view keeps its old text.
                            if (Math.abs(event.getAltitude() - mHeightValue) > 0.09) {
                                mHaibaString = event.getAltitudeText();
                                mHeightValue = event.getAltitude();
                                tv_alti_value.setText(mHaibaString);
                            }
                        }
                    }
                    if (ll_rlinfo1.getVisibility() == View.VISIBLE) {
                        if (!tv_alti_value1.getText().equals(event.getAltitudeText())) {
                            if (Math.abs(event.getAltitude() - mHeightValue) > 0.09) {
                                mHaibaString = event.getAltitudeText();
                                mHeightValue = event.getAltitude();
                                tv_alti_value1.setText(mHaibaString);
                            }
                        }
                    }
                }

            } else {
                if (ll_rlinfo.getVisibility() == View.VISIBLE) {
                    if (!tv_alti_value.getText().equals(event.getLocationAltitudeText())) {
                        mHaibaString = event.getLocationAltitudeText();
                        tv_alti_value.setText(mHaibaString);
                    }
                }
                if (ll_rlinfo1.getVisibility() == View.VISIBLE) {
                    if (!tv_alti_value1.getText().equals(event.getLocationAltitudeText())) {
                        mHaibaString = event.getLocationAltitudeText();
                        tv_alti_value1.setText(mHaibaString);
                    }
                }
            }
            // The unit is set after the value so it reflects the text just written.
            if (ll_rlinfo.getVisibility() == View.VISIBLE) {
                if (isNullOrDash(tv_alti_value)) {
                    if (!mHaibaUnitString.equals("")) {
                        mHaibaUnitString = "";
                        tv_alti_unit.setText("");
                    }
                } else {
                    if (!tv_alti_unit.getText().equals("米")) {
                        mHaibaUnitString = "米";
                        tv_alti_unit.setText("米");
                    }
                }
            }
            if (ll_rlinfo1.getVisibility() == View.VISIBLE) {
                if (isNullOrDash(tv_alti_value1)) {
                    if (!mHaibaUnitString.equals("")) {
                        mHaibaUnitString = "";
                        tv_alti_unit1.setText("");
                    }
                } else {
                    if (!tv_alti_unit1.getText().equals("米")) {
                        mHaibaUnitString = "米";
                        tv_alti_unit1.setText("米");
                    }
                }
            }
        }catch (Exception e){}

    }
    /**
     * Same structure as updateHeight: with a barometer, a panel is rewritten when it shows nothing
     * or the reading moved more than 0.09; otherwise the pressure text is copied whenever it
     * differs.
     */
    private void updatePressure(PlaceInfo event) {
        if(event==null)return;
        try {
            if (pressure != null) {
                if (ll_rlinfo.getVisibility() == View.VISIBLE) {
                    if(isNullOrDash(tv_pre_value)||Math.abs(event.getPressure()- mPressureValue)>0.09) {
                        mPressureValue = event.getPressure();
                        tv_pre_value.setText(event.getPressureText());
                    }
                }
                if (ll_rlinfo1.getVisibility() == View.VISIBLE) {
                    if(isNullOrDash(tv_pre_value1)||Math.abs(event.getPressure()- mPressureValue)>0.09) {
                        mPressureValue = event.getPressure();
                        tv_pre_value1.setText(event.getPressureText());
                    }
                }
            } else {
                if (ll_rlinfo.getVisibility() == View.VISIBLE) {
                    if (!tv_pre_value.getText().equals(event.getPressureText())) {
                        mPressureString = event.getPressureText();
                        tv_pre_value.setText(mPressureString);
                    }
                }
                if (ll_rlinfo1.getVisibility() == View.VISIBLE) {
                    if (!tv_pre_value1.getText().equals(event.getPressureText())) {
                        mPressureString = event.getPressureText();
                        tv_pre_value1.setText(mPressureString);
                    }
                }
            }
            if (ll_rlinfo.getVisibility() == View.VISIBLE) {
                // The unit is rewritten only when the shared unit string and the view disagree.
                // The landscape panel decides from the view's own value, the portrait panel from
                // the event's pressure text.
                if (!mPressureUnitString.equals(tv_pre_unit.getText())) {
                    if (isNullOrDash(tv_pre_value)) {
                        tv_pre_unit.setText("");
                        mPressureUnitString = "";
                    } else {
                        tv_pre_unit.setText("百帕");
                        mPressureUnitString = "百帕";
                    }
                }
            }
            if (ll_rlinfo1.getVisibility() == View.VISIBLE) {
                if (!mPressureUnitString.equals(tv_pre_unit1.getText())) {
                    if (event.getPressureText().equals("- - -")) {
                        tv_pre_unit1.setText("");
                        mPressureUnitString = "";
                    } else {
                        tv_pre_unit1.setText("百帕");
                        mPressureUnitString = "百帕";
                    }
                }
            }
        }catch (Exception e){}
    }
    /**
     * Keeps the dial container square and fitted to the smaller side. For example, 1080×1500 gives
     * 1080 × 0.94 = 1015 px each way.
     */
    @Override
    public void OnSizeChanged(int w, int h) {
        h= w>h?h:w;
        ViewGroup.LayoutParams params=rl_cp.getLayoutParams();
        params.height= (int) (h*compassSizeRate);
        params.width= (int) (h*compassSizeRate);
        rl_cp.setLayoutParams(params);
    }
    /**
     * About dialog filled with the formatted app name and version. Linkify turns any link-like
     * text into a tap target. Failures are ignored.
     */
    public void aboutinfo() {
        try {
            String version = getVersionName();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("关于这款App");
            View messageView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_view, null);
            builder.setView(messageView);
            TextView dialog_view_message=(TextView)messageView.findViewById(R.id.dialog_view_text);
            dialog_view_message.setTextSize(16);
            dialog_view_message.setAutoLinkMask(Linkify.ALL);
            int padding= DensityUtil.dp2px(getActivity(),13);
            int padding1= DensityUtil.dp2px(getActivity(),8);
            dialog_view_message.setPadding(padding,padding1,padding,padding1);
            dialog_view_message.setText(String.format(getString(R.string.aboutcompass),getString(R.string.app_name), version));
            builder.setPositiveButton("关闭", null);
            builder.create().show();
        } catch (Exception ignored) {

        }
    }
    public void initResources(View view) {
        // Registers this fragment for size callbacks before any layout pass can report a size.
        relativeLayout1.setCallback(this);
        znzImage = view.findViewById(R.id.znzImage);
        logoImage = view.findViewById(R.id.logoImage);
        newsButton = (ImageButton) view.findViewById(R.id.northButton);
        mapButton = (ImageButton) view.findViewById(R.id.mapButton);
        skinButton = (ImageButton) view.findViewById(R.id.skinButton);
        menuCameraMap = (ImageButton) view.findViewById(R.id.menuCameraMap);
        // The needle starts at 0 and mStopDrawing is true, so nothing moves until setPaused(false)
        // clears it.
        mLastDirection = 0;
        mTargetDirection = 0;
        // Created here because every timer tick calls it; the timer must not start before
        // initResources has run.
        mInterpolator = new AccelerateInterpolator();
        mStopDrawing = true;
        tv_info.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                new PermissionSettingsLauncher(getActivity()).launch();
            }});
        info_viewpager = (ViewPager) view.findViewById(R.id.info_viewpager);
        ll_iconIndicator = (LinearLayout) view.findViewById(R.id.info_pageindicator);
        // Made with the application context and given one dot per info page, so it must follow
        // onCreate filling fragments.
        mIconIndicator = new IconIndicator(getActivity().getApplicationContext());
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.topMargin = DensityUtil.dp2px(view.getContext(),2F);
        ll_iconIndicator.addView(mIconIndicator, llParams);
        mIconIndicator.createIndicators(fragments.size());
        mList = new ArrayList<TextView>();
        azimuth_textview = (TextView) view.findViewById(R.id.azimuth_textview);
        direction_textview = (TextView) view.findViewById(R.id.direction_textview);
        azimuth_type_textview = (TextView) view.findViewById(R.id.azimuth_type_textview);
        mCalibration = (Button) view.findViewById(R.id.calibrate_textview);
        mHold = (Button) view.findViewById(R.id.hold_textview);
        znzImage.setDrawingCacheEnabled(false);

    }
    /**
     * Returns unless live view is enabled. The preview view is shared, so it is detached from any
     * previous parent before being added full-size to fl_real. Errors are printed rather than
     * thrown.
     */
    public void initSurface() {
        try{
            if(mSetSurfaceEnable==null||!mSetSurfaceEnable.isEnabled()) return;
            if(mPreview==null) {
                mPreview= CameraTextureView.getOrCreate(getActivity());
            }
            if(mPreview.getParent()!=null) {
                ((ViewGroup) mPreview.getParent()).removeView(mPreview);
            }
            // Always true after the detach above, so the view is always re-added.
            if(mPreview.getParent()!=fl_real) {
                mPreview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fl_real.addView(mPreview);
            }
            if (mPreview != null) {
                mPreview.startPreview();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the figure-eight calibration instructions with a close button;
     * onEventBackgroundThread(MotionData) also opens it when accuracy drops.
     */
    public void jiaoZhun() {
        TextView message = new TextView(getActivity());
        message.setText("站在一个开阔的地方，手机屏幕面向天空，在你的身前，拿着手机画8字的形状，画2次。再把手机的屏幕面对你自己，画8字，2次。这样就可以校正指南针了。如果手机精准度信号值还在3格以下，就请将手机屏幕朝向尽可能多的方向，画8字，直到信号格变为3格然后点\"关闭\"。");
        message.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        int padding= DensityUtil.dp2px(getActivity(),13);
        int padding1= DensityUtil.dp2px(getActivity(),8);
        message.setPadding(padding,padding1,padding,padding1);


        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_menu_compass)
                .setTitle("校准指南针")
                .setView(message)
                .setPositiveButton("关闭", null)
                .show();
    }
    /**
     * Runs after onCreateView, so bound views exist. It wires listeners, reloads the north,
     * rotation and hold preferences, and looks up the barometer. It then reposts BlankRecord after
     * 1200 ms to start the first-launch prompts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setListeners();
        ResetEvent.postReset();
        lastTrueNorth = ApplicationUtils.getInstance().getBooleanFalse("isTrueNorth");
        // Starts as the opposite of lastTrueNorth, so the first timer tick with a sample copies it
        // across.
        lastTrueNorth1 = !lastTrueNorth;
        isCompassRotate = ApplicationUtils.getInstance().getBooleanFalse("isCompassRotate");
        isDigitalCompassPointerRotate = ApplicationUtils.getInstance().getBooleanFalse("isDigitalCompassPointerRotate");
        compassview.setCompassRotate(!isDigitalCompassPointerRotate);
        isHoldB = ApplicationUtils.getInstance().getBooleanFalse("isHold");
        initDisplay();
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        ESUtil.getInstance().postMainHandlerDelay(()-> onEventMainThread(new BlankRecord()),1200);
    }

    /**
     * Request code 0 is the screen capture permission result. On success, capture runs on a new
     * thread: it waits one second for the virtual display to render, grabs a bitmap, restarts the
     * preview and saves the image. The isStartingScreenShot flag is cleared both on denial and in
     * the finally block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 ) {
            if(resultCode == Activity.RESULT_OK) {
                new Thread(()-> {
                    try {
                        // Capture is skipped when no camera view exists; the finally block still
                        // clears the flag.
                        if (mPreview == null) {
                            return;
                        }
                        final ScreenCapture screenCapture = ScreenCapture.attach(this);
                        screenCapture.setProjectionResult(resultCode, data);
                        screenCapture.createVirtualDisplay();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = screenCapture.captureImage();
                        mPreview.startPreview();
                        if (bitmap != null) {
                            boolean isSuccess = new DisplayRotationHelper().saveBitmap(getContext(), bitmap);
                            if (isSuccess) {
                                toast("照片已保存到截图目录");
                            } else {
                                toast("截屏失败，请稍后重试");
                            }
                        } else {
                            toast("截屏失败，请稍后重试");
                        }
                    }catch (Exception e){
                        // Capture errors are reported to StatService instead of being shown to the
                        // user.
                        StatService.recordException(NewsApplication.currentInstance,e);
                    }finally {
                        // Cleared whatever the outcome, so setPaused does its pause work again.
                        isStartingScreenShot = false;
                    }
                }).start();
            } else isStartingScreenShot = false;

        }
    }
    /**
     * Starts the background thread and the text loop early. It also restores the two info pages:
     * after recreation the child manager already holds them and they are reused, and any type not
     * found is made fresh. The list is filled only when empty, so each page appears once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  onCreate");
        setHasOptionsMenu(true);
        mActivity = (MainActivity) getActivity();

        mBackgroundHandlerThread = new HandlerThread("background thread");
        mBackgroundHandlerThread.start();
        mBackgroundHandler = new Handler(mBackgroundHandlerThread.getLooper());
        rotateCompassHandler();
        mFragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList=mFragmentManager.getFragments();
        if(fragments.size()==0) {
            if(fragmentList.isEmpty()) {
                mGpsInfoFragment = new GPSInfoFragment();
                mBasicInfoFragment = new BasicInfoFragment();
                fragments.add(mGpsInfoFragment);
                fragments.add(mBasicInfoFragment);
            }
            else {
                for(Fragment fragment:fragmentList) {
                    if(fragment instanceof GPSInfoFragment) {
                        mGpsInfoFragment = (GPSInfoFragment) fragment;
                    }
                    else if(fragment instanceof  BasicInfoFragment) {
                        mBasicInfoFragment = (BasicInfoFragment) fragment;
                    }
                }
                if(mGpsInfoFragment==null)
                    mGpsInfoFragment = new GPSInfoFragment();
                if(mBasicInfoFragment==null)
                    mBasicInfoFragment = new BasicInfoFragment();
                fragments.add(mGpsInfoFragment);
                fragments.add(mBasicInfoFragment);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The voice item's title and icon show the action the next tap will take, chosen from the
        // current voice flag.
        inflater.inflate(R.menu.activity_main, menu);
        String channel= new ChannelUtil().getChannel(getActivity());
        if(channel!=null && channel.equals("gplay_cn")){
            menu.findItem(R.id.flag).setVisible(false);
        }
        menu.findItem(R.id.playvoice).setTitle(PlayVoiceUtil.getInstance().isPlayVoice()?R.string.notplaydirection:R.string.playdirection);
        menu.findItem(R.id.playvoice).setIcon(PlayVoiceUtil.getInstance().isPlayVoice()?R.drawable.ic_volume_off_black_24dp:R.drawable.ic_volume_up_black_24dp);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        // onDestroyView ends the handlers and their thread, so a view made again makes them again.
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
            mBackgroundHandlerThread = new HandlerThread("background thread");
            mBackgroundHandlerThread.start();
            mBackgroundHandler = new Handler(mBackgroundHandlerThread.getLooper());
        }
        // Binding must come before applying themes and before initResources, since both touch
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        ThemeManager.getInstance().register(this);
        // The stored theme index is applied first, defaulting to SILVER, and the GUOQING overlay
        // is applied after it.
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.values()[ApplicationUtils.getInstance().getInt("THEMEINDEX", ThemeAware.AppTheme.SILVER.ordinal())]);
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.GUOQING);
        initResources(view);
        // Get screen density
        density = getResources().getDisplayMetrics().density;
        // createPopMenu needs skinButton, and initViewPager needs info_viewpager and
        // mIconIndicator, all set by initResources above.
        createPopMenu();
        initViewPager();
        return view;
    }

    /**
     * Tears down view state in a fixed order: pager listener first, while the pager still exists,
     * then the pager references. The stored hold flag is reset to false so a new view starts
     * unheld. The thread gets up to one second to finish before views are unbound and ThemeManager
     * drops this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  onDestroyView");
        removeListeners();
        mSkinIndex = -1;
        ApplicationUtils.getInstance().saveBoolean("isHold",false);
        mStopDrawing = false;
        isNeedCalibration = false;
        releaseResources();
        // Both handlers are cleared and set to null before the thread quits; onCreateView makes
        // them again for a new view.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mBackgroundHandler=null;
        mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBackgroundHandlerThread.quitSafely();
        }
        else{
            mBackgroundHandlerThread.quit();
        }
        try {
            // Waits at most 1000 ms; an interrupt is printed and ignored.
            mBackgroundHandlerThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onDestroy();
        unbinder.unbind();
        ThemeManager.getInstance().unregister(this);
    }

    /**
     * Stores the latest location for the map button and the transfer dialog; events are dropped
     * while paused.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(LocationInfo event) {
        if (isPaused() != null && isPaused()) return;
        mLocationEvent = event;

    }
    /**
     * Refreshes the azimuth type label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlankHolder event) {
        initDisplay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    /**
     * Ignores a click within 500 ms of the previous one. For example, clicks at 1000 and 1400 ms
     * run only the first. Because the time updates on every click, a fast series stays ignored.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return true;
        }
        menuAction(item.getItemId());
        return true;
    }
    @Override
    public void onPause() {
        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  onPaused");
        super.onPause();
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            super.onPrepareOptionsMenu(menu);
        }catch (Exception e){}
    }
    @Override
    public void onResume() {
        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  Resumed");
        mStopDrawing = false;
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        // An intent extra flag equal to 1 ends the activity and the process as soon as the
        // fragment starts.
        int param=getActivity().getIntent().getIntExtra("flag", 0);
        if(param== 1) {//flag为1时退出应用
            getActivity().finish();
            System.exit(0);
        }

        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  Started");
        // Only warns with a toast when GPS is off; enableLocationSettings is not called here.
        if (!ApplicationUtils.getInstance().isGpsOpen()) {
            ToastUtil.getInstance().show(R.string.enable_gps_dialog, Toast.LENGTH_LONG);
        }
    }
    @Override
    public void onStop() {
        AppLogger.getInstance().debug("CompassFragment", "CompassFragment  onStopped");
        super.onStop();
        // Saves the info page so initViewPager can restore it.
        ApplicationUtils.getInstance().saveInt(COMPASS_INFO_VP_INDEX,info_viewpager.getCurrentItem());
        stopTimer();

    }

    public void popupmenu(View view) {
        // Refreshes the voice item, then re-tints each visible icon, because setIcon above
        // replaced the tinted drawable.
        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.playvoice).setTitle(PlayVoiceUtil.getInstance().isPlayVoice() ? R.string.notplaydirection : R.string.playdirection);
        menu.findItem(R.id.playvoice).setIcon(PlayVoiceUtil.getInstance().isPlayVoice() ? R.drawable.ic_volume_off_black_24dp : R.drawable.ic_volume_up_black_24dp);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible() || item.getItemId()==R.id.flag) {
                continue;
            }
            Drawable icon = item.getIcon();
            icon.setAlpha(255);
            Drawable navigationIcon = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(navigationIcon, ContextCompat.getColor(getActivity(), R.color.white));
            DrawableCompat.setTintMode(navigationIcon, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(navigationIcon);
        }
        popupMenu.show();
    }

    /**
     * Stops the preview, detaches it and sets it to null, so the next initSurface or stopSurface
     * fetches it again.
     */
    public void releaseSurface() {
        try{
            if(mPreview!=null) {
                mPreview.stopPreview();
                fl_real.removeView(mPreview);
                mPreview = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void requestScreenShot(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The flag is set before the permission screen appears, so the pause that screen
            // causes is ignored by setPaused.
            isStartingScreenShot = true;
            ScreenCapture.attach(this).initProjection().requestPermission();
        }else{
            toast("系统版本过低,无法截屏");
        }
    }

    /**
     * Rotates the overlay text and the live-view dial. For ±90° the text box swaps width and
     * height and is shifted to stay centred. For example, with fl_compass at 1080×1600 and 90°:
     * width 1600, height 1080, X = (1080-1600)/2 = -260 and Y = 260. Both arms of the sign tests
     * compute the same offset.
     */
    public void rotateText(int degree) {
        try {
            rl_text.setRotation(degree);
            compassviewReal.setRotation(degree);
            rl_text.getLayoutParams().width=(degree == 0 || (degree == 180 ))?fl_compass.getWidth():fl_compass.getHeight();
            rl_text.getLayoutParams().height=(degree == 0 || (degree == 180 ))?fl_compass.getHeight():fl_compass.getWidth();
            rl_text.setY((degree == 0 || (degree == 180 ))?0: (degree<0?(fl_compass.getWidth()-fl_compass.getHeight())*-1/2:(fl_compass.getWidth()-fl_compass.getHeight())*-1/2));
            rl_text.setX((degree == 0 || (degree == 180 ))?0:(degree>0?(fl_compass.getWidth()-fl_compass.getHeight())/2:(fl_compass.getWidth()-fl_compass.getHeight())/2));
        }catch (Exception e){}
    }

    /**
     * Replaces the action bar title with a custom TextView in the given parsed color.
     */
    void setActionbarTitleColor(ActionBar actionBar,String color) {
        TextView tv = new TextView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Action Bar Title Text");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor(color));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(tv);
    }

    /**
     * Single place that starts and stops the page's work. A call with the current state only
     * updates the base class. So does any call while a screen capture is starting.
     */
    @Override
    public void setPaused(Boolean paused) {
        if (isPaused() == paused) {
            super.setPaused(paused);
            return;
        }

        if(isStartingScreenShot){
            super.setPaused(paused);
            return;
        }
        super.setPaused(paused);
        // Posted so the adapter and current item are settled before the visible info page gets the
        // same state.
        info_viewpager.post(()->{
            BaseFragment baseFragment = (BaseFragment) mAdapter.getItem(info_viewpager.getCurrentItem());
            if (baseFragment.isAdded())
                baseFragment.setPaused(paused);
        });

        if(!paused) {
            // Resume work runs only when the last recorded fragment name is the
            // CompassBaseFragment simple name.
            if(ApplicationUtils.getInstance().getLastFragmentname(CompassBaseFragment.class.getSimpleName()).equals(CompassBaseFragment.class.getSimpleName())){
                // Posted so relativeLayout1 has been measured; a width of 0 means no layout yet
                // and the resize is skipped.
                relativeLayout1.post(() -> {
                    if (rl_cp != null && relativeLayout1 != null && relativeLayout1.getWidth() != 0) {
                        OnSizeChanged(relativeLayout1.getWidth(), relativeLayout1.getHeight());
                    }
                });
                setEnableCompassSurface(new VisibilityState(ApplicationUtils.getInstance().getmSetEnableCompassSurface()));
                // The north choice is reloaded on an executor thread, and the label refresh is
                // posted back to the main thread.
                ESUtil.getInstance().executeESs(()->{
                    ResetEvent.postReset();
                    lastTrueNorth = ApplicationUtils.getInstance().getBooleanFalse("isTrueNorth");
                    lastTrueNorth1 = !lastTrueNorth;
                    ESUtil.getInstance().postMainHandler(()->initDisplay());
                });


                // The crossline setting is posted after 500 ms, and onEventMainThread(FlagHolder)
                // shows or hides the lines.
                mUIHandler.postDelayed(()->EventBus.getDefault().post(new FlagHolder(ApplicationUtils.getInstance().getBooleanFalse("setCrossline"))),500);

                mStopDrawing = false;
                rotateCompassHandler();
                // Order matters: drawing is unblocked and the text loop restarted before the timer
                // begins easing the needle.
                startUITimer();
                playDialAnimation();
            }
        }
        else {
            // Pausing stops drawing, the text loop and the timer, then fades out and releases the
            // camera.
            mStopDrawing = true;
            mUIHandler.removeCallbacks(mUITextRunnable);
            stopUITimer();
            stopSurface();
            releaseSurface();
        }

    }

    /**
     * The radio choice updates lastTrueNorth, its preference and the label, then closes the
     * dialog. The timer reads lastTrueNorth on its next tick.
     */
    public void setting() {
        final Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.settingdialog, null);
        dialog.setContentView(view);
        dialog.setTitle(R.string.settingtitle);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_setting);
        rg.check(lastTrueNorth ? R.id.rb_truenorth : R.id.rb_magneticnorth);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_truenorth:
                        lastTrueNorth = true;
                        ApplicationUtils.getInstance().saveBoolean("isTrueNorth", true);
                        azimuth_type_textview.setText(R.string.truenorth);
                        break;
                    case R.id.rb_magneticnorth:
                        lastTrueNorth = false;
                        ApplicationUtils.getInstance().saveBoolean("isTrueNorth", false);
                        azimuth_type_textview.setText(R.string.magneticnorth);
                        break;
                    default:break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 设置外观
     */
    public void setznzImageOutlook() {
        // Each tap in the list applies a skin at once through switchCompass. The dialog window is
        // half transparent so the dial can be seen behind it.
        compassWhich = -1;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("请选择").setIcon(R.mipmap.ic_launcher)
                .setSingleChoiceItems(compassNames, mCurrentCompass, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchCompass(which);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (compassWhich == -1) {
                                }
                            }
                        }
                ).create();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.5f;
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * Plain text share unless imgPath names an existing file, which is then attached as an image
     * stream. NEW_TASK lets the chooser start from any context.
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain");
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * Indices 12, 13 and 14, the last three names, switch the app theme and return without
     * touching the dial. For example, 13 is length-2, giving THEMEOLD. Other indices select a
     * dial, set its images unless it is the digital one, and save the choice under both SKININDEX
     * and COMPASSINDEX.
     */
    void switchCompass(int whichCompass) {
        mSkinIndex = whichCompass;
        if (mSkinIndex == compassNames.length-3) {//黄色主题
            ThemeManager.getInstance().changeTheme(CompassApplication.instance, ThemeAware.AppTheme.THEMEYELLOW);
            ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.GUOQING);
            ApplicationUtils.getInstance().saveInt("SKININDEX", mSkinIndex);
            return;
        }
        if (mSkinIndex == compassNames.length-2) {
            ThemeManager.getInstance().changeTheme(CompassApplication.instance, ThemeAware.AppTheme.THEMEOLD);
            ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.GUOQING);
            ApplicationUtils.getInstance().saveInt("SKININDEX", mSkinIndex);
            return;
        }
        if (mSkinIndex == compassNames.length-1) {
            ThemeManager.getInstance().changeTheme(CompassApplication.instance, ThemeAware.AppTheme.SILVER);
            ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.GUOQING);
            ApplicationUtils.getInstance().saveInt("SKININDEX", mSkinIndex);
            return;
        }
        // Out-of-range indices fall back to the digital dial.
        if (whichCompass >= compassNames.length) {//保护
            whichCompass = 0;
        }
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.GUOQING);
        compassWhich = whichCompass;//为了实现点击某个发送统计信息
        mCurrentCompass = whichCompass;
        if(whichCompass !=retCompassTheme()) {
            setImageRes(getActivity(), logoImage, String.valueOf(logoImageRscArray[whichCompass]), logoImageRscArray[whichCompass]);
            setImageRes(getActivity(), znzImage, String.valueOf(compassPicRscArray[whichCompass]), compassPicRscArray[whichCompass]);
        }
        setCompssVisible();
        ApplicationUtils.getInstance().saveInt("SKININDEX", whichCompass);
        ApplicationUtils.getInstance().saveInt("COMPASSINDEX", whichCompass);//记忆指南针样式
        final int index = whichCompass;
        // The statistic is sent only if the same skin is still chosen five seconds later, so quick
        // browsing in the dialog is not counted.
        ESUtil.getInstance().postMainHandlerDelay(() -> {
            try{
                if (index == compassWhich)//5秒后仍是该指南针才发送统计
                    StatService.onEvent(getActivity(), "罗盘样式", compassNames[compassWhich]);
            }catch (Exception  e){

            }
        },5000);//延迟5秒发送统计信息
    }

    /**
     * Brings the heading into [0,360): 370 gives 10, -30 gives (690) % 360 = 330, and 0 gives 0.
     * It then picks one of eight 45° sectors, each centred on a compass point, for the label and
     * the spoken direction. Sector edges at 22.5, 112.5 and so on fall to the cardinal points.
     */
    public void updateDirection(float heading) {
        float degree;
        if ((heading >= 360)) {
            degree = heading % 360;
        } else if (heading > 0.0f) {
            degree = heading;
        } else {
            degree = (heading + 720) % 360;
        }
        // Rounded, so 359.6 shows as 360.
        String mDegreeTextString = String.valueOf(Math.round(degree));
        if (degree >=0.0 & degree <= 22.5) {
            mDirectionString = "北";
            PlayVoiceUtil.getInstance().setDirection(Direction.BEI);
        } else if (degree > 22.5 & degree < 67.5) {
            mDirectionString = "东北";
            PlayVoiceUtil.getInstance().setDirection(Direction.DONGBEI);
        } else if (degree>= 67.5 & degree <= 112.5) {
            mDirectionString = "东";
            PlayVoiceUtil.getInstance().setDirection(Direction.DONG);
        } else if (degree > 112.5 & degree < 157.5) {
            mDirectionString = "东南";
            PlayVoiceUtil.getInstance().setDirection(Direction.DONGNAN);
        } else if (degree>= 157.5 & degree <= 202.5) {
            mDirectionString = "南";
            PlayVoiceUtil.getInstance().setDirection(Direction.NAN);
        } else if (degree> 202.5 & degree < 247.5) {
            mDirectionString = "西南";
            PlayVoiceUtil.getInstance().setDirection(Direction.XINAN);
        } else if (degree>= 247.5 & degree <= 292.5) {
            mDirectionString = "西";
            PlayVoiceUtil.getInstance().setDirection(Direction.XI);
        } else if (degree> 292.5 & degree < 337.5) {
            mDirectionString = "西北";
            PlayVoiceUtil.getInstance().setDirection(Direction.XIBEI);
        } else if (degree>= 337.5 & degree <= 360) {
            mDirectionString = "北";
            PlayVoiceUtil.getInstance().setDirection(Direction.BEI);
        }
        if (!mDirectionString.equals(direction_textview.getText())) {
            direction_textview.setText(mDirectionString);
        }

        if (!mDegreeTextString.equals(azimuth_textview.getText())) {
            azimuth_textview.setText(mDegreeTextString + "°");
        }
        if (!mDirectionString.equals(direction_textview.getText())||!mDegreeTextString.equals(azimuth_textview.getText())) {
            tv_degree.setText(mDirectionString + " " + mDegreeTextString + "°");
        }
        // In live view, with no permission hint and non-empty text, the combined heading label is
        // made visible.
        if (rl_real.isShown() && rl_text.isShown() && !tv_info.isShown() && !tv_degree.getText().toString().isEmpty() && !tv_degree.isShown()) {
            if (tv_degree.getVisibility() != View.VISIBLE)
                tv_degree.setVisibility(View.VISIBLE);
        }
        // In live view the right arrow shows for headings of 180 or more and the left arrow below
        // 180. Neither shows at exactly 0, since the left-arrow test needs a positive heading.
        if (rl_real.isShown() && rl_text.isShown() && !tv_info.isShown() && !tv_degree.getText().toString().isEmpty() && tv_degree.isShown()) {
            if (degree >= 180f) {
                if (iv_leftarrow.getVisibility() != View.GONE || iv_rightarrow.getVisibility() != View.VISIBLE) {
                    iv_leftarrow.setVisibility(View.GONE);
                    iv_rightarrow.setVisibility(View.VISIBLE);
                }
            } else if (degree < 180f && heading > 0.0F) {
                if (iv_leftarrow.getVisibility() != View.VISIBLE || iv_rightarrow.getVisibility() != View.GONE) {
                    iv_leftarrow.setVisibility(View.VISIBLE);
                    iv_rightarrow.setVisibility(View.GONE);
                }
            } else if (degree == 0f) {
                if (iv_leftarrow.getVisibility() != View.GONE || iv_rightarrow.getVisibility() != View.GONE) {
                    iv_leftarrow.setVisibility(View.GONE);
                    iv_rightarrow.setVisibility(View.GONE);
                }
            }
        }
        // When the flat compass is showing, or the overlay container is hidden while its parts are
        // not, all three overlay views are hidden together.
        if (ll_compassmain.isShown()||(!rl_text.isShown()&&(tv_degree.isShown()||iv_rightarrow.isShown()||iv_leftarrow.isShown()))) {
            if(
                !(
                    iv_leftarrow.getVisibility() == View.GONE &&
                    iv_rightarrow.getVisibility() == View.GONE &&
                    tv_degree.getVisibility() == View.GONE)
            ) {
                tv_degree.setVisibility(View.GONE);
                iv_leftarrow.setVisibility(View.GONE);
                iv_rightarrow.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Copies latitude, longitude and address text into whichever panels are visible, writing only
     * changed text. The first real longitude replacing the placeholder resets the panel's text
     * size and refits it. Hemisphere labels change only when the sign crosses. For example, mlat
     * starts at 0, a first fix of 31.2 sets the north label, and later positive fixes skip the
     * block.
     */
    public void updateLocation(LocationInfo info) {
        if(info==null)return;
        try {
            if (ll_rlinfo.getVisibility() == View.VISIBLE && !tv_lat_value.getText().equals(info.getLatitudeText())) {
                mLatString = info.getLatitudeText();
                tv_lat_value.setText(mLatString);
            }
            if (ll_rlinfo1.getVisibility() == View.VISIBLE && !tv_lat_value1.getText().equals(info.getLatitudeText())) {
                mLatString = info.getLatitudeText();
                tv_lat_value1.setText(mLatString);
            }
            if (ll_rlinfo1.getVisibility() == View.VISIBLE && !tv_address_value1.getText().equals(info.getAddress())) {
                mAddressString = info.getAddress();
                tv_address_value1.setText(mAddressString);
            }
            if (ll_rlinfo.getVisibility() == View.VISIBLE && !tv_address_value.getText().equals(info.getAddress())) {
                mAddressString = info.getAddress();
                tv_address_value.setText(mAddressString);
            }

            if (ll_rlinfo.getVisibility() == View.VISIBLE && !tv_lng_value.getText().equals(info.getLongitudeText())) {
                mLngString = info.getLongitudeText();
                boolean b=false;
                if(tv_lng_value.getText().equals("- - -")&&!mLngString.equals("- - -")) {
                    b=true;
                }
                tv_lng_value.setText(mLngString);
                if (b) {
                    for(TextView tv:getChildTextView(ll_rlinfo)){
                        // Restores the landscape base size before fitting, so fitting starts from
                        // a known size rather than a previous result.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rl_info_text_size_land));
                    }
                    autoChangeInfoTextSize(getNessasaryChildTextView(ll_rlinfo), ll_rlinfo,false);
                }
            }
            if (ll_rlinfo1.getVisibility() == View.VISIBLE && !tv_lng_value1.getText().equals(info.getLongitudeText())) {
                mLngString = info.getLongitudeText();
                boolean b=false;
                if(tv_lng_value1.getText().equals("- - -")&&!mLngString.equals("- - -")) {
                    b=true;
                }
                tv_lng_value1.setText(mLngString);
                if (b) {
                    for(TextView tv:getChildTextView(ll_rlinfo1)){
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rl_info_text_size));
                    }
                    autoChangeInfoTextSize(getNessasaryChildTextView(ll_rlinfo1), ll_rlinfo1,false);
                }
            }


            // A latitude of exactly 0 never triggers the switch, so the labels keep their previous
            // hemisphere.
            if ((mlat <= 0 && info.getLatitude() > 0) || (mlat >= 0 && info.getLatitude() < 0)) {
                mlat = info.getLatitude();
                tv_lat.setText(mlat >= 0 ? "北纬" : "南纬");
                tv_lat1.setText(mlat>=0?"北纬":"南纬");

            }
            if ((mlng <= 0 && info.getLongitude() > 0) || (mlng >= 0 && info.getLongitude() < 0)) {
                mlng = info.getLongitude();
                tv_lng.setText(mlng >= 0 ? "东经" : "西经");
                tv_lng1.setText(mlng>=0?"东经":"西经");
            }
        }catch (Exception e){

        }
    }

    /**
     * Called through ThemeManager. The old and silver themes get gray icons and banner colors, and
     * the yellow theme gets white icons and its own colors. It then reloads the saved dial index,
     * sets both images, and lets the flag preference override the banner color.
     */
    @Override
    public void updateUITheme(AppTheme newTheme) {
        if (AppTheme.THEMEOLD == newTheme||AppTheme.SILVER == newTheme) {
            menuCameraMap.setImageResource(R.drawable.other);
            mapButton.setImageResource(R.drawable.offline_icon);
            skinButton.setImageResource(R.drawable.ic_settting_menu_new);
            newsButton.setImageResource(R.drawable.ic_north_gray);
            buttonGroupLayout.setBackgroundColor(getResources().getColor(R.color.banner_middle_background));
            calibrateTextview.setBackgroundResource(R.drawable.btn);
            calibrateTextview.setTextColor(getResources().getColor(R.color.banner_middle_button_text_background));
            holdTextview.setBackgroundResource(R.drawable.btn);
            holdTextview.setTextColor(getResources().getColor(R.color.banner_middle_button_text_background));
            azimuthTextview.setTextColor(getResources().getColor(R.color.banner_middle_text_color));
            azimuthTypeTextview.setTextColor(getResources().getColor(R.color.info_title));
            directionTextview.setTextColor(getResources().getColor(R.color.banner_middle_text_color));
        } else if (AppTheme.THEMEYELLOW == newTheme) {
            menuCameraMap.setImageResource(R.drawable.ic_cameramap_new);
            mapButton.setImageResource(R.drawable.ic_map_new);
            skinButton.setImageResource(R.drawable.ic_setting_white);
            newsButton.setImageResource(R.drawable.ic_northwhite);
            buttonGroupLayout.setBackgroundColor(getResources().getColor(R.color.banner_middle_background_new));
            calibrateTextview.setBackgroundColor(getResources().getColor(R.color.banner_middle_button_background_new));
            calibrateTextview.setTextColor(getResources().getColor(R.color.banner_middle_button_text_background_new));
            holdTextview.setBackgroundColor(getResources().getColor(R.color.banner_middle_button_background_new));
            holdTextview.setTextColor(getResources().getColor(R.color.banner_middle_button_text_background_new));
            azimuthTextview.setTextColor(getResources().getColor(R.color.banner_middle_text_color_new));
            azimuthTypeTextview.setTextColor(getResources().getColor(R.color.info_title_white));
            directionTextview.setTextColor(getResources().getColor(R.color.banner_middle_text_color_new));
        }
        // COMPASSINDEX is saved by switchCompass and defaults to the digital dial.
        int mCurrentCompassNew = ApplicationUtils.getInstance().getInt("COMPASSINDEX", retCompassTheme());
        mCurrentCompass = mCurrentCompassNew;
        setImageRes(CompassApplication.instance, znzImage, "" + compassPicRscArray[mCurrentCompassNew], compassPicRscArray[mCurrentCompassNew]);
        setImageRes(CompassApplication.instance, logoImage, String.valueOf(logoImageRscArray[mCurrentCompassNew]), logoImageRscArray[mCurrentCompassNew]);
        if(SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").getBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable), false)){
            buttonGroupLayout.setBackgroundColor(getResources().getColor(R.color.banner_middle_flag));
        }
        else if(AppTheme.THEMEOLD == AppTheme.values()[ApplicationUtils.getInstance().getInt("THEMEINDEX", AppTheme.SILVER.ordinal())]){
            buttonGroupLayout.setBackgroundColor(getResources().getColor(R.color.banner_middle_background));
        }
        else if(AppTheme.THEMEYELLOW == AppTheme.values()[ApplicationUtils.getInstance().getInt("THEMEINDEX", AppTheme.SILVER.ordinal())]){
            buttonGroupLayout.setBackgroundColor(getResources().getColor(R.color.banner_middle_background_new));
        }
        try{
            // The style statistic is sent only when no skin has been picked since the view was
            // made, so a theme change from the picker is not counted twice.
            if(mSkinIndex==-1)
                StatService.onEvent(getActivity(), "罗盘样式", compassNames[mCurrentCompass]);
            if (mCurrentCompassNew != compassWhich) {//指南针选择项目改变
                compassWhich = mCurrentCompassNew;
            }
        }catch (Exception e){

        }
        setCompssVisible();
        // Rebuilds the options menu so its icons match the new theme.
        getActivity().invalidateOptionsMenu();
    }



    /**
     * Stores the hold state posted by the hold button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleState event) {
        isHoldEvent=event;
    }
    /**
     * Runs on the EventBus background thread. While hold is on, the stored sample stays frozen,
     * but accuracy is still checked. The dialog is posted to the main thread and shown only if the
     * fragment is still attached.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MotionData event) {
        if(isPaused()!=null&&isPaused()) return;
        if(event==null)return;
        if (!isHoldB) {
            degreeAndMoreEvent = event;
        }
        // 精度低时提醒校准：磁力计精度每降到低或不可靠一次，弹一次校准说明
        boolean low = event.getAccuracy() <= SensorManager.SENSOR_STATUS_ACCURACY_LOW;
        // Acts only on a change in accuracy, so a long low-accuracy stretch opens one dialog, and
        // only when the calibrationenable preference is on.
        if (low != isNeedCalibration) {
            switchMode(low);
            if (low && ApplicationUtils.getInstance().getBooleanFalse("calibrationenable")) {
                ESUtil.getInstance().postMainHandler(() -> {
                    if (isAdded()) jiaoZhun();
                });
            }
        }
    }
    /**
     * Used only while live view is enabled, and repeats of the last orientation are ignored. TOP
     * and BOTTOM show the camera with the portrait panel ll_rlinfo1, RIGHT and LEFT with the
     * landscape panel ll_rlinfo, and LANDING returns to the flat compass. A SwitchState is posted:
     * false while a panel shows, true otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalibrationEvent event) {
        if(isPaused()!=null&&isPaused()) return;
        if(mSetSurfaceEnable!=null&&mSetSurfaceEnable.isEnabled()) {
            if (oldO == event.getOrientation()) return;
            oldO = event.getOrientation();
            if (event.getOrientation() == OrientationSample.TOP || event.getOrientation() == OrientationSample.BOTTOM) {
                performSurface();
                // The overlay is rotated by the orientation's degree, so the text stays upright
                // relative to the user.
                rotateText(event.getOrientation().getDegree());
                ll_rlinfo.setVisibility(View.GONE);
                ll_rlinfo1.setVisibility(View.VISIBLE);
                ll_compassmain.setVisibility(View.GONE);
                for(TextView tv:getChildTextView(ll_rlinfo1)){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rl_info_text_size));
                }
                autoChangeInfoTextSize(getNessasaryChildTextView(ll_rlinfo1), ll_rlinfo1,false);
            } else {
                if (event.getOrientation() == OrientationSample.LANDING) {
                    stopSurface();
                    ll_rlinfo1.setVisibility(View.GONE);
                    ll_rlinfo.setVisibility(View.GONE);
                    ll_compassmain.setVisibility(View.VISIBLE);
                } else if (event.getOrientation() == OrientationSample.RIGHT || event.getOrientation() == OrientationSample.LEFT) {
                    performSurface();
                    rotateText(event.getOrientation().getDegree());
                    ll_rlinfo1.setVisibility(View.GONE);
                    ll_rlinfo.setVisibility(View.VISIBLE);
                    ll_compassmain.setVisibility(View.GONE);
                    for(TextView tv:getChildTextView(ll_rlinfo)){
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rl_info_text_size_land));
                    }
                    autoChangeInfoTextSize(getNessasaryChildTextView(ll_rlinfo), ll_rlinfo,false);
                }
            }
            if(ll_rlinfo.getVisibility()==View.VISIBLE||ll_rlinfo1.getVisibility()==View.VISIBLE)
                EventBus.getDefault().post(new SwitchState(false));
            else
                EventBus.getDefault().post(new SwitchState(true));

            // A RefreshEvent is posted 100 ms later, and only when some subscriber listens for it.
            if(EventBus.getDefault().hasSubscriberForEvent(RefreshEvent.class)){
                new Handler(Looper.getMainLooper()).postDelayed(()-> EventBus.getDefault().post(new RefreshEvent()),100);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder event) {
        // Returns before the view is bound or after it is unbound.
        if(rl_crossline==null) return;
        if(event.getFlag()) rl_crossline.setVisibility(View.VISIBLE);
        else {
            rl_crossline.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VisibilityState event) {
        // Live view toggled elsewhere arrives here and turns the camera on or off.
        setEnableCompassSurface(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceInfo event) {
        // Pressure is updated before height; both return early on a null event.
        if(isPaused()!=null&&isPaused()) return;
        updatePressure(event);

        updateHeight(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfo event) {
        // Text updates stop while paused; onEventBackgroundThread(LocationInfo) keeps
        // mLocationEvent current separately.
        if(isPaused()!=null&&isPaused()) return;
        updateLocation(event);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlankRecord event) {
        // First-launch prompts in order. Just after an upgrade inside the national-day window, the
        // flag dialog is asked and the upgrade mark cleared. Otherwise, just after an upgrade with
        // no stored earlier version, the voice dialog is asked. When not just upgraded, the guide
        // check runs.
        if(getActivity() instanceof MainActivity){
            if(CompassApplication.instance.getJustUpgraded() && ADUtil.ifWithinNationalDayTime(NewsApplication.currentInstance)){
                askForGuoqing();
                CompassApplication.instance.setJustUpgraded(false);
            }
        }
        if (getActivity() instanceof MainActivity) {
            if (CompassApplication.instance.getJustUpgraded()) {
                // A lastversion of 0 means no earlier version was stored.
                if (ApplicationUtils.getInstance().getInt("lastversion", 0) == 0){
                    askForPlayVoice();
                }
                CompassApplication.instance.setJustUpgraded(false);
            }
            else {
                doIfShowGuide();
            }
        }

    }
    /**
     * 标准化角度到[0,360)
     */
    private float normalizeDegree(float i) {
        // Valid for inputs of -360 or more: -30 gives 330 and 400 gives 40. Java's % keeps the
        // sign of the dividend, so -400 would give -40.
        return (i + 360.0F) % 360.0F;
    }
    /**
     * Attached to the two latitude value views; refits the panel that oldO says is showing.
     * LANDING does nothing, since no panel is shown in the flat layout.
     */
    class AutoSizeTextWatcher implements TextWatcher {
        TextView textView;
        public AutoSizeTextWatcher(TextView view) {
            this.textView = view;
        }
        /**
         * Length seen at the last refit. Changes of fewer than two characters are ignored, so only
         * bigger changes trigger a refit. For example, from 0 to the 5-character placeholder
         * refits, and from 5 to 8 characters refits again.
         */
        int lastLength=0;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            if(Math.abs(lastLength-s.length())<2)return;//长度变化小于2时不处理
            lastLength=s.length();
            if(oldO==OrientationSample.TOP||oldO==OrientationSample.BOTTOM) {
                for(TextView tv:getChildTextView(ll_rlinfo1)){
                    // Resets to the base size before fitting, since autoChangeInfoTextSize steps
                    // from the current size.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rl_info_text_size));
                }
                autoChangeInfoTextSize(getNessasaryChildTextView(ll_rlinfo1), ll_rlinfo1,false);
            }
            else if(oldO==OrientationSample.LANDING){}
            else if(oldO==OrientationSample.RIGHT||oldO==OrientationSample.LEFT) {
                for(TextView tv:getChildTextView(ll_rlinfo)){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rl_info_text_size_land));
                }
                autoChangeInfoTextSize(getNessasaryChildTextView(ll_rlinfo), ll_rlinfo,false);
            }
        }
    }

}
