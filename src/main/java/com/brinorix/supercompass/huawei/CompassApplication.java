/*
 * Sets up the application process and keeps an app-wide upgrade flag. attachBaseContext creates
 * ESUtil, then queues JLibrary setup and an app-id request whose answer lands in onAppIdsUpdated.
 * onCreate gives non-main processes their own WebView data directory and computes the upgrade flag
 * directly. It also queues the remaining work: app info, install channel, statistics setup, the
 * debuggable check and network monitoring. Network changes reach testNetworkConnected through a
 * NetworkCallback from Lollipop on, or a connectivity broadcast before it. onTerminate queues the
 * matching unregistering and releases ESUtil.
 */
package com.brinorix.supercompass.huawei;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.webkit.WebView;

import com.angke.brinorix.baseutil.AppIdsManager;
import com.angke.brinorix.baseutil.AppLogger;
import com.angke.brinorix.baseutil.GetAppId3;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.JLibrary;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.supercompass.huawei.baidumapui.pano.PanoApplication;

import java.util.Date;

public class CompassApplication extends PanoApplication implements GetAppId3.AppIdsListener {
    private boolean justUpgraded = false;
    /**
     * Cached result of isDebuggable; null until first computed, read and written under lock.
     */
    private Boolean debuggable;
    public static CompassApplication instance;
    private Object lock = new Object();
    private String mainProcessName = "com.brinorix.supercompass.huawei";
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver networkReceiver;
    /**
     * From Android P, WebView processes can't share one data directory. So each process other than
     * mainProcessName gets its own suffix: its process name, or "css" when that name is null or
     * blank. The suffix must be set before the process creates any WebView, which is why onCreate
     * calls this directly.
     */
    private void configureWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String currentProcessName = getCurrentProcessName(this);
            if(!mainProcessName.equals(currentProcessName)) {
                WebView.setDataDirectorySuffix(valueOrDefault(currentProcessName, "css"));
            }
        }
    }

    private void registerNetworkCallbacks() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            // Transports added to one request are alternatives, so any internet-capable cellular,
            // Wi-Fi or VPN network triggers the callback.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            // Built once and kept, because unregisterNetworkCallbacks must pass this same object.
            if(null == networkCallback) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        ApplicationUtils.getInstance().testNetworkConnected();
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        ApplicationUtils.getInstance().testNetworkConnected();
                    }
                };
            }
            connectivityManager.registerNetworkCallback(
                    builder.build(),
                    networkCallback
            );
        } else {
            // Before Lollipop the connectivity broadcast takes the callback's place; both paths
            // end in testNetworkConnected.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if(null == networkReceiver) {
                networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        ApplicationUtils.getInstance().testNetworkConnected();
                    }
                };
            }
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * Chooses the branch by the same SDK check as registration, so it unregisters exactly the
     * object that was registered.
     */
    private void unregisterNetworkCallbacks() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            unregisterReceiver(networkReceiver);
        }
    }

    public void setJustUpgraded(boolean justUpgraded) {
        this.justUpgraded = justUpgraded;
    }

    @Override
    protected void attachBaseContext(Context base) {
        AppLogger.getInstance().logTimestamp("test1 app attachBaseContext", new Date().getTime(), true);
        super.attachBaseContext(base);
        // ESUtil is created here, before any task is queued on it; onCreate runs later and queues
        // many.
        ESUtil.getInstance().createESUtil();
        ESUtil.getInstance().executeESs(new Runnable() {
            @Override
            public void run() {
                // Initializes JLibrary, then requests app ids with this object as listener; the
                // answer arrives in onAppIdsUpdated.
                JLibrary.InitEntry(CompassApplication.this);
                GetAppId3 getappSet = new GetAppId3(CompassApplication.this);
                getappSet.requestAppIds(CompassApplication.this);
            }
        });
    }

    /**
     * Finds this process's name by matching its pid among running app processes; a null context or
     * no match gives null.
     */
    public String getCurrentProcessName(Context context){
        if(context==null){
            return null;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        for(ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()){
            if(pi.pid  == android.os.Process.myPid()){
                return pi.processName;
            }
        }
        return null;
    }

    /**
     * Compares the stored "currentversion" (0 when absent) with 626. A fresh install reads 0, sets
     * justUpgraded, stores 626 and keeps 0 under "lastversion". The next launch reads 626 and
     * clears the flag.
     */
    public void checkVersionUpgrade() {
        int lastversion = ApplicationUtils.getInstance().getInt("currentversion", 0);
        if(626 > lastversion){
            justUpgraded = true;
            ApplicationUtils.getInstance().saveInt("currentversion", 626);
            ApplicationUtils.getInstance().saveInt("lastversion", lastversion);
        }else{
            justUpgraded = false;
        }
    }

    public boolean getJustUpgraded(){
        return justUpgraded;
    }

    public void configureStatistics(){
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(this,
                SendStrategyEnum.APP_START, 2, false);

        StatService.setSessionTimeOut(30);/*设置启动多长时间后，重新打开应用，可以记录一条新的启动日志*/
        StatService.setDebugOn(false);/*调试开关，调试时请开启，会打印敏感信息，但会影响性能*/
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast needs NewsApplication.currentInstance to be a CompassApplication; anything else
        // throws ClassCastException here.
        instance = ((CompassApplication)NewsApplication.currentInstance);
        configureWebViewDataDirectory();
        ESUtil.getInstance().executeESs(()->ApplicationUtils.getInstance().init());
        ESUtil.getInstance().executeES(()->ApplicationUtils.getInstance().getAppInfo());
        // Runs here, not on a worker, so the first activity reads the upgrade flag already set.
        checkVersionUpgrade();
        ESUtil.getInstance().executeESs(()->ApplicationUtils.getInstance().getAppMetaDataInstallChannel(CompassApplication.this));
        ESUtil.getInstance().executeESs(this::initInBackground);
        ESUtil.getInstance().executeESs(this::configureStatistics);
        // Called only to fill the debuggable cache early; the result is discarded.
        ESUtil.getInstance().executeESs(()->isDebuggable(this));
        ESUtil.getInstance().executeESs(()->registerNetworkCallbacks());
        AppLogger.getInstance().logTimestamp("application oncreate1", new Date().getTime(), false);
        AppLogger.getInstance().log("compassApplication", "onCreate");
        AppLogger.getInstance().logTimestamp("test1 application oncreate2", new Date().getTime(), false);
    }

    @Override
    public void onTerminate() {
        // Unregistering is handed to ESUtil before releaseESUtil is called.
        ESUtil.getInstance().executeESs(()->unregisterNetworkCallbacks());
        ESUtil.getInstance().releaseESUtil();
        AppLogger.getInstance().log("compassApplication", "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onAppIdsUpdated(AppIdsManager.AppIds appIds) {
        AppIdsManager.getInstance().setAppIds(appIds);
    }

    /**
     * Example: null or "  " yields defaultStr, while " a " is returned unchanged.
     */
    public String valueOrDefault(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Computed once from FLAG_DEBUGGABLE under lock, so concurrent first calls agree; a failing
     * lookup caches false.
     */
    public boolean isDebuggable(Context context) {
        synchronized (lock) {
            if (debuggable == null) {
                try {
                    debuggable = (0 != (context.getApplicationInfo().flags &
                            ApplicationInfo.FLAG_DEBUGGABLE));
                } catch (Exception e) {
                    debuggable = false;
                }
            }
        }
        return debuggable;
    }
}
