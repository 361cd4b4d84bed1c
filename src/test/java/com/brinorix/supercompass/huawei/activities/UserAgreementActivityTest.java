/*
 * Checks that the web page screen loads the URL passed in its "url" extra and labels its toolbar
 * by the "pagetype" extra. Page type 3 gives the user agreement title with the tips hidden, while
 * no page type gives the help page with its tips shown.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {
    private static final String URL = "https://example.com/agreement.html";

    /**
     * Every screen is given the same URL extra, so the loaded address can be compared with URL for
     * any page type; putExtra returns the same intent, so the caller's other extras stay on it.
     */
    private static UserAgreementActivity open(Intent intent) {
        return Robolectric.buildActivity(UserAgreementActivity.class, intent.putExtra("url", URL)).setup().get();
    }

    @Test
    public void loadsTheUrlUnderItsPageTypeLabel() {
        // Page type 3 is the case expected to show the user agreement title.
        UserAgreementActivity page = open(new Intent(Host.app(), UserAgreementActivity.class).putExtra("pagetype", 3));
        assertEquals("用户协议", ((Toolbar) page.findViewById(R.id.my_toolbar_main)).getTitle().toString());
        // The WebView shadow records the last loadUrl call, so no network is touched.
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.wv_help)).getLastLoadedUrl());
        // The agreement page hides the tips block that the help page shows.
        assertEquals(View.GONE, page.findViewById(R.id.tips).getVisibility());

        // without a page type it is the help page, with its tips
        UserAgreementActivity help = open(new Intent(Host.app(), UserAgreementActivity.class));
        assertEquals("帮助和反馈", ((Toolbar) help.findViewById(R.id.my_toolbar_main)).getTitle().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.tips).getVisibility());
    }
}
