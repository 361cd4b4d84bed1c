/*
 * Opens help from MainActivity's menu and checks that HelpActivity's text view shows the
 * readme.txt asset exactly, read as UTF-8.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void helpShowsTheReadme() throws Exception {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(1000);
        shadowOf(main).clickMenuItem(R.id.help);
        // clickMenuItem only records the started intent, and HelpActivity is built from it so it
        // receives the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        String readme;
        try (InputStream in = Host.app().getAssets().open("readme.txt")) {
            readme = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The comparison is exact, so any trimming, reformatting or charset change in how the
        // asset is loaded fails this assert.
        assertEquals(readme, ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
    }
}
