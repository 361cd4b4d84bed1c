/*
 * Shows live speed, pressure-based altitude, relative height change, magnetic field strength and
 * sensor accuracy in a fragment. Data arrives as EventBus events (LocationInfo, PlaceInfo,
 * MotionData), which are cached in fields and rendered by the three update methods. Those methods
 * also run when the view is created and when the fragment is unpaused. Each displayed string and
 * unit is kept in a field, so a TextView is rewritten only when its text changes. A one-second
 * timer posts StateEvent flags while a speed refresh is pending, and a start/pause/continue/reset
 * button pair measures height change from a recorded baseline.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinorix.level.BaseFragment;
import com.brinorix.level.theme.ThemeAware;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.model.MotionData;
import com.brinorix.news.model.PlaceInfo;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.news.model.StateEvent;
import com.brinorix.news.model.ToggleState;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.SensorActivity;
import com.brinorix.supercompass.huawei.binding.ViewPageBasicBinding;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ThemeAware so ThemeManager can call updateUITheme while the fragment is registered
 * between onCreateView and onDestroyView.
 */
public class BasicInfoFragment extends BaseFragment implements ThemeAware {

    /**
     * Looked up in initViews; null until onCreateView runs, which is why the update methods check
     * for null views before touching them.
     */
    private ImageView accuracy_more_imageview, sensorAccuracy_imageview;
    private TextView mAltitude, mAltitudeUnit, mSpeed, mSpeedunit, mMagneticFieldStrth, mMagneticFieldStrthUnit, mStatus1Btn, mStatus2Btn, mHeight, mHeightUnit;
    /**
     * The task and timer are created together in startGetSpeedTimer and nulled together in
     * stopGetSpeedTimer; a null getSpeedTimer means no refresh is running.
     */
    private TimerTask getSpeedTimeTask;
    private Timer getSpeedTimer;
    /**
     * Latest events from the bus, kept so that updateHeight, updateSpeed and updateMag can redraw
     * after the view is recreated or the fragment is unpaused.
     */
    private LocationInfo mLocationEvent;
    private MotionData mDegreeAndMoreEvent;
    private PlaceInfo mPressureAltitudeEvent;
    /**
     * pressure is null on devices without a pressure sensor, and updateHeight picks a different
     * altitude source in that case.
     */
    private SensorManager mSensorManager;
    private Sensor pressure;
    private ViewPageBasicBinding mBinding;

    /**
     * orignalheight is the baseline taken when measuring starts, targetheight is the altitude
     * frozen on pause, and height is the latest pressure altitude.
     */
    private double orignalheight = 0, targetheight = 0, height = 0;
    /**
     * isStartMeasure means the height readout follows live altitude; isHold freezes all three
     * update methods.
     */
    private boolean isStartMeasure = false, isHold = false;
    /**
     * Last accuracy values seen; starting at 0 means an event whose two accuracies are both 0 does
     * not redraw the icon.
     */
    private int mMagneticFieldAccuracy = 0, mAcceleroMeterAccuracy = 0;
    private boolean isUseGpsConsist = true;
    /**
     * Each cached string mirrors what its TextView currently shows. The "---" unit defaults never
     * match the values actually written ("" or a unit label), so the first update always sets the
     * unit.
     */
    private String mHaibaString = "", mHaibaUnitString = "---", mSpeedUnitString = "---", mMagString = "", mMagUnitString = "---", mHeightUnitString = "---";
    /**
     * -1 cannot equal a real nonzero speed, so the first nonzero reading is always written.
     */
    private float mSpeedValue = -1f;
    /**
     * mMagValue starts at 0, so a first strength within 2 of zero leaves the field text as
     * inflated.
     */
    private double mHeightValue = -1, mMagValue = 0;

    public BasicInfoFragment() {
    }

