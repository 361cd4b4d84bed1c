/*
 * Shows the live magnetic field strength and the accuracy status of the accelerometer and the
 * magnetic sensor, driven by MotionData events from the default EventBus. The activity listens
 * only between onStart and onStop. On creation it registers with ThemeManager, applies the saved
 * theme and gets its background through updateUITheme. The views are looked up in onCreate, which
 * runs before onStart, so they already exist when the first event arrives.
 */
package com.brinorix.supercompass.huawei.activities;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.angke.brinorix.baseutil.AppConfig;
import com.brinorix.level.theme.ThemeAware;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.model.MotionData;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorActivity extends BaseActivity implements ThemeAware{

    private LinearLayout back_button_layout;
    private ProgressBar magnetic_progressbar;
    private TextView acc_sensor_textview;
    private TextView mag_sensor_textview;
    private TextView magnetic_str_textview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor);
        ThemeManager.getInstance().register(this);
        // The stored int is used as an ordinal into AppTheme.values(), and SILVER's ordinal is the
        // default when nothing is saved. Registering before applyTheme lets this activity receive
        // the theme callback.
        ThemeManager.getInstance().applyTheme(this, this, AppTheme.values()[ApplicationUtils.getInstance().getInt(AppConfig.getInstance().THEMEINDEX, AppTheme.SILVER.ordinal())]);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so ThemeManager drops this activity when it is
        // destroyed.
        ThemeManager.getInstance().unregister(this);
    }

    private void initViews() {
        magnetic_progressbar = (ProgressBar) findViewById(R.id.magnetic_progressbar);
        acc_sensor_textview= (TextView) findViewById(R.id.acc_sensor_textview);
        mag_sensor_textview= (TextView) findViewById(R.id.mag_sensor_textview);
        magnetic_str_textview= (TextView) findViewById(R.id.magnetic_str_textview);
        back_button_layout= (LinearLayout) findViewById(R.id.back_button_layout);
    }

    private void setListeners() {

        back_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Registering before super.onStart() and unregistering in onStop means events update the
        // views only while the screen is started.
        registerEventBus();
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterEventBus();
        super.onStop();
    }


    /**
     * The isRegistered check lets this be called again without EventBus rejecting a second
     * registration of the same subscriber. unregisterEventBus uses the same check.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Called on the main thread when motion data is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MotionData event){
        // The same strength value sets the bar's progress and, turned into a string by
        // concatenation, the text label.
        magnetic_progressbar.setProgress(event.getMagneticStrength());
        magnetic_str_textview.setText(event.getMagneticStrength()+"");
        acc_sensor_textview.setText(getStrStatus(event.getAccelerometerAccuracy()));
        mag_sensor_textview.setText(getStrStatus(event.getAccuracy()));
    }

    @Override
    public void updateUITheme(AppTheme theme) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_bg);
        // Only these two themes change the background. Any other theme leaves the layout's own
        // background unchanged.
        if (AppTheme.THEMEOLD == theme) {
            layout.setBackgroundResource(R.drawable.znzblackbng);
        } else if (AppTheme.THEMEYELLOW == theme) {
            layout.setBackgroundColor(0xFF9A6B25);
        }
    }

    /**
     * Maps the four SensorManager accuracy constants to short labels. Any other value returns
     * null.
     */
    private String getStrStatus(int status) {
        switch (status) {
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                return "不稳定";
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                return "低";
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                return "中";
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                return "高";
            default:
                return null;
        }
    }

}
