/*
 * parseTime gives epoch seconds: 90 for one minute thirty past the epoch in UTC, and 0 for text or
 * a pattern it cannot parse; formatTime turns an "HH:mm" time back into text.
 */
package com.brinorix.supercompass.huawei.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {
    @Test
    public void worksInEpochSecondsAndGivesZeroForWhatItCannotParse() {
        assertEquals(90, TimeUtil.parseTime("1970-01-01 00:01:30 +0000", "yyyy-MM-dd HH:mm:ss Z"));
        assertEquals("08:30", TimeUtil.formatTime(TimeUtil.parseTime("08:30", "HH:mm")));
        assertEquals(0, TimeUtil.parseTime("half past eight", "HH:mm"));
        assertEquals(0, TimeUtil.parseTime("08:30", "Q"));
    }
}
