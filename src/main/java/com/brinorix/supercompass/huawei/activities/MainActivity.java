/*
 * Hosts the compass, map and live-map pages in one container and switches between them by showing
 * one page and hiding the other two in a single transaction. onCreate either adds the three
 * fragments under their simple class names as tags or, after a restore, looks them up by the same
 * tags, and then shows the compass page. It also reapplies saved settings: voice announcement,
 * screen-off stop and the screen-mode wake lock. It then asks for location, camera, phone-state
 * and storage permissions through PermissionHelper, to which permission and activity results are
 * later forwarded. onDestroy stops CompassRotationService only when the activity is really
 * finishing.
 */
package com.brinorix.supercompass.huawei.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinorix.news.model.PreferenceSingleton;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.PlayVoiceUtil;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.fragment.CompassBaseFragment;
import com.brinorix.supercompass.huawei.fragment.MapBaseFragment;
import com.brinorix.supercompass.huawei.fragment.RoadMapFragment;
import com.brinorix.supercompass.huawei.service.CompassRotationService;
import com.brinorix.supercompass.huawei.util.PermissionHelper;
import com.brinorix.supercompass.huawei.util.WakeLockUtil;

/**
 * 主界面：指南针、地图、实况地图三个页面都加入同一容器，每次只显示其中一个。
 * The page to show is recorded as the last fragment name first, because each page only resumes
 * when that name is its own.
 */
public class MainActivity extends BaseActivity {
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private CompassBaseFragment mCompassBaseFragment;
    private MapBaseFragment mMapBaseFragment;
    private RoadMapFragment mRoadMapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainframe);
        FragmentManager fm = getSupportFragmentManager();
        // The tags given here are the keys the restore branch searches for, so they must stay
        // equal to the simple class names used there. Only the compass page is left visible.
        if (savedInstanceState == null) {
            mCompassBaseFragment = new CompassBaseFragment();
            mMapBaseFragment = new MapBaseFragment();
            mRoadMapFragment = new RoadMapFragment();
            fm.beginTransaction()
                    .add(R.id.main_container, mCompassBaseFragment, CompassBaseFragment.class.getSimpleName())
                    .add(R.id.main_container, mMapBaseFragment, MapBaseFragment.class.getSimpleName())
                    .add(R.id.main_container, mRoadMapFragment, RoadMapFragment.class.getSimpleName())
                    .hide(mMapBaseFragment).hide(mRoadMapFragment)
                    .commit();
        } else {
            // 恢复时沿用系统重建的页面
            mCompassBaseFragment = (CompassBaseFragment) fm.findFragmentByTag(CompassBaseFragment.class.getSimpleName());
            mMapBaseFragment = (MapBaseFragment) fm.findFragmentByTag(MapBaseFragment.class.getSimpleName());
            mRoadMapFragment = (RoadMapFragment) fm.findFragmentByTag(RoadMapFragment.class.getSimpleName());
        }
        // This runs on a restore too, so whichever page was showing before, the activity comes
        // back on the compass page.
        loadCompassFragment();
        // 新安装或刚升级时打开用户向导
        if (mApplication.getJustUpgraded()) {
            ApplicationUtils.getInstance().saveBoolean(getString(R.string.showtipver), true);
        }
        // 恢复上次保存的方向播报开关
        PlayVoiceUtil.getInstance().setPlayVoice(SPUtil.instance(this).setPreference("APP_PREFERENCES").getBoolean("fangxiangbobao", false));
        PlayVoiceUtil.getInstance().postDelayRunnable();
        // 设置页保存的锁屏停播和屏幕常亮从启动起生效
        PreferenceSingleton.getInstance().setEnabled(ApplicationUtils.getInstance().getBooleanFalse("mSetShutScreenStopPlayVoice"));
        // -100 is the default when no screen mode has been saved, so the wake lock is taken only
        // after a mode has been stored.
        int screenmode = ApplicationUtils.getInstance().getInt("screenmode", -100);
        if (screenmode != -100) {
            WakeLockUtil.acquireWakeLock(mApplication, screenmode);
        }
        // The answers arrive in onRequestPermissionsResult, which hands them to the same
        // permissionHelper instance.
        permissionHelper.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public CompassBaseFragment getmCompassBaseFragment() {
        return mCompassBaseFragment;
    }

    public void loadCompassFragment() {
        ApplicationUtils.getInstance().setLastFragmentname(CompassBaseFragment.class.getSimpleName());
        showFragment(mCompassBaseFragment);
    }

    public void loadMapFragment() {
        ApplicationUtils.getInstance().setLastFragmentname(MapBaseFragment.class.getSimpleName());
        showFragment(mMapBaseFragment);
    }

    public void loadRoadMapFragment() {
        ApplicationUtils.getInstance().setLastFragmentname(RoadMapFragment.class.getSimpleName());
        showFragment(mRoadMapFragment);
    }

    /**
     * Shows the given page and hides the other two; the pages pause and resume through their
     * hidden state.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments are compared by identity, so each of the three pages gets exactly one show or
        // hide in the same transaction and never appears half-switched.
        for (Fragment f : new Fragment[]{mCompassBaseFragment, mMapBaseFragment, mRoadMapFragment}) {
            if (f == fragment) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        // Unlike commit, this does not throw when the state has already been saved. A switch made
        // at that point may be lost after a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭“后台保持运行”时，离开应用即停止定位和传感器服务
        if (isFinishing() && !ApplicationUtils.getInstance().getBooleanTrue("keeptask")) {
            stopService(new Intent(this, CompassRotationService.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the screenshot results on to the fragment that asked for them
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super, so the fragments have already received their results before the
        // helper sees the same request code.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }
}
