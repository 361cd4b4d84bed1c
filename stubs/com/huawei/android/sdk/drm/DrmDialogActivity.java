// Stand-in for DrmDialogActivity of the Huawei AppGallery paid-app DRM SDK (not served).
// Shows the waiting dialog (type 0) or the failure dialog of the check, from the extras
// drm_key_extra_dialog and drm_key_extra_extra, and registers with b_2 so that b_2.c() closes it.
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class DrmDialogActivity extends Activity {
    private static DrmDialogActivity current;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the dialog is seen; the activity window itself stays transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int type = getIntent().getIntExtra("drm_key_extra_dialog", 0);
        String extra = getIntent().getStringExtra("drm_key_extra_extra");
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("应用授权");
        if (type == 0) {
            builder.setMessage("正在检查应用授权，请稍候…");
        } else {
            String message = type == 1 ? "无法连接华为应用市场的授权服务。" : "应用授权检查未通过。";
            builder.setMessage(extra == null ? message : message + "\n" + extra)
                    .setPositiveButton("确定", (d, which) -> finish());
        }
        dialog = builder.setCancelable(false).create();
        dialog.show();
        current = this;
        b_2.a().a(() -> {
            dialog.dismiss();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A newer dialog may have registered since; only the own registration is cleared.
        if (current == this) {
            current = null;
            b_2.a().a(null);
        }
        super.onDestroy();
    }
}
