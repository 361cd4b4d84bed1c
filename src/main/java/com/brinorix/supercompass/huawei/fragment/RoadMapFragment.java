/*
 * Shows a live camera preview with a compass dial over it, next to an AMap map pane that has its
 * own dial, an accuracy circle and a cycling location mode. Heading data arrives as MotionData
 * events on a background thread; rotatePointer smooths it into mLastDirection and posts
 * mUIRunnable, which updates the direction text and both dials on the main thread. LocationInfo
 * events store the latest coordinates and center the map once per created view, while the go_back
 * button asks AMapLocationClient for a one-shot fix that draws a pulsing accuracy circle driven by
 * a shared Timer. setPaused starts and stops the map, the timer and the camera preview, and four
 * visibility toggles are kept as stored booleans.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;
import com.angke.brinorix.baseutil.CompassView;
import com.angke.brinorix.baseutil.SafeClickListener;
import com.angke.brinorix.baseutil.voice.Direction;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.brinorix.level.BaseFragment;
import com.brinorix.level.theme.ThemeAware;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.model.MotionData;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.news.model.ResetEvent;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.news.tools.PlayVoiceUtil;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.news.tools.ToastUtil;
import com.brinorix.supercompass.huawei.CameraTextureView;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.SurfaceCallbackListener;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.baidumapui.ScreenCapture;
import com.brinorix.supercompass.huawei.baidumapui.ScreenUtils;
import com.brinorix.supercompass.huawei.util.ShareHelper;
import com.brinorix.supercompass.huawei.views.CompassRotationViews;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带地图的fragment
 */
public class RoadMapFragment extends BaseFragment implements ThemeAware, AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMapLocationListener {

    private final String PAGENAME = "实况地图页面";
    /**
     * Preference keys for the four visibility toggles. Each key is read with the same default in
     * createMapView and in the click handler (true, false, true, true in this order), so both
     * places must change together.
     */
    public final String ISSHOWCAMERACOMPASS = "ISHIDECAMERACOMPASS";//是否展示摄像头指南针
    public final String ISSHOWMAPCOMPASS = "ISHIDEMAPCOMPASS";//是否展示地图指南针
    public final String ISSHOWMAP = "ISSHOWMAP";//是否展示地图
    public final String ISSHOWCOMPASS = "ISSHOWCOMPASS";//是否展示指南针表盘
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Saved state kept by onCreate so createMapView can pass it to mMapView.onCreate.
     */
    private Bundle mBundle;
    private Camera camera;
    @BindView(R.id.iv_real)
    ImageView iv_real;
    @BindView(R.id.compass)
    ImageView compassButton;
    @BindView(R.id.mapButton)
    ImageView mapButton;
    @BindView(R.id.ll_roadmap)
    LinearLayout ll_roadmap;

