/*
 * Shows the current location as latitude and longitude rows, GPS accuracy, air pressure and an
 * address line with weather, read from WeatherManager's location info. Location updates reach
 * updateLocation two ways: a WeatherManager callback and a one-second redraw timer. PlaceInfo
 * events from the EventBus feed updatePressure. A ToggleState event sets isHold, which freezes
 * both updates and stops the redraw timer, while setPaused starts or stops the timers and the
 * callback as the fragment is shown or hidden. Cached strings let most rows skip setText when
 * their text has not changed.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.angke.brinorix.baseutil.AppConfig;
import com.brinorix.level.BaseFragment;
import com.brinorix.level.theme.ThemeAware;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.BooleanEvent;
import com.brinorix.news.model.FlagSingleton;
import com.brinorix.news.model.NotifyEvent;
import com.brinorix.news.model.PlaceInfo;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.news.model.ResetEvent;
import com.brinorix.news.model.ToggleState;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.CheckStatusActivity;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.binding.ViewPageGpsBinding;
import com.brinorix.supercompass.huawei.util.ShareHelper;
import com.brinorix.supercompass.huawei.util.WeatherManager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GPSInfoFragment extends BaseFragment implements ThemeAware {

    /**
     * Read from the kShouldUseConsistGPS preference in setRefreshVisible; when false, the manual
     * refresh button is shown.
     */
    boolean isUseGPSConsist = true;

    private ViewPageGpsBinding mBinding;

    /**
     * Looked up by id in initViews; the theme code reaches the same screen through mBinding
     * instead.
     */
    private TextView mLat, mLat_title, mLng, mLng_title, mPressure, mPressureUnit, mAccuracy, mAccuracyUnit, mAddress;
    private SensorManager mSensorManager;
    private Sensor pressure;
    private PopupMenu popupMenu;
    private MainActivity mActivity;
    /**
     * Set by ToggleState events. While true, updateLocation and updatePressure return at once, so
     * the screen keeps its last values.
     */
    private boolean isHold = false;
    /**
     * Last PlaceInfo received from the EventBus; it stays null until the first event, and until
     * then the pressure text and unit are not touched.
     */
    private PlaceInfo mPressureAltitudeEvent;

    /**
     * Builds a new popup anchored at the long-pressed row on every long press and tints each item
     * icon white.
     */
    private void createPopMenu(View v) {
        popupMenu = new PopupMenu(getActivity(), v);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.ft_gps, menu);

        for (int i = 0; i < menu.size(); i++) {
            //设置 Action Item 的  icon初始化为白色
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            drawable.setAlpha(255);
            // The icon is wrapped before tinting so DrawableCompat can apply the tint and tint
            // mode to the wrapped drawable.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.white));
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(drawable);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                menuAction(menuItem);
                return false;
            }
        });

        // PopupMenu hides item icons by default; force them on through its internal helper
        try {
            // Reaches the popup's private helper by reflection; if the field is missing or
            // inaccessible, the error is printed and the menu still shows, only without icons.
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper mHelper = (MenuPopupHelper) field.get(popupMenu);
            mHelper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the permission alert only when both fine and coarse location are denied; granting
     * either one hides it.
     */
    private void ifShowAlert() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            mBinding.alertButton.setVisibility(View.VISIBLE);
        else {
            mBinding.alertButton.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the rows once a second from the latest fix, so a fix or address that arrives after
     * its weather answer still shows.
     */
    private void initUpdateGUITimer() {
        // The null check keeps a single redraw timer, so repeated calls from onViewCreated,
        // setPaused, start and ToggleState do not stack timers.
        if (updateTimer == null) {
            task = new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the redraw is posted to the
                    // main handler; isAdded skips it once the fragment is detached.
                    ESUtil.getInstance().postMainHandler(() -> {
                        if (isAdded())
                            updateLocation();
                    });
                }
            };
            updateTimer = new Timer("updateTimer");
            // A delay of 0 gives an immediate first redraw, then one every 1000 ms until
            // stopGUITimer cancels it.
            updateTimer.schedule(task, 0, 1000);
        }
    }

    private void initViews(View v) {
        mLat = v.findViewById(R.id.latitude_textview);
        mLat_title = v.findViewById(R.id.latitude_title);
        mLng = v.findViewById(R.id.longitude_textview);
        mLng_title = v.findViewById(R.id.longitude_title);
        mPressure = v.findViewById(R.id.pressure_textview);
        mPressureUnit = v.findViewById(R.id.pressureunit_textview);
        mAccuracy = v.findViewById(R.id.err_range_textview);
        mAccuracyUnit = v.findViewById(R.id.err_rangeunit_textview);
        mAddress = v.findViewById(R.id.address_textview);

        mBinding.alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CheckStatusActivity.class));
            }
        });

        // The animated flag is loaded here once; whether it shows is decided later in
        // updateUITheme.
        com.bumptech.glide.Glide.with(getContext()).asGif().load(R.drawable.ic_flaggif).into(mBinding.flagImage);

        setRefreshVisible();
    }

    /**
     * Called from onActivityCreated, after onCreateView has inflated mBinding.
     */
    private void setListeners() {
        mBinding.latitudeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                createPopMenu(mBinding.latitudeLayout);
                // popupmenu ignores its argument and shows the menu just built for this row.
                popupmenu(null);
                return false;
            }
        });

        mBinding.longitudeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                createPopMenu(mBinding.longitudeLayout);
                popupmenu(null);
                return false;
            }
        });

        mBinding.refreshLocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the short location-request burst run by startGetLocTimer.
                startGetLocTimer();
            }
        });
    }

    private void setRefreshVisible() {
        isUseGPSConsist = ApplicationUtils.getInstance().getBooleanTrue(AppConfig.getInstance().kShouldUseConsistGPS);
        if (!isUseGPSConsist) {
            mBinding.refreshLocButton.setVisibility(View.VISIBLE);
        } else {
            mBinding.refreshLocButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hold the last coordinate whose sign set the hemisphere titles; starting at 0 means the first
     * positive or negative fix writes the titles.
     */
    private double mlng = 0.0f;
    private double mlat = 0.0f;

    private void updatePressure() {
        // Any exception thrown while updating is caught and dropped, and the previous pressure
        // text stays on screen.
        try {
            if (mPressureAltitudeEvent == null || mPressure == null || isHold) {
                return;
            }

            // With a hardware pressure sensor, getPressure carries the numeric reading. The text is
            // rewritten only when it moves more than 0.09; for example, 1013.20 to 1013.25 is
            // ignored, but 1013.20 to 1013.30 updates.
            if (pressure != null) {
                if (Math.abs(mPressureAltitudeEvent.getPressure() - mPressureValue) > 0.09) {
                    mPressureValue = mPressureAltitudeEvent.getPressure();
                    mPressure.setText(mPressureAltitudeEvent.getPressureText());
                }
            } else {
                // Without a pressure sensor the NMEA text is used; the "- - -" placeholder never
                // overwrites a shown value, and equal text is not rewritten.
                if (!mPressureAltitudeEvent.getNmeaPressureText().equals("- - -") && !mPressureString.equals(mPressureAltitudeEvent.getNmeaPressureText())) {
                    mPressureString = mPressureAltitudeEvent.getNmeaPressureText();
                    mPressure.setText(mPressureString);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Puts sString on the system clipboard as plain text with slable as its label.
     */
    void copyToClipboard(String slable, String sString, Context aContext) {
        ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(slable, sString);
        clipboard.setPrimaryClip(clip);
    }

    public void menuAction(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_transfer:
                // The transfer dialog receives WeatherManager's current location info directly,
                // not the text on screen.
                ShareHelper.Companion.getInstance().showTransferCoordDialog(getActivity(), WeatherManager.getInstance().getLocationInfo());
                break;
            case R.id.copy:
                // Copies the coordinates exactly as displayed, joined by a comma, so the copy
                // matches the formatting on the rows.
                String latlng = mLat.getText().toString() + "," + mLng.getText().toString();
                copyToClipboard("mLatlng", latlng, getActivity());
                break;

            default:
                break;
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListeners();
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a barometer; updatePressure and
        // updateLocation then take their NMEA branches.
        pressure = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // The NotifyEvent posted here is answered by onEventMainThread(NotifyEvent), which
        // re-checks location permissions.
        if (FlagSingleton.getInstance().isEnabled()) {
            NotifyEvent.postNotify();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to MainActivity, so this fragment can only be attached to that
        // activity.
        mActivity = (MainActivity) getActivity();
        BooleanEvent.postFlag(false);
        RefreshEvent.postRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must be inflated before initViews, because initViews touches
        // mBinding.alertButton and the refresh button.
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = ViewPageGpsBinding.inflate(inflater, container, false);
        View v = mBinding.getRoot();
        initViews(v);
        // Registers the shared runnable so each WeatherManager update redraws the rows;
        // onDestroyView and stop remove it again.
        WeatherManager.getInstance().addCallback(runnable);
        updateLocation();
        updatePressure();
        mBinding.addressText.setMovementMethod(new ScrollingMovementMethod());
        ThemeManager.getInstance().register(this);
        // The stored theme is applied first and GUOQING second. With SILVER stored, the first call
        // sets the silver lines and text colors and hides the flag. The second call skips the
        // colors and only sets the flag's visibility from the flag_enable preference.
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, AppTheme.values()[ApplicationUtils.getInstance().getInt(AppConfig.getInstance().kThemeIndex, AppTheme.SILVER.ordinal())]);
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, AppTheme.GUOQING);
        BooleanEvent.postFlag(false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WeatherManager.getInstance().removeCallback(runnable);
        ThemeManager.getInstance().unregister(this);
    }

    /**
     * Delivered on a background thread. An active toggle stops the redraw timer and freezes the
     * rows; an inactive one restarts the timer and releases the hold.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ToggleState event) {
        if (event.isActive()) {
            stopGUITimer();
            isHold = true;
        } else {
            initUpdateGUITimer();
            isHold = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent event) {
        ifShowAlert();
    }

    /**
     * Each event replaces the stored one and refreshes the pressure value; its unit is set on the
     * next updateLocation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceInfo event) {
        mPressureAltitudeEvent = event;
        updatePressure();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the redraw timer once the view exists; it does nothing if a timer is already
        // running.
        initUpdateGUITimer();
    }

    public void popupmenu(View v) {
        popupMenu.show();
    }

    /**
     * Ignores calls that would not change the paused state and calls made while detached. On
     * resume the redraw timer restarts unless the reading is held. The further start, refresh and
     * reset steps, and stop on pause, run only when the stored last fragment name equals
     * CompassBaseFragment's simple name.
     */
    @Override
    public void setPaused(Boolean paused) {
        if (isPaused() == paused)
            return;
        if (!isAdded())
            return;
        super.setPaused(paused);
        setRefreshVisible();
        if (!paused) {
            if (isHold) {
                stopGUITimer();
            } else {
                initUpdateGUITimer();
            }
        } else {
            stopGUITimer();
        }
        if (!paused) {
            if (ApplicationUtils.getInstance().getLastFragmentname(CompassBaseFragment.class.getSimpleName()).equals(CompassBaseFragment.class.getSimpleName())) {
                start();
                updatePressure();
                updateLocation();
                ResetEvent.postReset();
                // The refresh is posted again after one second, unless the activity is gone or
                // finishing by then.
                ESUtil.getInstance().postMainHandlerDelay(() -> {
                    if(getActivity() == null || getActivity().isFinishing())
                        return;
                    RefreshEvent.postRefresh();
                }, 1000);
            }
        } else {
            if (ApplicationUtils.getInstance().getLastFragmentname(CompassBaseFragment.class.getSimpleName()).equals(CompassBaseFragment.class.getSimpleName()))
                stop();
        }
    }


    /**
     * Restarts the redraw timer, re-checks the permission alert and re-registers the
     * WeatherManager callback.
     */
    public void start() {
        initUpdateGUITimer();
        ifShowAlert();
        WeatherManager.getInstance().addCallback(runnable);
    }

    private TimerTask getLocTimeTask;
    private Timer getLocTimer;

    /**
     * Task and timer are created only when absent, so taps during a running burst do not restart
     * its count.
     */
    protected void startGetLocTimer() {
        if (getLocTimeTask == null) {
            getLocTimeTask = new TimerTask() {
                // Counts runs of this task; reaching 16 stops the burst.
                int tick = 0;

                public void run() {
                    // isPaused() can be null; such a run returns early and does not advance the
                    // count.
                    if (isPaused() == null)
                        return;
                    if (isPaused() == null || isPaused()) {
                        // When paused, the count jumps to 100 so this same run stops the burst.
                        tick = 100;
                    } else {
                        BooleanEvent.postFlag(false);
                    }
                    // Counting from 0, runs with tick 0 to 15 continue and the run with tick 16
                    // stops, so an unpaused burst posts BooleanEvent false 17 times over about 16
                    // seconds.
                    if (tick++ > 15) {
                        stopGetLocTimer();
                        tick = 0;
                    }
                }
            };
        }

        if (getLocTimer == null) {
            getLocTimer = new Timer("getLocTimer");
            getLocTimer.schedule(getLocTimeTask, 0, 1000);//每次间隔1s
        }
    }

    /**
     * Cancels both timers and detaches the WeatherManager callback; the views and their cached
     * text stay.
     */
    public void stop() {
        stopGUITimer();
        stopGetLocTimer();
        WeatherManager.getInstance().removeCallback(runnable);
    }

    private void stopGUITimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            task = null;
        }
    }

    protected void stopGetLocTimer() {
        if (getLocTimer != null) {
            getLocTimer.cancel();
            if (getLocTimeTask != null) {
                getLocTimeTask.cancel();
            }
            getLocTimer = null;
            getLocTimeTask = null;
        }
        // BooleanEvent true is posted even when no burst was running, for example whenever stop is
        // called on pause.
        BooleanEvent.postFlag(true);
    }

    private Timer updateTimer = null;
    private TimerTask task = null;

    /**
     * The caches start empty, so the first real value always differs from them and is written to
     * its view.
     */
    private String mAddressString = "", mLatString = "", mLngString = "", mPressureString = "", mPressureUnitString = "---", mAccuracyString = "", mAccuracyUnitString = "---";
    /**
     * Starts at 0, so the first sensor reading above 0.09 is always written.
     */
    private double mPressureValue = 0.0f;

    /**
     * Returns if there is no location yet or the reading is held. The nearby place is appended only
     * when it is non-empty and not already contained in the address.
     */
    public void updateLocation() {
        if (WeatherManager.getInstance().getLocationInfo() == null || isHold)
            return;
        String address = WeatherManager.getInstance().getLocationInfo().getAddress();
        // When the address equals kOpenNetFindAddress it is kept as is, and no nearby text or
        // weather is added.
        if (address.equalsIgnoreCase(AppConfig.getInstance().kOpenNetFindAddress)) {
            address = WeatherManager.getInstance().getLocationInfo().getAddress();
        } else {
            // For address "Main St" and nearby "Park" this yields "Main St 在Park附近". If the
            // address already contains "Park", or the nearby text is empty, the address is left
            // unchanged.
            address = WeatherManager.getInstance().getLocationInfo().getAddress() + (WeatherManager.getInstance().getLocationInfo().getNearby().equals("") ? "" :
                    (!WeatherManager.getInstance().getLocationInfo().getNearby().equals("") && WeatherManager.getInstance().getLocationInfo().getAddress().contains(WeatherManager.getInstance().getLocationInfo().getNearby())) ? "" : " 在" + WeatherManager.getInstance().getLocationInfo().getNearby() + "附近"
            );
        }
        // The weather suffix is appended only when the city is non-empty and temperature, weather,
        // wind and humidity are all non-null, giving for example "Main St (city 21 sunny wind
        // 60%)".
        if (!WeatherManager.getInstance().getCity().isEmpty() && WeatherManager.getInstance().getWeather() != null && WeatherManager.getInstance().getTemperature() != null && WeatherManager.getInstance().getWind() != null && WeatherManager.getInstance().getHumidity() != null)
        if (!address.equalsIgnoreCase(AppConfig.getInstance().kOpenNetFindAddress))
            address += " (" + WeatherManager.getInstance().getCity() + " " + WeatherManager.getInstance().getTemperature() + " " + WeatherManager.getInstance().getWeather() + " " + WeatherManager.getInstance().getWind() + " " + WeatherManager.getInstance().getHumidity() + ")";
        if (!mAddressString.equals(address)) {
            mAddressString = address;
            mAddress.setText(address);
        }
        if (!mLatString.equals(WeatherManager.getInstance().getLocationInfo().getLatitudeText())) {
            mLatString = WeatherManager.getInstance().getLocationInfo().getLatitudeText();
            mLat.setText(mLatString);
        }
        if (!mLngString.equals(WeatherManager.getInstance().getLocationInfo().getLongitudeText())) {
            mLngString = WeatherManager.getInstance().getLocationInfo().getLongitudeText();
            mLng.setText(mLngString);
        }
        // The hemisphere title changes only when the sign flips. With mlat 0 and a fix of 31.2,
        // mlat becomes 31.2 and the title 北纬. A later 30.9 writes nothing, and -5 switches the
        // title to 南纬. A fix of exactly 0.0 never changes the title.
        if (mlat <= 0.0
                && WeatherManager.getInstance().getLocationInfo().getLatitude() > 0.0
                || mlat >= 0.0
                && WeatherManager.getInstance().getLocationInfo().getLatitude() < 0.0) {
            mlat = WeatherManager.getInstance().getLocationInfo().getLatitude();
            mLat_title.setText(mlat >= 0.0 ? "北纬" : "南纬");
        }
        if (mlng <= 0.0
                && WeatherManager.getInstance().getLocationInfo().getLongitude() > 0.0
                || mlng >= 0.0
                && WeatherManager.getInstance().getLocationInfo().getLongitude() < 0.0) {
            mlng = WeatherManager.getInstance().getLocationInfo().getLongitude();
            mLng_title.setText(mlng >= 0.0 ? "东经" : "西经");
        }
        // Accuracy is compared as text; the "- - -" placeholder clears the unit, and any other
        // value gets 米.
        if (!mAccuracyString.equals(WeatherManager.getInstance().getLocationInfo().getAccuracy())) {
            mAccuracyString = WeatherManager.getInstance().getLocationInfo().getAccuracy();
            mAccuracy.setText(mAccuracyString);
            if (WeatherManager.getInstance().getLocationInfo().getAccuracy().equals("- - -")) {
                mAccuracyUnit.setText("");
            } else {
                mAccuracyUnit.setText("米");
            }
        }
        // The unit follows the pressure source on every update: none for "- - -", hPa otherwise.
        if (mPressureAltitudeEvent != null) {
            if (pressure == null) {
                if (mPressureAltitudeEvent.getNmeaPressureText().equals("- - -")) {
                    mPressureUnit.setText("");
                    mPressureUnitString = "";
                } else {
                    mPressureUnit.setText("hPa");
                    mPressureUnitString = "hPa";
                }
            } else {
                if (mPressureAltitudeEvent.getPressureText().equals("- - -")) {
                    mPressureUnit.setText("");
                    mPressureUnitString = "";
                } else {
                    mPressureUnit.setText("hPa");
                    mPressureUnitString = "hPa";
                }
            }
        }
    }

    /**
     * Kept in a field so addCallback and removeCallback receive the same object.
     */
    private Runnable runnable = this::updateLocation;

    /**
     * Line colors change for every theme except GUOQING, falling back to info_line for themes not
     * listed. Text colors change only for THEMEOLD, SILVER and THEMEYELLOW. The flag shows only
     * under GUOQING when the flag_enable preference is true, which defaults to false.
     */
    @Override
    public void updateUITheme(final AppTheme theme) {
        if (theme != AppTheme.GUOQING) {
            int color = getResources().getColor(R.color.info_line);
            if (AppTheme.THEMEOLD == theme) {
                color = getResources().getColor(R.color.info_line);
            } else if (AppTheme.SILVER == theme) {
                color = getResources().getColor(R.color.info_line_silver);
            } else if (AppTheme.THEMEYELLOW == theme) {
                color = getResources().getColor(R.color.info_line_yellow);
            }
            mBinding.infoLine1.setBackgroundColor(color);
            mBinding.infoLine2.setBackgroundColor(color);
            mBinding.infoLine3.setBackgroundColor(color);
            mBinding.infoLine4.setBackgroundColor(color);
            mBinding.infoLine5.setBackgroundColor(color);
            mBinding.infoLine6.setBackgroundColor(color);
            mBinding.infoLine7.setBackgroundColor(color);
            mBinding.infoLine8.setBackgroundColor(color);
            mBinding.infoLine9.setBackgroundColor(color);
        }
        if (AppTheme.THEMEOLD == theme || AppTheme.SILVER == theme) {
            mBinding.latitudeTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.longitudeTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.errRangeTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.pressureTitleText.setTextColor(getResources().getColor(R.color.info_title));

            mBinding.latitudeText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.longitudeText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.errRangeText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.errRangeUnitText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.pressureText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.pressureUnitText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.addressText.setTextColor(getResources().getColor(R.color.info_text));
        } else if (AppTheme.THEMEYELLOW == theme) {
            mBinding.latitudeTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
            mBinding.longitudeTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
            mBinding.errRangeTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
            mBinding.pressureTitleText.setTextColor(getResources().getColor(R.color.info_title_white));

            mBinding.latitudeText.setTextColor(getResources().getColor(R.color.info_text_black));
            mBinding.longitudeText.setTextColor(getResources().getColor(R.color.info_text_black));
            mBinding.errRangeText.setTextColor(getResources().getColor(R.color.info_text_black));
            mBinding.errRangeUnitText.setTextColor(getResources().getColor(R.color.info_text_black));
            mBinding.pressureText.setTextColor(getResources().getColor(R.color.info_text_black));
            mBinding.pressureUnitText.setTextColor(getResources().getColor(R.color.info_text_black));
            mBinding.addressText.setTextColor(getResources().getColor(R.color.info_text_black));
        }
        if (theme == AppTheme.GUOQING) {
            mBinding.flagImage.setVisibility(SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").getBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable), false) ? View.VISIBLE : View.GONE);
        } else {
            mBinding.flagImage.setVisibility(View.GONE);
        }
    }
}
