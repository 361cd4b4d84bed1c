/*
 * Builds a settings intent aimed at this app through a package: URI of the held context's package
 * name, and starts it from that context.
 */
package com.brinorix.supercompass.huawei.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，用户可在那里手动开启权限。
 */
public class PermissionSettingsLauncher {
    private final Context context;

    public PermissionSettingsLauncher(Context context) {
        this.context = context;
    }

    public void launch() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Only a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
