/*
 * Builds and immediately shows a two-button AlertDialog, so the activity must still have a live
 * window. Either listener may be null, in which case that button only dismisses the dialog.
 */
package com.brinorix.supercompass.huawei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * 两个按钮的询问框：第一个按钮为否定按钮，第二个为肯定按钮。不能点外部取消，用户必须选一个。
     */
    public static void showDialog(Activity activity, String title, String message,
                                  String negativeText, DialogInterface.OnClickListener negativeListener,
                                  String positiveText, DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(false)
                .show();
    }
}
