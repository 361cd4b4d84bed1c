/*
 * Self-check screen that lists six device checks and runs them when the start button is tapped.
 * buildInitList creates the items in a fixed order with result NOTSTART, and the click handler
 * hands each item by index to its check method. Each check writes PASS or FAIL into its item, an
 * action (NONE, DISPLAYTIP or GOTOPERMISSION) and, for some failures, a tip message. The adapter
 * is then told to redraw from the same list it was given.
 */
package com.brinorix.supercompass.huawei.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.model.CheckItem;
import com.brinorix.supercompass.huawei.adapter.CheckListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CheckStatusActivity extends BaseActivity {
    /**
     * Permission name checked by checkMotionPermission on devices whose manufacturer string is
     * exactly HUAWEI.
     */
    private final String motionpermissionname = "com.huawei.android.hms.health.sport.readonly";
    private final String motionpermissionscope = "SCOPE_HEALTH_SPORTDETAIL";
    List<CheckItem> list;
    ListView listView;
    CheckListAdapter adapter;
    Button checkStatusButton;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkstatus);
        this.initView();
    }

    private void initView(){
        listView = (ListView)findViewById(R.id.lv_check);
        this.buildInitList();
        // The adapter shares this list, so changes the checks make to its items show once
        // notifyDataSetChanged is called.
        adapter = new CheckListAdapter(this,list);
        listView.setAdapter(adapter);
        checkStatusButton = (Button)findViewById(R.id.btn_startcheck);
        checkStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 0 to 5 match the order of the add calls in buildInitList; reordering
                // either side pairs a check with the wrong row.
                checkInternet(list.get(0));
                checkLocationPermission(list.get(1));
                checkPressureSensor(list.get(2));
                checkMontionSensor(list.get(3));
                checkCameraPermission(list.get(4));
                checkSuggustOpenPermission(list.get(5));
                // Every check runs on each tap, overwriting the previous results before the list
                // is redrawn once.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
    }
    private void buildInitList(){
        list = new ArrayList<CheckItem>();
        // Every item starts with no action, result NOTSTART and no message, so the list shows
        // unstarted checks until the first tap.
        CheckItem checkInternet = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKINTERNET,"检查是否开启网络连接？", CheckItem.ResultType.NOTSTART,null);

        CheckItem checkLocationPermission = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKLOCATIONPERMISSION,"检查是否开启读取位置信息权限？", CheckItem.ResultType.NOTSTART,null);

        CheckItem checkPressureSensor = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKPRESSURESENSOR,"检查手机是否集成气压传感器？", CheckItem.ResultType.NOTSTART,null);

        CheckItem checkMontionSensor = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKMOTIONSENSOR,"检查手机是否集成运动传感器？", CheckItem.ResultType.NOTSTART,null);

        CheckItem checkMotionPermission = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKMOTIONPERMISSION,"检查华为手机是否开启读取运动数据权限？", CheckItem.ResultType.NOTSTART,null);

        CheckItem checkCameraPermission = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKMOTIONPERMISSION,"检查是否开启使用相机权限？", CheckItem.ResultType.NOTSTART,null);

        CheckItem suggustPermission = new CheckItem(CheckItem.ActionType.NONE,
                CheckItem.CheckType.CHECKMOTIONPERMISSION,"是否打开建议开启的权限：存储，电话？", CheckItem.ResultType.NOTSTART,null);
        // Six items are added, and their order here defines the indexes used in the click handler.
        list.add(checkInternet);
        list.add(checkLocationPermission);
        list.add(checkPressureSensor);
        list.add(checkMontionSensor);
        list.add(checkCameraPermission);
        list.add(suggustPermission);
    }
    private void checkInternet(CheckItem checkItem){
        // Offline fails with a tip to turn on WIFI or mobile data so location can show without
        // GPS; online passes with no action.
        if(!ApplicationUtils.getInstance().isNetworkConnected()) {
            checkItem.setResult(CheckItem.ResultType.FAIL);
            checkItem.setAction(CheckItem.ActionType.DISPLAYTIP);
            checkItem.setMessage("请您打开WIFI或者数据连接以在没有GPS的情况下显示定位信息~");
        }
        else{
            checkItem.setResult(CheckItem.ResultType.PASS);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }
    }
    private void checkPressureSensor(CheckItem checkItem){
        SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        Sensor PressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // getDefaultSensor returns null when the device has no sensor of that type. A missing
        // barometer fails with a tip that pressure and height difference will not show.
        if(PressureSensor ==null){
            checkItem.setResult(CheckItem.ResultType.FAIL);
            checkItem.setAction(CheckItem.ActionType.DISPLAYTIP);
            checkItem.setMessage("您的手机没有气压传感器，故气压，高度差功能将不能显示! 海拔仅根据地理位置显示。"+"不影响其他功能的使用~");
        }
        else{
            checkItem.setResult(CheckItem.ResultType.PASS);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }
    }
    private void checkMontionSensor(CheckItem checkItem){
        SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Both the magnetic field sensor and the accelerometer must exist to pass; missing either
        // gives a tip that the compass will not show.
        if(magneticFieldSensor ==null ||accelerSensor ==null){
            checkItem.setResult(CheckItem.ResultType.FAIL);
            checkItem.setAction(CheckItem.ActionType.DISPLAYTIP);
            checkItem.setMessage("您的手机没有磁场或加速度传感器，故指南针功能将不能显示!"+"不影响其他功能的使用~");
        }
        else{
            checkItem.setResult(CheckItem.ResultType.PASS);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }
    }
    private void checkLocationPermission(CheckItem checkItem){
        // Fails only when fine and coarse location are both denied, so either grant alone passes.
        // A failure points to the permission settings rather than showing a tip.
        if ((ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) &&(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)){
            checkItem.setResult(CheckItem.ResultType.FAIL);
            checkItem.setAction(CheckItem.ActionType.GOTOPERMISSION);
        }
        else{
            checkItem.setResult(CheckItem.ResultType.PASS);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }
    }
    private void checkCameraPermission(CheckItem checkItem){
        // Camera is a single permission: granted passes, denied fails with GOTOPERMISSION.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            checkItem.setResult(CheckItem.ResultType.FAIL);
            checkItem.setAction(CheckItem.ActionType.GOTOPERMISSION);
        }
        else{
            checkItem.setResult(CheckItem.ResultType.PASS);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }
    }
    private void checkSuggustOpenPermission(CheckItem checkItem){
        // Unlike the location check, this fails when either phone state or storage write is
        // denied; both must be granted to pass.
        if ((ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) ||(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)){
            checkItem.setResult(CheckItem.ResultType.FAIL);
            checkItem.setAction(CheckItem.ActionType.GOTOPERMISSION);
        }
        else{
            checkItem.setResult(CheckItem.ResultType.PASS);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }
    }
    private void checkMotionPermission(CheckItem checkItem){
        // The manufacturer match is exact and case-sensitive. On other devices the result is NONE
        // rather than PASS or FAIL.
        if(Build.MANUFACTURER.equals("HUAWEI")){
            if (ContextCompat.checkSelfPermission(this,motionpermissionname)
                    != PackageManager.PERMISSION_GRANTED){
                checkItem.setResult(CheckItem.ResultType.FAIL);
                checkItem.setAction(CheckItem.ActionType.GOTOPERMISSION);
            }
            else{
                checkItem.setResult(CheckItem.ResultType.PASS);
                checkItem.setAction(CheckItem.ActionType.NONE);
            }
        }
        else{
            checkItem.setResult(CheckItem.ResultType.NONE);
            checkItem.setAction(CheckItem.ActionType.NONE);
        }

    }
}
