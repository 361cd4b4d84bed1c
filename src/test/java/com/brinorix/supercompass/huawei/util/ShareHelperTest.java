package com.brinorix.supercompass.huawei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /** "50 N easting northing" within 5 cm of the expected metres. */
    private static void assertUtm(double easting, double northing, TextView utm) {
        // Split on single spaces: zone, hemisphere letter, easting, northing.
        String[] parts = utm.getText().toString().split(" ");
        assertEquals("50 N", parts[0] + " " + parts[1]);
        assertEquals(easting, Double.parseDouble(parts[2]), 0.05);
        assertEquals(northing, Double.parseDouble(parts[3]), 0.05);
    }

    @Test
    public void transferDialogShowsTheFixInUtmAndMgrs() {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        Host.locate(39.9087, 116.3975);
        Host.startService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the user opens the dialog again until the page has its fix (taps < 500 ms apart are ignored)
        assertTrue(Host.until(() -> {
            // 600 ms is more than the 500 ms between taps, so each click opens the dialog again.
            Host.run(600);
            shadowOf(main).clickMenuItem(R.id.action_transfer);
            TextView shown = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_gps);
            return shown.getText().toString().startsWith("39.9");
        }, 8000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView gps = dialog.findViewById(R.id.tv_gps);
        TextView utm = dialog.findViewById(R.id.tv_utm);
        TextView mgrs = dialog.findViewById(R.id.tv_mgrutm);
        // The expected metres come from an independent Krüger-series UTM computation (WGS-84).
        // WGS-84 row: the AMap (GCJ-02) fix taken back to WGS-84.
        assertEquals("39.907297  116.391256", gps.getText().toString());
        assertUtm(447967.46, 4417645.45, utm);
        // Zone 50 and band S, square MK, then 47967 and 17645: easting 447967 and northing 4417645
        // modulo 100000, in whole metres.
        assertEquals("50SMK4796717645", mgrs.getText().toString());
        // GCJ-02 row: the fix as it is.
        dialog.findViewById(R.id.rb_gcj).performClick();
        // GCJ-02 shows the located coordinates unchanged.
        assertEquals("39.9087  116.3975", gps.getText().toString());
        assertUtm(448502.18, 4417797.61, utm);
        assertEquals("50SMK4850217797", mgrs.getText().toString());
    }
}
