/*
 * Checks getLocationString, which writes a decimal angle as degrees, minutes and seconds.
 */
package com.brinorix.news.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilsTest {
    @Test
    public void locationStringIsWholeDegreesMinutesAndSeconds() {
        ApplicationUtils utils = ApplicationUtils.getInstance();
        assertEquals("39°54′31″", utils.getLocationString(39.9087)); // 31.32″ truncated
        assertEquals("116°23′51″", utils.getLocationString(116.3975)); // exactly 51″
        // 0.2575° is 15.45′, and 0.45′ is 27″.
        assertEquals("116°15′27″", utils.getLocationString(116.2575));
        assertEquals("-33°51′24″", utils.getLocationString(-33.8568)); // south: the sign on the degrees only
    }
}