    private void initViews(View view) {
        mAltitude = view.findViewById(R.id.altitude_textview);
        mAltitudeUnit = view.findViewById(R.id.altitudeunit_textview);
        mSpeed = view.findViewById(R.id.speed_textview);
        mSpeedunit = view.findViewById(R.id.speedunit_textview);
        mMagneticFieldStrth = view.findViewById(R.id.magnetic_textview);
        mMagneticFieldStrthUnit = view.findViewById(R.id.magneticunit_textview);
        mStatus1Btn = view.findViewById(R.id.status1_textview);
        mStatus2Btn = view.findViewById(R.id.status2_textview);
        mHeight = view.findViewById(R.id.height_textview);
        mHeightUnit = view.findViewById(R.id.heightunit_textview);
        accuracy_more_imageview = view.findViewById(R.id.accuracy_more_imageview);
        sensorAccuracy_imageview = view.findViewById(R.id.accuracy_imageview);

        // The flag GIF is always loaded; updateUITheme decides whether it is shown.
        Glide.with(getContext()).asGif().load(R.drawable.ic_flaggif).into(mBinding.flagImage);

        // Needs mBinding, so initViews must run after the binding is inflated.
        setRefreshVisible();
    }

    private void setListener() {
        mStatus1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPressureAltitudeEvent != null) {
                    // Measuring is possible only when both the altitude and the height readouts
                    // hold real values rather than the "- - -" placeholder.
                    if (!mPressureAltitudeEvent.getAltitudeText().equals("- - -") && !mHeight.getText().toString().equals("- - -")) {
                        // The button text is the state: start -> pause records a baseline, pause
                        // -> continue freezes the result, continue -> pause resumes live tracking.
                        if (mStatus1Btn.getText().equals(getResources().getString(R.string.btn_start))) {
                            mStatus1Btn.setText(R.string.btn_pause);
                            isStartMeasure = true;
                            // Height change is displayed as height minus this baseline in
                            // updateHeight.
                            orignalheight = height;
                        } else if (mStatus1Btn.getText().equals(getResources().getString(R.string.btn_pause))) {
                            mStatus1Btn.setText(R.string.btn_continue);
                            // While paused, updateHeight shows targetheight minus the baseline
                            // instead of the live difference.
                            targetheight = height;
                            isStartMeasure = false;
                        } else {
                            // Resuming keeps the old baseline, so the readout continues from the
                            // original start point rather than from the pause.
                            mStatus1Btn.setText(R.string.btn_pause);
                            isStartMeasure = true;
                        }
                    }
                }
            }
        });
        mStatus2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns the cycle to its start state; with both heights at 0, the next
                // updateHeight shows "0.0 " with an empty direction label.
                mStatus1Btn.setText(R.string.btn_start);
                isStartMeasure = false;
                targetheight = 0;
                orignalheight = 0;
            }
        });
        accuracy_more_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SensorActivity.class);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        mBinding.refreshSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing the cached speed makes the next nonzero reading count as a change in
                // updateSpeed.
                mSpeedValue = 0;
                startGetSpeedTimer();
            }
        });

    }

    private void setRefreshVisible() {
        // The refresh button appears only when the stored SHOULDUSECONSISTGPS flag is false.
        isUseGpsConsist = ApplicationUtils.getInstance().getBooleanTrue("SHOULDUSECONSISTGPS");
        if (!isUseGpsConsist) {
            mBinding.refreshSpeedButton.setVisibility(View.VISIBLE);
        } else {
            mBinding.refreshSpeedButton.setVisibility(View.GONE);
        }
    }

    /**
     * No-op; setPaused calls it on resume next to the view updates.
     */
    public void Start() {
    }

    /**
     * Stopping the timer also posts StateEvent flag true (see stopGetSpeedTimer).
     */
    public void Stop() {
        stopGetSpeedTimer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        // Runs after onCreateView, so updates made during view creation see pressure as null and
        // take the no-sensor branch until the next event.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        pressure = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RefreshEvent.postRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = ViewPageBasicBinding.inflate(inflater, container, false);
        View view = mBinding.getRoot();

        initViews(view);
        updateHeight();
        updateSpeed();
        updateMag();
        ThemeManager.getInstance().register(BasicInfoFragment.this);
        // The saved theme index (default SILVER) sets the colours first. Applying GUOQING
        // afterwards changes only the flag visibility, because updateUITheme skips the divider and
        // colour branches for that theme.
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, AppTheme.values()[ApplicationUtils.getInstance().getInt("THEMEINDEX", AppTheme.SILVER.ordinal())]);
        ThemeManager.getInstance().applyTheme(CompassApplication.instance, this, AppTheme.GUOQING);
        return view;

    }

    @Override
    public void onDestroyView() {
        // Measurement state is cleared with the view, so a rebuilt view does not resume an old
        // measurement.
        ThemeManager.getInstance().unregister(this);
        isStartMeasure = false;
        targetheight = 0;
        orignalheight = 0;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ToggleState event) {
        // An active toggle freezes all updates. An inactive one releases the hold only while
        // attached to an activity; otherwise isHold stays set.
        if (event.isActive()) {
            isHold = true;
        } else {
            if (getActivity() == null) {
                return;
            }
            isHold = false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfo locationEvent) {
        mLocationEvent = locationEvent;
        updateSpeed();

        // Math.round makes 0.4 km/h count as still stopped while 0.5 km/h stops the pending
        // refresh timer.
        if (Math.round(locationEvent.getSpeedKmh()) != 0 && getSpeedTimer != null) {
            stopGetSpeedTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceInfo pia) {
        this.mPressureAltitudeEvent = pia;
        updateHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MotionData motionData) {
        mDegreeAndMoreEvent = motionData;
        updateMag();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPaused(Boolean paused) {
        // Repeated calls with the same state are ignored, as are calls before the fragment is
        // attached.
        if (isPaused() != null && isPaused() == paused) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        super.setPaused(paused);
        setRefreshVisible();
        if (!paused) {
            // The last fragment name is also passed as the default, so updates and timer control
            // run when the stored name is that class name or none is stored.
            if (ApplicationUtils.getInstance().getLastFragmentname(CompassBaseFragment.class.getSimpleName()).equals(CompassBaseFragment.class.getSimpleName())) {
                Start();
                updateHeight();
                updateMag();
                updateSpeed();
                // Asks data sources to re-send their values so the cached events become current.
                RefreshEvent.postRefresh();
            }
        } else {
            if (ApplicationUtils.getInstance().getLastFragmentname(CompassBaseFragment.class.getSimpleName()).equals(CompassBaseFragment.class.getSimpleName())) {
                Stop();
            }
        }
    }

    protected void startGetSpeedTimer() {
        // A new task is created only when none exists, and its tick counter starts at 0.
        if (getSpeedTimeTask == null) {
            getSpeedTimeTask = new TimerTask() {
                int ticks = 0;

                @Override
                public void run() {
                    // With no paused state set yet, the tick does nothing and does not count.
                    if (isPaused() == null) {
                        return;
                    } else if (isPaused() != null && !isPaused()) {
                        // While unpaused, each tick posts flag false; stopGetSpeedTimer later
                        // posts true.
                        StateEvent.postFlag(false);
                    } else {
                        // Once paused, ticks jumps to 100 so the check below stops the timer on
                        // this same tick.
                        ticks = 100;
                    }
                    // Post-increment: runs with ticks 0 to 15 pass, and the 17th unpaused run
                    // (ticks 16) stops the timer, about 16 seconds after start.
                    if (ticks++ > 15) {
                        stopGetSpeedTimer();
                        ticks = 0;
                    }
                }
            };
        }
        if (getSpeedTimer == null) {
            getSpeedTimer = new Timer("getSpeedTimer");
            // The first run is immediate, then every 1000 ms on the timer's own thread.
            getSpeedTimer.schedule(getSpeedTimeTask, 0L, 1000);
        }

        // Registering here lets the @Subscribe handlers in this class receive events from the
        // first refresh on; the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void stopGetSpeedTimer() {

        // Canceling from inside the running task is allowed for java.util.Timer; both references
        // are nulled so the next start builds a fresh pair.
        if (getSpeedTimer != null) {
            getSpeedTimer.cancel();
            if (getSpeedTimeTask != null) {
                getSpeedTimeTask.cancel();
            }
            getSpeedTimer = null;
            getSpeedTimeTask = null;
        }

        // Posted even when no timer was running, so every Stop() reports the refreshed state.
        StateEvent.postFlag(true);
    }

    private void setSensorAccuracy(int accuracy) {
        // The four SensorManager accuracy levels map to four icons; any other value leaves the
        // current icon unchanged.
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                sensorAccuracy_imageview.setBackgroundResource(R.drawable.ico_acc_1);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                sensorAccuracy_imageview.setBackgroundResource(R.drawable.ico_acc_2);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                sensorAccuracy_imageview.setBackgroundResource(R.drawable.ico_acc_3);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                sensorAccuracy_imageview.setBackgroundResource(R.drawable.ico_acc_4);
                break;
            default:
                break;
        }
    }

    private void updateSpeed() {
        try {
            // While held, nothing is redrawn; the cached event is still replaced, so the next
            // update shows the newest value.
            if (isHold) {
                return;
            }
            if (mLocationEvent == null || mSpeed == null) {
                return;
            }
            if (mLocationEvent.getSpeedKmh() != 0) {
                if (mSpeedValue != mLocationEvent.getSpeedKmh()) {
                    mSpeedValue = mLocationEvent.getSpeedKmh();
                    // Rounds to two decimals: 12.3456 gives round(1234.56) = 1235, then 1235 / 100
                    // = 12.35.
                    mSpeed.setText(String.format("%s", (float) (Math.round(mSpeedValue * 100)) / 100.0f));
                }
            } else {
                // Zero formats as "0.0", so comparing with that text skips rewriting on repeated
                // zero readings.
                if (!("0.0").equals(mSpeed.getText())) {
                    mSpeedValue = mLocationEvent.getSpeedKmh();
                    mSpeed.setText(String.format("%s", (float) (Math.round(mSpeedValue * 100)) / 100.0f));
                }
            }

            // The unit is cleared at zero speed and set to the fixed unit label otherwise; the
            // cache avoids redundant setText calls.
            if (0.0f == mSpeedValue) {
                if (!mSpeedUnitString.equals("")) {
                    mSpeedUnitString = "";
                    mSpeedunit.setText("");
                }
            } else {
                if (!mSpeedUnitString.equals("\u516c\u91cc/\u5c0f\u65f6")) {
                    mSpeedUnitString = "\u516c\u91cc/\u5c0f\u65f6";
                    mSpeedunit.setText("\u516c\u91cc/\u5c0f\u65f6");
                }
            }

        } catch (Exception e) {
        }
    }

    private void updateHeight() {
        try {
            if (isHold) {
                return;
            }
            if (mPressureAltitudeEvent == null || mAltitude == null) {
                return;
            }

            if (pressure != null) {
                // With a pressure sensor, altitude is rewritten only when it is real, its text
                // changed and the value moved more than 0.09; e.g. 100.00 to 100.05 is skipped,
                // 100.00 to 100.10 is shown.
                if (!mPressureAltitudeEvent.getAltitudeText().equals("- - -") && !mHaibaString.equals(mPressureAltitudeEvent.getAltitudeText()) && Math.abs(mPressureAltitudeEvent.getAltitude() - mHeightValue) > 0.09) {
                    mHaibaString = mPressureAltitudeEvent.getAltitudeText();
                    mHeightValue = mPressureAltitudeEvent.getAltitude();
                    mAltitude.setText(mHaibaString);
                }
            } else {
                // Without a pressure sensor the location-based altitude text is shown whenever it
                // changes, with no numeric threshold.
                if (!mHaibaString.equals(mPressureAltitudeEvent.getLocationAltitudeText())) {
                    mHaibaString = mPressureAltitudeEvent.getLocationAltitudeText();
                    mAltitude.setText(mHaibaString);
                }

            }
            // Decided from the displayed text, so a placeholder from either source clears the
            // altitude unit.
            if (mAltitude.getText().equals("- - -")) {
                if (!mHaibaUnitString.equals("")) {
                    mHaibaUnitString = "";
                    mAltitudeUnit.setText("");
                }
            } else {
                if (!mHaibaUnitString.equals("\u7c73")) {
                    mHaibaUnitString = "\u7c73";
                    mAltitudeUnit.setText("\u7c73");
                }
            }

            if (pressure != null) {
                // An altitude of exactly 0 leaves the height readout as it was.
                if (mPressureAltitudeEvent.getAltitude() != 0) {
                    if (mPressureAltitudeEvent.getAltitudeText().equals("- - -") && !mHeight.getText().equals("- - -")) {
                        mHeight.setText("- - -");
                        mBinding.heightDirText.setText("");
                    } else if (!mPressureAltitudeEvent.getAltitudeText().equals("- - -")) {
                        // Every real pressure reading refreshes height, which the start and pause
                        // buttons copy into the baseline or the frozen target.
                        height = mPressureAltitudeEvent.getAltitude();

                        if (isStartMeasure) {
                            // The label depends on the sign of the difference (first label for
                            // positive, empty for zero, second for negative), and the magnitude
                            // uses one decimal: baseline 120.0 and height 123.44 give "3.4 ".
                            mBinding.heightDirText.setText(height - orignalheight > 0 ? "\u4e0a\u5347 " : (height - orignalheight) == 0.0 ? "" : "\u4e0b\u964d ");
                            mHeight.setText(new DecimalFormat("0.0").format(Math.abs(height - orignalheight)) + " ");
                        } else {
                            mBinding.heightDirText.setText(targetheight - orignalheight > 0 ? "\u4e0a\u5347 " : (targetheight - orignalheight) == 0.0 ? "" : "\u4e0b\u964d ");
                            mHeight.setText(new DecimalFormat("0.0").format(Math.abs(targetheight - orignalheight)) + " ");
                        }

                    }
                }
            } else {
                // Relative height needs a pressure sensor, so without one the readout stays at the
                // placeholder.
                if (!mHeight.getText().equals("- - -")) {
                    mHeight.setText("- - -");
                    mBinding.heightDirText.setText("");
                }
            }
            // A placeholder height clears both the unit and the direction label; the cache means
            // this happens once per change.
            if (mHeight.getText().equals("- - -")) {
                if (!mHeightUnitString.equals("")) {
                    mHeightUnitString = "";
                    mBinding.heightDirText.setText("");
                    mHeightUnit.setText(mHeightUnitString);
                }
            } else {
                if (!mHeightUnitString.equals("\u7c73")) {
                    mHeightUnitString = "\u7c73";
                    mHeightUnit.setText("\u7c73");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the smaller of the two values.
     */
    private int sortSmallest(int a, int b) {
        if (a > b) {
            return b;
        } else {
            return a;
        }
    }

    private void updateMag() {
        try {
            if (isHold) {
                return;
            }
            if (mDegreeAndMoreEvent == null) {
                return;
            }

            if (mMagneticFieldStrth == null) {
                return;
            }
            // Changes of 2 or less are ignored to stop flicker; e.g. shown 45.0, new 46.5 is
            // skipped and new 48.0 is written as "48.0".
            if (Math.abs(mMagValue - mDegreeAndMoreEvent.getMagneticStrength()) > 2) {
                mMagValue = mDegreeAndMoreEvent.getMagneticStrength();
                // A strength of 0 is shown as the placeholder.
                if (mMagValue == 0) {
                    mMagString = "- - -";
                } else {
                    mMagString = mMagValue+"";
                }
                mMagneticFieldStrth.setText(mMagString);
            }
            // The unit suffix follows the cached value, so it disappears together with the
            // placeholder.
            if (mMagValue == 0) {
                if (!mMagUnitString.equals("")) {
                    mMagUnitString = "";
                    mMagneticFieldStrthUnit.setText("");
                }
            } else {
                if (!mMagUnitString.equals("/200\u00b5T")) {
                    mMagUnitString = "/200\u00b5T";
                    mMagneticFieldStrthUnit.setText("/200\u00b5T");
                }
            }
            // The icon shows the lower of the two accuracies; e.g. magnetic HIGH (3) and
            // accelerometer MEDIUM (2) show the medium icon.
            if (mMagneticFieldAccuracy != mDegreeAndMoreEvent.getAccuracy() || mAcceleroMeterAccuracy != mDegreeAndMoreEvent.getAccelerometerAccuracy()) {
                mMagneticFieldAccuracy = mDegreeAndMoreEvent.getAccuracy();
                mAcceleroMeterAccuracy = mDegreeAndMoreEvent.getAccelerometerAccuracy();
                setSensorAccuracy(sortSmallest(mMagneticFieldAccuracy, mAcceleroMeterAccuracy));
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void updateUITheme(AppTheme theme) {
        // GUOQING leaves the divider colours from the theme applied before it. Themes not named
        // here fall back to info_line.
        if (theme != AppTheme.GUOQING) {
            int m_divideLineColor = getResources().getColor(R.color.info_line);
            if (AppTheme.THEMEOLD == theme) {
                m_divideLineColor = getResources().getColor(R.color.info_line);
            } else if (AppTheme.SILVER == theme) {
                m_divideLineColor = getResources().getColor(R.color.info_line_silver);
            } else if (AppTheme.THEMEYELLOW == theme) {
                m_divideLineColor = getResources().getColor(R.color.info_line_yellow);
            }
            mBinding.infoLine1.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine2.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine3.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine4.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine5.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine6.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine7.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine8.setBackgroundColor(m_divideLineColor);
            mBinding.infoLine9.setBackgroundColor(m_divideLineColor);
        }
        // Text colours are set only for THEMEOLD, SILVER and THEMEYELLOW; other themes keep the
        // current colours.
        if (AppTheme.THEMEOLD == theme || AppTheme.SILVER == theme) {
            mBinding.speedTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.accuracyTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.altitudeTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.magneticTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.heightTitleText.setTextColor(getResources().getColor(R.color.info_title));
            mBinding.status1Text.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.status2Text.setTextColor(getResources().getColor(R.color.info_text));

            mBinding.speedText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.speedUnitText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.altitudeText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.altitudeUnitText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.magneticText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.magneticUnitText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.heightText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.heightDirText.setTextColor(getResources().getColor(R.color.info_text));
            mBinding.heightUnitText.setTextColor(getResources().getColor(R.color.info_text));

        } else {
            if (AppTheme.THEMEYELLOW == theme) {
                mBinding.speedTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
                mBinding.accuracyTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
                mBinding.altitudeTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
                mBinding.magneticTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
                mBinding.heightTitleText.setTextColor(getResources().getColor(R.color.info_title_white));
                mBinding.status1Text.setTextColor(getResources().getColor(R.color.info_title_white));
                mBinding.status2Text.setTextColor(getResources().getColor(R.color.info_title_white));

                mBinding.speedText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.speedUnitText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.altitudeText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.altitudeUnitText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.magneticText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.magneticUnitText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.heightText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.heightDirText.setTextColor(getResources().getColor(R.color.info_text_black));
                mBinding.heightUnitText.setTextColor(getResources().getColor(R.color.info_text_black));
            }
        }
        if (theme == AppTheme.GUOQING) {
            // The flag shows only under GUOQING and only when the flag_enable preference in
            // APP_PREFERENCES is true, defaulting to hidden.
            mBinding.flagImage.setVisibility(SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").getBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable), false) ? View.VISIBLE : View.GONE);
        } else {
            mBinding.flagImage.setVisibility(View.GONE);
        }
    }
}
