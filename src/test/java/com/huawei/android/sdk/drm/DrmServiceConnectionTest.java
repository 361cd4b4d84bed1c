/*
 * Shows that when a service connection is reported, the dialog activity starts with a failure
 * type: 2 when a binder is given, 1 when it is null. Starting the failure dialog finishes the
 * waiting dialog opened earlier.
 */
package com.huawei.android.sdk.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrmServiceConnectionTest {
    private final ComponentName signService = new ComponentName("com.huawei.appmarket", "DrmSignService");

    private int failureDialog(Activity host, boolean serviceBound) {
        new e((byte) 0).onServiceConnected(signService, serviceBound ? new Binder() : null);
        // Idling the main looper lets any work posted to it run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(host).getNextStartedActivity();
        assertEquals(DrmDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Returns -1 when the dialog intent carries no type.
        return dialog.getIntExtra("drm_key_extra_dialog", -1);
    }

    @Test
    public void theLicenceServiceRefusesAndTheFailureDialogReplacesTheWaitingOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        c_2.e = host;
        c_2.d = host.getPackageName();
        c_2.b = "developer";
        // This callback fails the test if it is ever called, so the check must not pass.
        c_2.g = () -> fail("the check passed");
        // the waiting dialog (type 0) that the check shows while it runs
        new f(0, null).run();
        DrmDialogActivity waiting = Robolectric.buildActivity(DrmDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(b_2.a().b());
        assertFalse(waiting.isFinishing());

        assertEquals(2, failureDialog(host, true));
        assertTrue(waiting.isFinishing());
        // no sign service behind the binding: the connection failure dialog
        assertEquals(1, failureDialog(host, false));
    }
}
