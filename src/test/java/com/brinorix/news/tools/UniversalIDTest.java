/*
 * Checks that getUniversalID hands out one UUID and keeps it both in APP_PREFERENCES and in the
 * file UUID under the app's private UUIDTips directory. It recovers the id from either copy and
 * makes a new one only when both are gone.
 */
package com.brinorix.news.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UniversalIDTest {
    @Test
    public void keepsOneDeviceIdInPreferenceOrPrivateFile() {
        Context app = RuntimeEnvironment.getApplication();
        // getDir creates the private directory if it does not exist yet.
        File file = new File(app.getDir("UUIDTips", Context.MODE_PRIVATE), "UUID");

        String id = UniversalID.getUniversalID(app);
        // The round trip through UUID.fromString holds only for a canonical UUID string.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, FileUtils.readFile(file.getPath()));
        // preferences cleared: the private file still has it
        app.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(id, UniversalID.getUniversalID(app));
        // both gone: a new id, kept from then on
        file.delete();
        String next = UniversalID.getUniversalID(app);
        assertNotEquals(id, next);
        // the preference alone keeps it
        file.delete();
        assertEquals(next, UniversalID.getUniversalID(app));
    }
}
