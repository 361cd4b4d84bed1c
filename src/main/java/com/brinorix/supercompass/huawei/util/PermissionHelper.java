/*
 * Runs the runtime-permission flow for an activity, with each outcome leading to the same delayed
 * ready notification. checkPermissions posts it at once or requests with request code 0. The
 * activity must forward onRequestPermissionsResult, where anything but full success opens a
 * dialog. Its back button posts, and its settings button opens the app's details screen with
 * request code 900. The activity must also forward onActivityResult, which posts when that screen
 * returns.
 */
package com.brinorix.supercompass.huawei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.brinorix.news.model.BlankRecord;
import com.brinorix.news.model.NotifyEvent;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.supercompass.huawei.R;

import org.greenrobot.eventbus.EventBus;

public class PermissionHelper {

    private PermissionChecker permissionChecker;

    /**
     * Set true when a check starts or all results are granted, and false after any denial or a
     * request code other than 0.
     */
    private boolean granted;

    public void checkPermissions(Activity activity, String... permissions) {
        permissionChecker = new PermissionChecker(activity);
        granted = true;
        final boolean lacksPermissions = permissionChecker.lacksPermissions(permissions);
        if (lacksPermissions) {
            requestPermissions(activity, permissions);
        } else {
            onPermissionsGranted();
        }
    }

    private void requestPermissions(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    private void onPermissionsGranted() {
        postPermissionsReady();
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        // An empty grantResults passes allGranted, since the loop finds nothing denied; any
        // request code other than 0 goes to the dialog.
        if (requestCode == 0 && allGranted(grantResults)) {
            granted = true;
            onPermissionsGranted();
        } else {
            granted = false;
            showPermissionDialog(activity);
        }
    }

    /**
     * 显示手动赋权弹窗
     */
    private void showPermissionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postPermissionsReady();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        // Not cancelable, so the user must pick back (posts now) or settings (posts only after
        // returning through onActivityResult).
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, 900);
    }

    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 900)postPermissionsReady();
    }

    private void postPermissionsReady() {
        // Waits 1000 ms through ESUtil's main-handler delay, then calls NotifyEvent.postNotify and
        // posts a BlankRecord on the default EventBus.
        ESUtil.getInstance().postMainHandlerDelay(() -> {NotifyEvent.postNotify(); EventBus.getDefault().post(new BlankRecord());}, 1000L);

    }

}