    @BindView(R.id.compassview)
    CompassView compassview;
    @BindView(R.id.tv_degree)
    TextView tvDegree;
    @BindView(R.id.pointer)
    ImageView pointerButton;
    @BindView(R.id.iv_needle)
    CompassRotationViews ivNeedle;
    @BindView(R.id.iv_verline)
    ImageView ivVerline;
    @BindView(R.id.iv_horline)
    ImageView ivHorline;
    @BindView(R.id.iv_spliter)
    ImageView ivSpliter;
    @BindView(R.id.fl_hidecompass)
    FrameLayout flHidecompass;
    @BindView(R.id.ib_hidecompass)
    ImageButton ibHidecompass;
    @BindView(R.id.zoom)
    ImageView zoomButton;
    @BindView(R.id.ib_zoom)
    ImageButton ibZoom;
    @BindView(R.id.fl_switchtomap)
    FrameLayout flSwitchtomap;
    @BindView(R.id.ib_switchtomap)
    ImageButton ibSwitchtomap;
    @BindView(R.id.fl_switchtocompassfragment)
    FrameLayout flSwitchtocompassfragment;
    @BindView(R.id.ib_switchtocompassfragment)
    ImageButton ibSwitchtocompassfragment;
    @BindView(R.id.share)
    ImageView shareButton;
    @BindView(R.id.fl_mapmode)
    FrameLayout flMapmode;
    @BindView(R.id.ib_mapMode)
    ImageView ibMapMode;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.iv_flag1)
    ImageView ivFlag1;

    /**
     * Filled by initViews with findViewById, so several of these point at the same views as the
     * bound fields, for example tv_degree and tvDegree both use R.id.tv_degree.
     */
    RelativeLayout rl_compass;
    TextView tv_degree;
    CompassRotationViews iv_needle;
    ImageView iv_horline;
    ImageView iv_verline;
    ImageView iv_spliter;
    ImageButton ib_hidecompass;
    ImageButton ib_zoom;
    ImageButton ib_switchtomap;
    ImageView ib_mapMode;

    @BindView(R.id.compassview1)
    CompassView compassview1;
    @BindView(R.id.pointer2)
    ImageView pointer2Button;
    @BindView(R.id.iv_needle_map)
    CompassRotationViews ivNeedleMap;
    @BindView(R.id.iv_verline_map)
    ImageView ivVerlineMap;
    @BindView(R.id.iv_horline_map)
    ImageView ivHorlineMap;
    @BindView(R.id.fl_hidecompass_map)
    FrameLayout flHidecompassMap;
    @BindView(R.id.ib_hidecompass_map)
    ImageButton ibHidecompassMap;
    @BindView(R.id.zoom2)
    ImageView zoom2Button;
    /**
     * Looked up in initViews for the same id as rlMap; setMapDisplay shows or hides the whole map
     * pane through it.
     */
    LinearLayout ll_map;
    @BindView(R.id.ll_map)
    LinearLayout rlMap;
    @BindView(R.id.fl_real)
    FrameLayout fl_real;
    ImageButton ib_switchtocompassfragment;
    CompassRotationViews iv_needle_map;
    ImageView iv_horline_map;
    ImageView iv_verline_map;
    ImageButton ib_hidecompass_map;
    @BindView(R.id.northIndicator)
    ImageView northIndicator;



    private TextureMapView mMapView;
    private AMap mAMap;
    /**
     * Location type passed to MyLocationStyle.myLocationType; createMapView starts it at 5 and the
     * map-mode button cycles it through 5, 4 and 3.
     */
    private int mCurrentMode;
    /**
     * Location icon, created on first use and then shared by getMyLocationStyle and
     * setMapCompassEnable.
     */
    private BitmapDescriptor mCurrentMarker;
    /**
     * Host activity, cast in onCreate and used to switch to the compass or map fragment.
     */
    private MainActivity mActivity;
    private LocationInfo mLocationEvent;
    /**
     * Latest heading event; rotatePointer returns at once while this is still null.
     */
    MotionData mDegreeAndMoreEvent;


    public RoadMapFragment() {
    }

    /**
     * Reset in createMapView so that each newly created view centers the camera on the first
     * LocationInfo it receives.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Null means the next fix adds a new circle; clearMap sets it back to null because
     * mAMap.clear() removes the old one.
     */
    private Circle circle;//定位误差圈
    /**
     * Last position from LocationInfo events. Both start at 0, so the map-mode button animates to
     * latitude 0, longitude 0 until the first event arrives.
     */
    public double mLatitude = 0;
    public double mLongtitude = 0;
    private float mRadius = 0;
    /**
     * Threshold in degrees: steps larger than this use the faster smoothing factor in
     * rotatePointer.
     */
    private final float MAX_ROTATE_DEGREE = 1.0f;
    /**
     * Raw target of the previous rotatePointer call, before normalizing; it is compared with the
     * new target to skip unchanged headings.
     */
    private float mDisplayDirection;
    private float mTargetDirection;
    /**
     * Smoothed heading that is shown on screen, kept in 0..360 by normalizeDegree.
     */
    private float mLastDirection;
    /**
     * Replaced by the city of each LocationInfo that carries a non-empty city.
     */
    private String city = "成都市";
    /**
     * Created in initViews. With the default factor an AccelerateInterpolator returns x*x, so the
     * factors 0.35 and 0.25 become 0.1225 and 0.0625.
     */
    private AccelerateInterpolator mInterpolator;
    /**
     * The accuracy-circle animation that is running; it is cancelled on each new fix and in
     * destroyMapview.
     */
    private TimerTask mTimerTask;
    private final String TAG = "实况地图页面";
    private boolean preview = false;
    private final int ROADMAPHANDLERWHAT = 999;
    /**
     * Key of the stored flag that makes the calibration tip appear only once.
     */
    private final String ROADMAPTIPS = "roadmaptips";
    private String mDirectionString = "";
    /**
     * Camera preview taken from CameraTextureView.getOrCreate; it is null again after
     * releaseSurface.
     */
    CameraTextureView mPreview = null;

    /**
     * 高德地图相关
     */
    private AMapLocationClient mLocationClient;
    /**
     * Created together with the client in startlocation and dropped with it in deactivate.
     */
    private AMapLocationClientOption mLocationOption;


    private SurfaceCallbackListener callback = null;

    /**
     * Needle and crosshair lines are hidden in both cases. Only the dial follows value, and the
     * degree text takes the opposite state: VISIBLE shows the dial and hides the text, GONE hides
     * the dial and shows the text.
     */
    void setCameraCompassEnable(int value) {//设置摄像头指南针表盘是否显示指针和刻度
        iv_horline.setVisibility(View.GONE);
        iv_verline.setVisibility(View.GONE);
        tv_degree.setVisibility(value == View.VISIBLE ? View.GONE : View.VISIBLE);
        iv_needle.setVisibility(View.GONE);
        compassview.setVisibility(value);
    }

    /**
     * Needs mAMap, so it may only run after createMapView has fetched the map. It also replaces
     * the map's location style, which is why toggling the map dial changes the location circle
     * colors.
     */
    void setMapCompassEnable(int value) {//设置地图指南针表盘是否显示指针和刻度
        iv_horline_map.setVisibility(View.GONE);
        iv_verline_map.setVisibility(View.GONE);
        iv_needle_map.setVisibility(View.GONE);
        compassview1.setVisibility(value);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // This keeps the location mode in mCurrentMode. When the dial is shown, the
        // accuracy fill and stroke are made fully transparent so they do not draw over it.
        myLocationStyle.myLocationType(mCurrentMode);
        //定义定位图标
        if (value == View.VISIBLE) {
            myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
            myLocationStyle.strokeColor(Color.argb(0, 255, 255, 255));
            mAMap.setMyLocationStyle(myLocationStyle);
        } else {
            // An alpha of 11 out of 255 gives a faint blue accuracy fill.
            myLocationStyle.radiusFillColor(Color.argb(11, 0, 0, 255));
            if (null==mCurrentMarker){
                mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.navi_map_gps_locked);
            }
            myLocationStyle.myLocationIcon(mCurrentMarker);
            mAMap.setMyLocationStyle(myLocationStyle);
        }
        // Turned on again after each style change so the location layer stays shown.
        mAMap.setMyLocationEnabled(true);
    }

    void setMapDisplay(int value) {//是否展示地图
        ll_map.setVisibility(value);
    }

    void setCompassDisplay(int value) {//是否展示指南针
        rl_compass.setVisibility(value);
    }

    /**
     * Builds the style from the current mCurrentMode. A mode change reaches the map only when this
     * result is passed to setMyLocationStyle.
     */
    private MyLocationStyle getMyLocationStyle(){
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        myLocationStyle.myLocationType(mCurrentMode);
        // Interval in milliseconds for continuous locating, here 2 seconds.
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
        if (mCurrentMarker==null){
            mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
        }
        myLocationStyle.myLocationIcon(mCurrentMarker);
        myLocationStyle.radiusFillColor(Color.argb(11, 0, 0, 255));//设置圆形的填充颜色
        myLocationStyle.showMyLocation(true);//设置定位蓝点是否显示
        return myLocationStyle;
    }

    /**
     * Must run before createMapView, because the visibility setters called there use these fields.
     * It also creates mInterpolator, which rotatePointer needs.
     */
    private void initViews(View view) {
        mInterpolator = new AccelerateInterpolator();
        iv_needle = view.findViewById(R.id.iv_needle);
        iv_needle_map = view.findViewById(R.id.iv_needle_map);
        ib_switchtocompassfragment = view.findViewById(R.id.ib_switchtocompassfragment);
        iv_horline = view.findViewById(R.id.iv_horline);
        iv_verline = view.findViewById(R.id.iv_verline);
        iv_horline_map = view.findViewById(R.id.iv_horline_map);
        iv_verline_map = view.findViewById(R.id.iv_verline_map);
        iv_spliter = view.findViewById(R.id.iv_spliter);
        ib_hidecompass = view.findViewById(R.id.ib_hidecompass);
        ib_zoom = view.findViewById(R.id.ib_zoom);
        ib_switchtomap = view.findViewById(R.id.ib_switchtomap);
        ib_hidecompass_map = view.findViewById(R.id.ib_hidecompass_map);
        ib_mapMode = view.findViewById(R.id.ib_mapMode);
        ll_map = view.findViewById(R.id.ll_map);
        rl_compass = view.findViewById(R.id.rl_compass);
        tv_degree = view.findViewById(R.id.tv_degree);
    }

    /**
     * mMapView.onCreate gets the saved state before getMap is called. After that the four stored
     * visibility toggles are applied to the new views.
     */
    private void createMapView(View view) {
        mMapView = (TextureMapView) view.findViewById(R.id.bmapView);
        mMapView.onCreate(mBundle);
        mAMap = mMapView.getMap();
        mCurrentMode = 5;
        mAMap.setMyLocationStyle(getMyLocationStyle());
        mAMap.setMyLocationEnabled(true);// 显示定位层
        // Listeners are attached again for every created view, because the bound buttons are new
        // each time.
        setListeners(view);
        isFirstLoc = true;
        setCameraCompassEnable(ApplicationUtils.getInstance().getBoolean(this.ISSHOWCAMERACOMPASS, true) ? View.VISIBLE : View.GONE);
        setMapCompassEnable(ApplicationUtils.getInstance().getBoolean(this.ISSHOWMAPCOMPASS, false) ? View.VISIBLE : View.GONE);
        setMapDisplay(ApplicationUtils.getInstance().getBoolean(this.ISSHOWMAP, true) ? View.VISIBLE : View.GONE);
        setCompassDisplay(ApplicationUtils.getInstance().getBoolean(this.ISSHOWCOMPASS, true) ? View.VISIBLE : View.GONE);
    }

    /**
     * One SafeClickListener serves eight views and picks the action by comparing v with each
     * field. Any exception is printed so that a failing action does not escape the click.
     */
    private void setListeners(View view) {
        View.OnClickListener listener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    if (v == pointerButton) {
                        // Each toggle reads the stored flag with its default, inverts it, applies
                        // it and saves it. Example: the first tap on pointerButton with nothing
                        // stored reads true, so the dial goes GONE and false is saved.
                        boolean isVisibleNow = !ApplicationUtils.getInstance().getBoolean(ISSHOWCAMERACOMPASS, true);
                        setCameraCompassEnable(isVisibleNow ? View.VISIBLE : View.GONE);
                        ApplicationUtils.getInstance().saveBoolean(ISSHOWCAMERACOMPASS, isVisibleNow);
                    }
                    if (v == pointer2Button) {
                        boolean isVisibleNow = !ApplicationUtils.getInstance().getBoolean(ISSHOWMAPCOMPASS, false);
                        setMapCompassEnable(isVisibleNow ? View.VISIBLE : View.GONE);
                        ApplicationUtils.getInstance().saveBoolean(ISSHOWMAPCOMPASS, isVisibleNow);
                    }
                    if (v == compassButton) {
                        // The camera preview is released before leaving, because setPaused does
                        // not run for this switch.
                        releaseSurface();
                        mActivity.loadCompassFragment();
                    }
                    if (v == mapButton) {
                        mActivity.loadMapFragment();
                    }
                    if (v == zoomButton) {
                        boolean isVisibleNow = !ApplicationUtils.getInstance().getBoolean(ISSHOWMAP, true);
                        setMapDisplay(isVisibleNow ? View.VISIBLE : View.GONE);
                        ApplicationUtils.getInstance().saveBoolean(ISSHOWMAP, isVisibleNow);
                    }
                    if (v == zoom2Button) {
                        boolean isVisibleNow = !ApplicationUtils.getInstance().getBoolean(ISSHOWCOMPASS, true);
                        setCompassDisplay(isVisibleNow ? View.VISIBLE : View.GONE);
                        ApplicationUtils.getInstance().saveBoolean(ISSHOWCOMPASS, isVisibleNow);
                    }
                    if (v == shareButton) {
                        requestScreenShot();
                    }
                    // Recenters on the last known position, restores the north indicator and the
                    // stored map-dial state, then advances the mode. Example: mode 5 turns into 4
                    // with the track icon; the next tap gives 3 with the compass icon and hides
                    // both the indicator and the dial; the third gives 5 again with the back icon.
                    if (v == flMapmode) {
                        CameraUpdate u = CameraUpdateFactory
                                .newLatLng(new LatLng(mLatitude,
                                        mLongtitude));
                        mAMap.animateCamera(u);
                        getView().findViewById(R.id.northIndicator).setVisibility(View.VISIBLE);
                        setMapCompassEnable(ApplicationUtils.getInstance().getBoolean(ISSHOWMAPCOMPASS, false) ? View.VISIBLE : View.GONE);
                        //定位模式依次切换：5 -> 4 -> 3 -> 5
                        switch (mCurrentMode) {
                            case 5:
                                setBackgroundRes(getActivity(), ib_mapMode, "follow", R.drawable.ic_track_location);
                                mCurrentMode = 4;
                                break;
                            case 4:
                                setBackgroundRes(getActivity(), ib_mapMode, "compass", R.drawable.main_icon_compass);
                                mCurrentMode = 3;
                                getView().findViewById(R.id.northIndicator).setVisibility(View.GONE);
                                setMapCompassEnable(View.GONE);
                                break;
                            case 3:
                                setBackgroundRes(getActivity(), ib_mapMode, "normal", R.drawable.go_back);
                                mCurrentMode = 5;
                                break;
                            default:
                                break;
                        }
                        // The new mode takes effect only through this rebuilt style.
                        mAMap.setMyLocationStyle(getMyLocationStyle());
                    }
                } catch ( Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        pointerButton.setOnClickListener(listener);
        pointer2Button.setOnClickListener(listener);
        compassButton.setOnClickListener(listener);
        mapButton.setOnClickListener(listener);
        zoomButton.setOnClickListener(listener);
        zoom2Button.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);
        flMapmode.setOnClickListener(listener);
        view.findViewById(R.id.go_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Returning to the user's position clears all overlays, the accuracy circle among
                // them, and asks for a fresh one-shot fix. clearMap also drops the old Circle, so
                // the fix draws a new one.
                clearMap();
                activate();
            }
        });
    }

    /**
     * Removes every overlay. Nulling circle makes addLocationMarker add a new circle instead of
     * updating one that is gone.
     */
    private void clearMap() {
        mAMap.clear();
        circle = null;
    }

    /**
     * Builds the system screen-capture consent intent; MediaProjectionManager exists only from API
     * 21, hence the annotation.
     */
    @TargetApi(21)
    private Intent createScreenCaptureIntent() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    private void setIV_RealGone() {
        iv_real.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        iv_real.setVisibility(View.GONE);
    }

    /**
     * The location layer is turned off and overlays are cleared before onDestroy. Nulling mAMap
     * and mMapView makes the LocationInfo handler and onHiddenChanged return early afterwards.
     */
    private void destroyMapview() {
        mAMap.setMyLocationEnabled(false);
        mAMap.clear();
        mMapView.onDestroy();
        mAMap = null;
        mMapView = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Once cancelled, a Timer cannot schedule again, so a fresh one is made for Scalecircle
        // once the view is recreated.
        try {
            mTimer.cancel();
            mTimer = new Timer();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The preview is shared through getOrCreate, and a view can have only one parent, so it is
     * removed from any former parent before it is added to fl_real at full size. Failures are
     * printed, and the fragment goes on without a camera.
     */
    public void initSurface() {
        try {
            if (mPreview == null) {
                mPreview = CameraTextureView.getOrCreate(getActivity());
            }
            if (mPreview.getParent() != null) {
                ((ViewGroup)mPreview.getParent()).removeView(mPreview);
            }
            if (mPreview.getParent() == fl_real) {//已添加则不重复添加
            } else {
                mPreview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fl_real.addView(mPreview);
            }
            mPreview.startPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the camera before removing the view. Setting the field to null makes the next
     * initSurface fetch the preview again.
     */
    private void releaseSurface() {
        try {
            if (mPreview != null) {
                mPreview.stopPreview();
                fl_real.removeView(mPreview);
                mPreview = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posted to the main handler because callers such as the screenshot thread run off the main
     * thread.
     */
    private void toast(final String tag) {
        ESUtil.getInstance().postMainHandler(() -> ToastUtil.getInstance().show(tag, 1));
    }

    /**
     * 初始化定位
     */
    private void startlocation() {
        if (mLocationClient==null) {
            mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }else{
            mLocationClient.startLocation();
        }
    }

    /**
     * Any running circle animation is cancelled first. Error code 0 means success: the camera
     * jumps to the fix at zoom 16 and the circle is drawn. Any other code is only logged with its
     * info text.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
                addLocationMarker(amapLocation);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapErr","定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo());
            }
        }

    }

    /**
     * The circle radius is the reported accuracy in meters, so an accuracy of 30 gives a 30 m
     * circle, which the animation then enlarges.
     */
    private void addLocationMarker(AMapLocation location) {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        LatLng mylocpoint = new LatLng(location.getLatitude(), location.getLongitude());
        float accuracy = location.getAccuracy();
        if (circle == null) {
            circle = mAMap.addCircle(new CircleOptions()
                    .center(mylocpoint)
                    .fillColor(Color.argb(11, 44, 44, 255))
                    .radius(accuracy)
                    .strokeColor(Color.argb(255, 255, 228, 185))
                    .strokeWidth(0));
        } else {
            circle.setCenter(mylocpoint);
            circle.setRadius(accuracy);
        }
        // Started after the radius is set, so the task reads the fresh accuracy as its base
        // radius.
        Scalecircle(circle);
        rotateMap();
    }

    private void rotateMap() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Resets the shared start time and runs the task every 30 ms with no delay on mTimer. The
     * caller must have cancelled the previous task, otherwise two tasks would write the same
     * circle.
     */
    public void Scalecircle(Circle accuracyCircle) {
        start = SystemClock.uptimeMillis();
        mTimerTask = new ScaleCircleTask(accuracyCircle, 1000);
        mTimer.schedule(mTimerTask, 0, 30);
    }

    /**
     * Start of the current animation cycle; Scalecircle sets it and ScaleCircleTask resets it.
     */
    private long start;


    /**
     * Its single background thread runs ScaleCircleTask. destroyMapview replaces it after
     * cancelling it.
     */
    private Timer mTimer = new Timer();

    // 定位误差圈的半径随时间放大，两个周期后重新开始
    private class ScaleCircleTask extends TimerTask {
        private Circle circle;
        private long durationMs = 1000;
        private double startRadius;

        /**
         * A duration of zero or less keeps the 1000 ms default.
         */
        public ScaleCircleTask(Circle circle, long duration) {
            this.circle = circle;
            startRadius = circle.getRadius();
            if (duration > 0) {
                durationMs = duration;
            }
        }

        /**
         * Radius is (1 + t) * startRadius with t = elapsed / duration, since the linear
         * interpolator returns t unchanged. Example with 30 m and 1000 ms: 45 m at 500 ms, 60 m at
         * 1000 ms, about 90 m at 2000 ms, after which start is reset and the circle drops back
         * near 30 m.
         */
        @Override
        public void run() {
            try {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = (float) elapsed / durationMs;
                double r = (1 + linearInterpolator.getInterpolation(t)) * startRadius;
                circle.setRadius(r);
                if (t > 2) {
                    start = SystemClock.uptimeMillis();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private final Interpolator interpolator = new CycleInterpolator(1);
    private final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * Adding 720 makes inputs down to -720 positive before the remainder. Example: -30 gives 690 %
     * 360 = 330, and 370 gives 1090 % 360 = 10. Lower inputs stay negative, since Java's % keeps
     * the sign of the dividend.
     */
    private float normalizeDegree(float rowdegree) {
        return (rowdegree + 720) % 360;
    }

    /**
     * Maps the heading to eight 45-degree sectors centered on the cardinal points and tells
     * PlayVoiceUtil the matching direction. Example: 44.6 lies between 22.5 and 67.5, so the label
     * is 东北 and the text reads "东北 45°". It runs on the main thread from mUIRunnable.
     */
    public void updateDirection(float degree) {
        String degreeString = String.valueOf(Math.round(degree));
        //决定方位
        if ((degree >= 0) & (degree <= 22.5)) {
            mDirectionString = "北";
            PlayVoiceUtil.getInstance().setDirection(Direction.BEI);
        } else if ((22.5 < degree) & (degree < 67.5)) {
            mDirectionString = "东北";
            PlayVoiceUtil.getInstance().setDirection(Direction.DONGBEI);
        } else if ((degree >= 67.5) & (degree <= 112.5)) {
            mDirectionString = "东";
            PlayVoiceUtil.getInstance().setDirection(Direction.DONG);
        } else if ((degree > 112.5) & (degree < 157.5)) {
            mDirectionString = "东南";
            PlayVoiceUtil.getInstance().setDirection(Direction.DONGNAN);
        } else if ((degree >= 157.5) & (degree <= 202.5)) {
            mDirectionString = "南";
            PlayVoiceUtil.getInstance().setDirection(Direction.NAN);
        } else if ((degree > 202.5) & (degree < 247.5)) {
            mDirectionString = "西南";
            PlayVoiceUtil.getInstance().setDirection(Direction.XINAN);
        } else if ((degree >= 247.5) & (degree <= 292.5)) {
            mDirectionString = "西";
            PlayVoiceUtil.getInstance().setDirection(Direction.XI);
        } else if ((degree > 292.5) & (degree < 337.5)) {
            mDirectionString = "西北";
            PlayVoiceUtil.getInstance().setDirection(Direction.XIBEI);
        } else if ((degree > 337.5) & (degree <= 360)) {
            mDirectionString = "北";
            PlayVoiceUtil.getInstance().setDirection(Direction.BEI);
        }

        // Text is set only when it differs, which avoids a relayout on every animation step.
        if (!tv_degree.getText().equals(mDirectionString + " " + degreeString + "°")) {
            tv_degree.setText(mDirectionString + " " + degreeString + "°");
        }
    }

    /**
     * While true, setPaused keeps the camera and map running; the consent dialog would otherwise
     * pause the fragment in the middle of a capture.
     */
    private boolean isStartingScreenShot = false;
    /**
     * On API 21 and up, consent is requested through ScreenCapture and the answer arrives in
     * onActivityResult. Older systems only get a toast.
     */
    public void requestScreenShot() {
        if (Build.VERSION.SDK_INT >= 21) {
            isStartingScreenShot = true;
            ScreenCapture capture = ScreenCapture.attach(this);
            capture.initProjection().requestPermission();
            return;
        }
        toast("系统版本过低,无法截屏");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 0 is taken to be the screen-capture permission result. Capture runs
        // off the main thread because of the 500 ms sleep, which lets the virtual display produce
        // a frame first. The screenshot flag ends with the answer, granted or not.
        if (requestCode == 0) isStartingScreenShot = false;
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Inside the lambda, this refers to the fragment, so the same ScreenCapture attachment
            // that asked for consent is used.
            new Thread(()->{
                try {
                    ScreenCapture capture = ScreenCapture.attach(this);
                    capture.setProjectionResult(resultCode, data);
                    capture.createVirtualDisplay();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Bitmap shot = capture.captureImage();
                    if (shot != null) {
                        ShareHelper.Companion.getInstance().shareScreenshot(getActivity(), shot, "实景地图截图","发送实景地图截图");
                    } else {
                        toast("截屏失败，请稍后重试");
                    }
                    isStartingScreenShot = false;
                } catch (Exception ex) {
                    // Failures in the capture thread are reported to StatService, not thrown.
                    StatService.recordException(NewsApplication.currentInstance, ex);
                }
            }).start();
        }
    }

    /**
     * Needs mPreview, so it can only be called after initSurface. The returned bitmap is the
     * screen capture from ScreenUtils with the root view drawn over it.
     */
    public Bitmap takeScreenshot(Bitmap mapbitmap) {
        Bitmap glbitmap = mPreview.getBitmap();
        Bitmap bitmap = ScreenUtils.captureScreen(getActivity());
        Canvas canvas = new Canvas(bitmap);
        getView().getRootView().draw(canvas);
        if (mapbitmap != null && glbitmap != null) {
            Canvas canvas2 = new Canvas(bitmap);
        }
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exceptions from the base menu preparation are swallowed.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            super.onPrepareOptionsMenu(menu);
        } catch (Exception ex) {
        }
    }

    /**
     * Views are bound before initViews and createMapView, because setListeners uses the bound
     * buttons. The stored theme is an ordinal into AppTheme.values(), with SILVER as default.
     * GUOQING is applied after it; in updateUITheme it only sets the flag visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLogger.getInstance().info("RoadMapFragment", "onCreateView--" + isPrepared);
        View rootview = inflater.inflate(R.layout.fragment_roadmap, container, false);
        unbinder = ButterKnife.bind(this, rootview);
        ThemeManager.getInstance().register(this);
        initViews(rootview);
        createMapView(rootview);
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this,
                ThemeAware.AppTheme.values()[ApplicationUtils.getInstance().getInt(AppConfig.getInstance().THEMEINDEX,
                        ThemeAware.AppTheme.SILVER.ordinal())]);
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, ThemeAware.AppTheme.GUOQING);
        return rootview;
    }

    /**
     * 指针旋转动画，按目标方向平滑转动并在变化很小时跳过刷新
     */
    void rotatePointer(){
        try {
            if (mDegreeAndMoreEvent == null) {
                return;
            }
            // The stored isTrueNorth flag chooses true or magnetic azimuth, and this choice
            // overrides the value the caller wrote to mTargetDirection.
            if (ApplicationUtils.getInstance().getBooleanFalse("isTrueNorth")) {
                mTargetDirection = mDegreeAndMoreEvent.getTrueAzimuth();
            } else {
                mTargetDirection = mDegreeAndMoreEvent.getMagneticAzimuth();
            }
            // Spread between the newest and oldest of the 16 stored headings. Math.round(between +
            // 0.45) is 0 only when between < 0.05, so a steady dial with an unchanged target skips
            // all work.
            final double between = Math.abs(mLastTargetDirection1[0] - mLastTargetDirection1[mLastTargetDirection1.length - 1]);
            if (Math.round(between+0.45)==0&& mDisplayDirection==mTargetDirection) {
                AppLogger.getInstance().info("", "Rotate compass is intercepted.");
                return;
            }
            // The raw target is kept before normalizing, for the equality test of the next call.
            mDisplayDirection = mTargetDirection;
            mTargetDirection = normalizeDegree(mTargetDirection);
            if (compassview != null && mLastDirection != mTargetDirection) {
                float degrees = mTargetDirection;

                // Shifting by 360 makes the dial turn the short way across north, as in the 350 to
                // 10 example.
                if (degrees - mLastDirection > 180.0f) {
                    degrees -= 360.0f;
                } else if (degrees - mLastDirection < -180.0f) {
                    degrees += 360.0f;
                }

                float rotateDegrees = degrees - mLastDirection;
                rotateDegrees = rotateDegrees * mInterpolator.getInterpolation((Math.abs(rotateDegrees) > MAX_ROTATE_DEGREE) ? 0.35f : 0.25f);
                mLastDirection += rotateDegrees;

                mLastDirection = normalizeDegree(mLastDirection);
                //动画超低频率处理
                final double bet = Math.abs(mLastTargetDirection1[0] - mLastTargetDirection1[mLastTargetDirection1.length - 1]);
                // When the history is flat, only entries 0 to 8 shift (the loop starts at 16 - 8)
                // and the dial is not redrawn. The newest value then differs from entry 15, which
                // lets later calls post again.
                if (Math.round(bet+0.45)==0) {
                    mLastTargetDirection1[0] = mLastDirection;
                    for (int i = mLastTargetDirection1.length - mLastTargetDirection1.length / 2; i > 0; i--) {
                        mLastTargetDirection1[i] = mLastTargetDirection1[i - 1];
                    }
                    AppLogger.getInstance().info("", "Rotate compass is intercepted.  inner--- 2");
                    return;
                }
                // Normal path: the whole history shifts by one, with index 0 holding the newest
                // heading.
                mLastTargetDirection1[0] = mLastDirection;
                for (int i = mLastTargetDirection1.length - 1; i > 0; i--) {
                    mLastTargetDirection1[i] = mLastTargetDirection1[i - 1];
                }
                // Views may only be touched on the main thread, so drawing is posted there.
                mUIHander.post(mUIRunnable);
            }
        } catch (Exception ex) {
        }

    }
    /**
     * Zero-filled at start, so all 16 entries begin equal.
     */
    private float[] mLastTargetDirection1 = new float[16];
    Handler mUIHander = new Handler(Looper.getMainLooper());
    /**
     * Reads mLastDirection when it runs, not when it was posted, so it always shows the newest
     * smoothed heading. Exceptions, for example after the views are gone, are swallowed.
     */
    Runnable mUIRunnable = new Runnable() {
        @Override
        public void run() {
            try {
            updateDirection(mLastDirection);
            compassview.setRotate(mLastDirection);
            compassview1.setRotate(mLastDirection);

            } catch (Exception ex) { }
        }
    };

    /**
     * The cast throws if the host is not a MainActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity =(MainActivity)getActivity();
        mBundle = savedInstanceState;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_base, menu);
    }

    /**
     * Does nothing before a map view exists or after destroyMapview. On being shown it posts a
     * ResetEvent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (null==mMapView){
            return;
        }
        if (!hidden) {
            int ordinal = ApplicationUtils.getInstance().getInt(AppConfig.getInstance().THEMEINDEX, AppTheme.SILVER.ordinal());
            if (ordinal == AppTheme.THEMEOLD.ordinal() || ordinal == AppTheme.SILVER.ordinal() || ordinal == AppTheme.THEMEYELLOW.ordinal()) {
            }
            ResetEvent.postReset();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * THEMEOLD and SILVER, and THEMEYELLOW, swap button icons and backgrounds. GUOQING only shows
     * or hides both flags from a stored preference. Any other theme changes nothing here.
     */
    @Override
    public void updateUITheme(AppTheme theme) {
        if (AppTheme.THEMEOLD == theme || AppTheme.SILVER == theme) {
            ibSwitchtocompassfragment.setImageResource(R.drawable.ic_menu_compass);
            ibSwitchtomap.setImageResource(R.drawable.ic_menu_mapmode);
            ibHidecompass.setImageResource(R.drawable.ic_menu_send);
            ibHidecompassMap.setImageResource(R.drawable.ic_menu_send);
            ibZoom.setImageResource(R.drawable.btn_zoom_page_normal);
            flSwitchtomap.setBackgroundResource(R.drawable.main_button_background_up);
            flHidecompass.setBackgroundResource(R.drawable.main_button_background_up);
            flHidecompassMap.setBackgroundResource(R.drawable.main_button_background_up);
            flSwitchtocompassfragment.setBackgroundResource(R.drawable.main_button_background_up);
        } else if (AppTheme.THEMEYELLOW == theme) {
            ibSwitchtocompassfragment.setImageResource(R.drawable.ic_compass_new);
            ibSwitchtomap.setImageResource(R.drawable.ic_map_new);
            ibHidecompass.setImageResource(R.drawable.t_2_0003_pointer);
            ibHidecompassMap.setImageResource(R.drawable.t_2_0003_pointer);
            ibZoom.setImageResource(R.drawable.ic_zoom);
            flSwitchtomap.setBackgroundResource(R.drawable.nullpic);
            flHidecompass.setBackgroundResource(R.drawable.nullpic);
            flHidecompassMap.setBackgroundResource(R.drawable.nullpic);
            flSwitchtocompassfragment.setBackgroundResource(R.drawable.nullpic);
        } else if (theme == AppTheme.GUOQING) {
            ivFlag.setVisibility(SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES")
                    .getBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable)
                            , false) ? View.VISIBLE : View.GONE);
            ivFlag1.setVisibility(SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES")
                    .getBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable)
                            , false) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 接收方向数据并转动指针
     * @param coreEvent
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MotionData coreEvent) {
        // isPaused returns a Boolean that may be null; null counts as not paused.
        if (null != isPaused() && isPaused()) {
            return;
        }
        if (coreEvent == null || !EventBus.getDefault().isRegistered(this)) {
            return;
        }
        mDegreeAndMoreEvent = coreEvent;
        // rotatePointer recomputes the target from the stored event, so this value is replaced
        // there.
        mTargetDirection = coreEvent.getTrueAzimuth();
        rotatePointer();
    }

    /**
     * 接收定位数据，首次定位时移动地图视角
     *
     * @param l
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(LocationInfo l) {
        // Same pause and registration checks as the heading handler.
        if (null != isPaused() && isPaused()) {
            return;
        }
        if (l == null || !EventBus.getDefault().isRegistered(this)) {
            return;
        }
        mLocationEvent = l;
        AMapLocation location = mLocationEvent.getLocation();
        // Returns early once destroyMapview has nulled the map references.
        if (location == null || mMapView == null || mAMap == null) {
            return;
        }
        if (location.getCity() != null && !location.getCity().equals("")) {
            city = location.getCity();
        }
        try {
            mLatitude = location.getLatitude();
            mLongtitude = location.getLongitude();
            // Only the first event after each view creation animates the camera, to zoom 16; later
            // events just update the stored coordinates.
            if (isFirstLoc) {
                isFirstLoc = false;

                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                CameraUpdate u = CameraUpdateFactory.newLatLngZoom(ll, 16);
                mAMap.animateCamera(u);
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.getInstance().info("RoadMapFragment", "onActivityCreated--" + isPrepared);
        // Both flag views get the same animated GIF; updateUITheme decides whether they are shown.
        Glide.with(getContext()).asGif().load(R.drawable.ic_flaggif).into(ivFlag);
        Glide.with(getContext()).asGif().load(R.drawable.ic_flaggif).into(ivFlag1);
        ResetEvent.postReset();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.getInstance().debug("RoadmapFragment", "onStart");

    }

    /**
     * A repeated value is only recorded, and nothing happens before the fragment is prepared.
     * During a screenshot only the state changes. Resuming happens only when the stored last
     * fragment name is this class; otherwise the state is set to null. Resuming restarts the map,
     * timer, camera and refresh; pausing stops the map and timer and releases the camera.
     */
    @Override
    public void setPaused(Boolean paused) {
        if (isPaused() == paused) {
            super.setPaused(paused);
            return;
        }
        if (!isPrepared) {
            return;
        }
        if (isStartingScreenShot) {//正在截屏时不暂停后台更新
            super.setPaused(paused);
            return;
        }
        if (paused == false) {//显示界面
            if (ApplicationUtils.getInstance().getLastFragmentname(RoadMapFragment.class.getSimpleName()).equals(RoadMapFragment.class.getSimpleName())) {
                super.setPaused(paused);
                mMapView.onResume();
                // start and stop call startTimer and stopTimer, which are inherited and not
                // defined in this class.
                this.start();
                RefreshEvent.postRefresh();
                initSurface();
                // Calibration tip, shown only once, on the first resume.
                if (!(ApplicationUtils.getInstance().getBoolean(ROADMAPTIPS, false))) {
                    new AlertDialog.Builder(getActivity()).setIcon(R.drawable.stat_sys_warning)
                            .setTitle("提示").setMessage("当手机竖直时，方向可能不准。此时，请尽可能让手机多方向，多角度的画8字。磁场传感器修正后会提高方向精准度。")
                            .setPositiveButton("OK", null).create().show();
                    ApplicationUtils.getInstance().saveBoolean(ROADMAPTIPS, true);
                }
            } else {
                super.setPaused(null);
            }
        } else {//隐藏界面
            mMapView.onPause();
            this.stop();
            this.releaseSurface();
            super.setPaused(paused);
        }
    }

    @Override
    public void onPause() {
        AppLogger.getInstance().debug("RoadMapFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLogger.getInstance().debug("RoadMapFragment", "onResume");
        super.onResume();
    }



    @Override
    public void onStop() {
        super.onStop();
        AppLogger.getInstance().debug("RoadmapFragment", "onStop");
    }

    /**
     * Map, location client, view bindings and theme registration are released in that order.
     * Exceptions are swallowed.
     */
    @Override
    public void onDestroyView() {
        try {
            AppLogger.getInstance().debug("RoadMapFragment", "onDestroyView----" + isPrepared);
            this.destroyMapview();
            deactivate();
            unbinder.unbind();
            ThemeManager.getInstance().unregister(this);
            super.onDestroyView();
        } catch (Exception e) {
        }
    }



    public void start() {
        startTimer();
    }



    public void stop() {
        stopTimer();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.getInstance().info("RoadMapFragment", "RoadMapFragment  setUserVisibleHint-->" + isVisibleToUser + "--" + isPrepared);
    }

    /**
     * Asks for a single new fix, which arrives in onLocationChanged.
     */
    public void activate(){
        this.startlocation();
    }

    /**
     * The client is stopped and destroyed, and the field is nulled so the next startlocation
     * builds a new one.
     */
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }
}
