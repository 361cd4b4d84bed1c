/*
 * Answers whether any of a set of runtime permissions is still missing for the activity it was
 * built with.
 */
package com.brinorix.supercompass.huawei.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 检查运行时权限是否已授予。
 */
public class PermissionChecker {
    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 只要有一项权限未授予就返回 true。
     */
    public boolean lacksPermissions(String... permissions) {
        // Returns at the first permission not granted; with no arguments the loop is skipped and
        // false comes back.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
