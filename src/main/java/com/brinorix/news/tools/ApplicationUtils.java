/*
 * Provides one shared object that wraps the app's private preferences file, the package's manifest
 * metadata and a few device checks. getInstance stores the application context and opens the
 * "APP_PREFERENCES" file once, and most get and save methods then read or write that file, with
 * writes going through apply. Several settings are mirrored in fields: init loads them with their
 * defaults, the matching setters write the file and the field together, and lazy getters fill
 * their field on first use. Place ID lookups read the "BaiduMobAd_CHANNEL" metadata from the
 * cached ApplicationInfo and match it against an enum's name field, ignoring case.
 */
package com.brinorix.news.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.angke.brinorix.baseutil.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance methods rely on the static context and preferences fields, so callers must get the
 * object through a getInstance overload; otherwise those fields stay null.
 */
public class ApplicationUtils {
    /**
     * Application context set by whichever getInstance overload runs first, then used for package,
     * system-service and preference access.
     */
    private static NewsApplication context;
    private static ApplicationUtils instance;
    /**
     * Shared handle to the "APP_PREFERENCES" file, opened once alongside the instance.
     */
    private static SharedPreferences preferences;
    public static final String LOG_FILE = "";

    /**
     * Asks the package manager whether this app's own package holds the permission; the result is
     * true only for PERMISSION_GRANTED.
     */
    public boolean checkPermission(final String permission) {
        final PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has the same effect as removeKey: it drops the key whatever its value type, and apply
     * updates memory at once while writing to disk in the background.
     */
    public void deleteBoolean(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
    private Integer ADModel;
    /**
     * Only testNetworkConnected updates this, so isNetworkConnected returns a stored snapshot, not
     * a live check.
     */
    private boolean isNetworkConnected;
    /**
     * Cached result of getAppInfo; it stays null while the lookup fails, so the next call retries.
     */
    private ApplicationInfo myAppInfo;
    private boolean isHeightOffset;
    private String lastFragmentname;

    /**
     * Maps a channel name to an integer index, and getChannel does the reverse lookup by name.
     */
    public enum ChannelIDGDT {
        xiaomi(10, "xiaomi"), baidu(12, "baidu"), QQapp(9, "QQapp"), huawei(8, "huawei"), vivo(7, "vivo"),
        oppo(6, "oppo"), defaultID(999, "defaultID");
        private int index;
        private String name;


        private ChannelIDGDT(int index, String name) {
            this.index = index;
            this.name = name;
        }

        /**
         * Searches the constants in order, comparing their name field ignoring case. It returns
         * null, not defaultID, when nothing matches, and that includes a null argument.
         */
        public static ChannelIDGDT getChannel(String s) {
            for (ChannelIDGDT item : ChannelIDGDT.values()) {
                if (item.getName().equalsIgnoreCase(s)) {
                    return item;
                }
            }
            return null;

        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        /**
         * These setters change the constant for the whole process, because each enum constant is a
         * single shared object.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Each constant carries an index, a channel name and a value string.
     */
    enum KAIPINGADPLACEIDGDT {
        xiaomi(1, "xiaomi", "8050135791023710"), baidu(2, "baidu", "3060237761723731"),
        wandoujia(3, "wandoujia", "6020333721020772"), QQapp(6, "QQapp", "5050239731426733"),
        huawei(7, "huawei", "1040232731726744"), vivo(8, "vivo", "8040934771902606"),
        oppo(9, "oppo", "9070532761522765"), samsung(10, "samsung", "8080036701723776"), qihoo360(12, "qihoo360", "9070438791722757"), defaultID(11, "defaultID", "3040037791806687");
        private int index;
        private String name;
        private String value;

        private KAIPINGADPLACEIDGDT(int index, String name, String value) {
            this.index = index;
            this.name = name;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * getKaipingAdPlaceID reads these, returning the value of the constant whose name equals the
     * channel ignoring case.
     */
    enum KAIPINGADPLACEID {
        xiaomi(1, "xiaomi", "5866571"), baidu(2, "baidu", "5866572"), wandoujia(3, "wandoujia", "5866573"),
        QQapp(6, "QQapp", "5866574"), huawei(7, "huawei", "5866729"), vivo(8, "vivo", "5866129"),
        oppo(9, "oppo", "5866576"), samsung(10, "samsung", "5866577"), qihoo360(12, "qihoo360", "5866578"), defaultID(11, "defaultID", "5866130");
        private int index;
        private String name;
        private String value;

        private KAIPINGADPLACEID(int index, String name, String value) {
            this.index = index;
            this.name = name;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * getAdPlaceID matches against the name field, not the constant identifier, so jyMarket
     * matches the channel "91Market" and not "jyMarket".
     */
    enum ADPLACEID {
        xiaomi(1, "xiaomi", "4716679"), baidu(2, "baidu", "4716680"), wandoujia(3, "wandoujia", "4716681"),
        jyMarket(4, "91Market", "4716682"), hiapk(5, "hiapk", "4716683"), QQapp(6, "QQapp", "4716684"),
        huawei(7, "huawei", "4716685"), vivo(8, "vivo", "4716686"), oppo(9, "oppo", "4716687"),
        samsung(10, "samsung", "4716688"), defaultID(11, "defaultID", "2060110"), qihoo360(12, "qihoo360", "5847322");
        private int index;
        private String name;
        private String value;

        private ADPLACEID(int index, String name, String value) {
            this.index = index;
            this.name = name;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Cache for the channel metadata value, filled on the first call of the one-argument
     * getAppMetaDataInstallChannel.
     */
    public String mInstallChannel;
    /**
     * 当前页面
     */
    private String mExitPage;

    public boolean m_bKeyRight = true;
    public String GDT_InterteristalPosID = "1040604633844816";
    /**
     * Creates the instance lazily on the first call, taking the context from
     * NewsApplication.currentInstance, which must already be set. Later calls return the same
     * object.
     */
    public static ApplicationUtils getInstance() {
        if (instance == null) {
            context = NewsApplication.currentInstance;
            // MODE_PRIVATE limits the file to this app.
            preferences = context.getSharedPreferences("APP_PREFERENCES",
                    Context.MODE_PRIVATE);
            instance = new ApplicationUtils();
        }
        return instance;
    }

    public int getADModel() {
        if (ADModel == null) {
            ADModel = 0;
            ApplicationInfo info = getAppInfo();
            if (info == null) {
                return ADModel = 0;
            }
        }
        return 0;
    }

    public int getADSource() {
        ApplicationInfo info = getAppInfo();

        String channel = info.metaData.getString("BaiduMobAd_CHANNEL");
        if (channel.equalsIgnoreCase("vivo") || channel.equalsIgnoreCase("huawei") || channel.equalsIgnoreCase("xiaomi") || channel.equalsIgnoreCase("QQapp") || channel.equalsIgnoreCase("oppo") || channel.equalsIgnoreCase("samsung")) {
            if (checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                return 1;
            }
        }

        return 1;
    }

    public String getADTempID() {
        return adPlaceID;
    }

    public String getAccountid() {
        return accountid;
    }

    public String getAdInterstitialPlaceID() {
        return adInterstitialPlaceID;
    }
    private String myAdPlaceID = "";

    /**
     * Reads the channel from the manifest metadata and returns the value of the ADPLACEID constant
     * with that name. With no ApplicationInfo or no match it returns one fixed constant's value.
     * Example: channel "91market" matches jyMarket ignoring case, so jyMarket's value is returned.
     */
    public String getAdPlaceID() {

        ApplicationInfo info = getAppInfo();
        if (info==null){
            return ADPLACEID.huawei.getValue();
        }
        String channel = info.metaData.getString("BaiduMobAd_CHANNEL");
        for (ADPLACEID item : ADPLACEID.values()) {
            if (item.getName().equalsIgnoreCase(channel)) {
                return item.getValue();
            }
        }
        return ADPLACEID.huawei.getValue();
    }

    /**
     * Locks on the singleton so that the package-manager lookup is not run twice at once.
     * GET_META_DATA is needed so that metaData is filled for the channel lookups.
     */
    public ApplicationInfo getAppInfo() {
        synchronized (ApplicationUtils.getInstance()) {
            if (myAppInfo == null) {
                try {
                    myAppInfo = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return myAppInfo;
    }

    /**
     * After the first call this returns the cached channel, and nothing here clears that cache.
     */
    public String getAppMetaDataInstallChannel(Context context) {
        if (mInstallChannel==null){
            mInstallChannel = getAppMetaDataInstallChannel(context, "BaiduMobAd_CHANNEL");
        }
        return mInstallChannel;
    }

    /**
     * Returns the manifest version name, or a fixed fallback label when the package lookup fails
     * and info stays null.
     */
    public String getAppVersionName() {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.getInstance().log("compass","package没找到");
        }
        if (info != null) {
            return info.versionName;
        } else {
            return "最新版";
        }

    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getBooleanFalse(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanTrue(String key) {
        return preferences.getBoolean(key, true);
    }

    /**
     * A missing key comes back as -1.
     */
    public int getColor(String key) {
        return preferences.getInt(key, -1);
    }

    /**
     * Returns the list that setDataList stored as JSON; a missing key yields a new empty list.
     */
    public List<String> getDataList(String tag) {
        List<String> datalist = new ArrayList<String>();
        String strJson = preferences.getString(tag, null);
        if (strJson == null)
            return datalist;
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());
        return datalist;
    }

    /**
     * Loads the "exitpage" preference once with a default of "compass"; after that, saveExitPage
     * keeps the field and the file in step.
     */
    public String getExitPage(){
        if (mExitPage==null){
            mExitPage = ApplicationUtils.getInstance().getString("exitpage","compass");
        }
        return mExitPage;
    }

    public String getGDT_APPID() {
        return GDT_APPID;
    }

    public String getGDT_BannerPosID() {
        return GDT_BannerPosID;
    }

    public String getGDT_InterteristalPosID() {
        return GDT_InterteristalPosID;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Does the same lookup as getAdPlaceID, but over KAIPINGADPLACEID, with the same kind of fixed
     * fallback constant.
     */
    public String getKaipingAdPlaceID() {

        ApplicationInfo info = getAppInfo();
        if (info==null){
            return KAIPINGADPLACEID.huawei.getValue();
        }
        String channel = info.metaData.getString("BaiduMobAd_CHANNEL");
        for (KAIPINGADPLACEID item : KAIPINGADPLACEID.values()) {
            if (item.getName().equalsIgnoreCase(channel)) {
                return item.getValue();
            }
        }
        return KAIPINGADPLACEID.huawei.getValue();
    }

    public String getKaipingAdPlaceIDGDT() {
        return GDT_KaipingPosID;
    }

    /**
     * When no name is held, it stores the given default both in the field and under "fragment"
     * before returning it, so the default becomes the remembered value.
     */
    public String getLastFragmentname(String defaultFragmentname) {
        if (lastFragmentname == null || lastFragmentname.isEmpty()) {
            setLastFragmentname(defaultFragmentname);
        }

        return lastFragmentname;
    }

    /**
     * Converts decimal degrees to degrees, minutes and seconds. The int cast truncates toward
     * zero. The absolute value of the fraction is scaled to milliseconds of arc, rounded, cut to
     * whole seconds and then split by 60. Example: -30.5 gives du -30, then 0.5 × 3600000 =
     * 1800000 ms, which is 1800 s, so 30 minutes and 0 seconds, giving "-30°30′0″".
     */
    public String getLocationString(double x) {
        int du = (int) x;
        int fen = (int) (Math.round(Math.abs(x - du) * 3600000) / 1000) / 60;
        int miao = (int) (Math.round(Math.abs(x - du) * 3600000) / 1000) % 60;
        return String.valueOf(du) + "°" + String.valueOf(fen) + "′" + String.valueOf(miao) + "″";
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getMyAdPlaceID() {
        return myAdPlaceID;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Reads the version code as a long through PackageInfoCompat, which works across API levels;
     * it returns 1 when the package lookup fails.
     */
    public long getVersionCode() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        long versionCode = 1;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private Boolean mSetEnableCompassSurface;
    /**
     * Reads the flag from preferences once with a default of false, then serves the cached
     * Boolean.
     */
    public Boolean getmSetEnableCompassSurface() {
        if (mSetEnableCompassSurface==null){
            mSetEnableCompassSurface = getBooleanFalse("mSetEnableCompassSurface");
        }
        return mSetEnableCompassSurface;
    }

    /**
     * Compares the channel metadata with a fixed name ignoring case. The two-argument lookup
     * returns "" rather than null, so the comparison does not throw when the value is absent.
     */
    public boolean ifHuawei() {
        return getAppMetaDataInstallChannel(context, "BaiduMobAd_CHANNEL").equalsIgnoreCase("huawei");
    }

    /**
     * Reloads the mirrored settings from preferences with their defaults, then refreshes the
     * network flag, which also posts a refresh event. It must run after getInstance has set the
     * context.
     */
    public void init() {
        isInDegreeDetailModel = ApplicationUtils.getInstance().getBooleanTrue("setlatlngmode");
        lastFragmentname = ApplicationUtils.getInstance().getString("fragment", "CompassBaseFragment");
        isHeightOffset = ApplicationUtils.getInstance().getBooleanFalse("heightoffset");
        testNetworkConnected();
        getmSetEnableCompassSurface();
    }

    /**
     * Before API 19 it asks LocationManager about the GPS provider. From API 19 it reads the
     * system location mode and treats anything other than LOCATION_MODE_OFF as on. A
     * SecurityException gives false.
     */
    public boolean isGpsOpen() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
        } catch (SecurityException e) {
            System.out.println("未允许精确定位权限");
            return false;
        }
    }

    public boolean isHeightOffset() {
        return isHeightOffset;
    }
    public boolean isInDegreeDetailModel() {
        return isInDegreeDetailModel;
    }


    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }
    /**
     * 统计用户次数
     */
    public void loginCounting() {
        // Uses a separate "supercompass" file rather than APP_PREFERENCES. When no count has been
        // stored yet, it also removes the "beijingtupian" key.
        SharedPreferences preferences = context.getSharedPreferences("supercompass",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int count = preferences.getInt("loginCount", 0);
        if (count == 0) {
            editor.remove("beijingtupian");
            editor.apply();

        }

        count += 1;

        // An incremented count that reaches Integer.MAX_VALUE is stored as 7 instead, so the next
        // call continues from 8 rather than overflowing.
        editor.putInt("loginCount", count == Integer.MAX_VALUE ? 7 : count);
        editor.apply();
    }

    /**
     * Writes the GPS provider state through Settings.Secure; any exception is caught and only
     * printed.
     */
    public void openGPS(boolean enable) {
        try {
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER, enable);
        } catch (Exception e) {
            System.out.println("未允许精确定位权限");
        }
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveColor(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Updates the cached exit page and persists it under "exitpage".
     */
    public void saveExitPage(String s){
        mExitPage = s;
        saveString("exitpage",s);
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    private String accountid = "YOUR_BAIDU_APP_ID";

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    private String adInterstitialPlaceID = "2071984";
    private String adPlaceID = "2060110";

    public void setAdInterstitialPlaceID(String adInterstitialPlaceID) {
        this.adInterstitialPlaceID = adInterstitialPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    /**
     * Serialises the list with Gson and stores it under tag. A null or empty list returns early,
     * so the list saved before stays in place.
     */
    public <T> void setDataList(String tag, List<T> datalist) {
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        // 转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag, strJson);
        editor.apply();
    }
    private String GDT_APPID = "YOUR_GDT_APP_ID";

    public void setGDT_APPID(String gDT_APPID) {
        GDT_APPID = gDT_APPID;
    }

    private String GDT_BannerPosID = "1041413408252580";

    public void setGDT_BannerPosID(String gDT_BannerPosID) {
        GDT_BannerPosID = gDT_BannerPosID;
    }


    public void setGDT_InterteristalPosID(String gDT_InterteristalPosID) {

        GDT_InterteristalPosID = gDT_InterteristalPosID;
    }

    private String GDT_KaipingPosID = "4081619478347621";
    private boolean isInDegreeDetailModel = true;

    /**
     * Persists the flag under "heightoffset" and then updates the field that isHeightOffset and
     * init share.
     */
    public void setHeightOffset(boolean isHeightOffset) {
        saveBoolean("heightoffset", isHeightOffset);
        this.isHeightOffset = isHeightOffset;
    }

    public void setInDegreeDetailModel(boolean isInDegreeDetailModel) {
        saveBoolean("setlatlngmode", isInDegreeDetailModel);
        this.isInDegreeDetailModel = isInDegreeDetailModel;
    }

    /**
     * Writes the name both to "fragment" and to the field; getLastFragmentname calls this to store
     * its default.
     */
    public void setLastFragmentname(String fragmentname) {

        saveString("fragment", fragmentname);
        this.lastFragmentname = fragmentname;
    }

    public void setMyAdPlaceID(String myAdPlaceID) {
        this.myAdPlaceID = myAdPlaceID;
    }

    /**
     * saveBoolean unboxes the Boolean, so the argument must not be null.
     */
    public void setmSetEnableCompassSurface(Boolean mSetEnableCompassSurface) {
        this.mSetEnableCompassSurface = mSetEnableCompassSurface;
        saveBoolean("mSetEnableCompassSurface",mSetEnableCompassSurface);
    }

    /**
     * Reads the active network once and stores whether it is connected, with a missing network
     * counting as disconnected. It then posts RefreshEvent.
     */
    public void testNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        this.isNetworkConnected = (info != null && info.isConnected());
        RefreshEvent.postRefresh();
    }
    /**
     * Reads key s from the metadata of the cached ApplicationInfo. The context argument is only
     * checked for null and for a package manager; it is not used for the lookup. Returns "" for a
     * null context, an empty key or a missing value.
     */
    public String getAppMetaDataInstallChannel(Context context, String s) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(s)) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appinfo = getAppInfo();
                Bundle metaDataBundle = null;
                if (appinfo != null) {
                    metaDataBundle = appinfo.metaData;
                }
                if (metaDataBundle != null) {
                    result = metaDataBundle.getString(s);
                }
            }

            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Creates the instance lazily like getInstance(), but from the given context. That context
     * must be the NewsApplication object, or the cast throws ClassCastException. Once an instance
     * exists, the argument is ignored.
     */
    public static ApplicationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationUtils();
            ApplicationUtils.context = (NewsApplication) context;
            preferences = ApplicationUtils.context.getSharedPreferences("APP_PREFERENCES",
                    Context.MODE_PRIVATE);
        }
        return instance;
    }

}
