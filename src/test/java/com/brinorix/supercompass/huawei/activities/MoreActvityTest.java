/*
 * Exercises the settings screen as a user reaches it from the compass page. It checks that each
 * choice is saved and acted on by the compass page, the rotation service, the wake lock,
 * notifications and voice, and by the share, feedback, rating and quit actions. Before every test
 * the app starts fresh with permissions, sensors, a location and the service, and after it the
 * activity and service are shut down and the singletons cleared. openSettings pauses and stops the
 * main activity and backToCompass restarts it, while restart begins a new process for settings
 * read only at startup.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.angke.brinorix.baseutil.AppConfig;
import com.brinorix.news.model.PreferenceSingleton;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.PlayVoiceUtil;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.service.CompassRotationService;
import com.brinorix.supercompass.huawei.util.WakeLockUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoreActvityTest {
    /**
     * The package name is used for the store link, the file-provider authority and the
     * package-info lookup, so it must match the app's own package.
     */
    private static final String PACKAGE = "com.brinorix.supercompass.huawei";
    /**
     * Controller of the current MainActivity. restart and the service test replace it, so the
     * helpers always read this field.
     */
    private ActivityController<MainActivity> main;
    /**
     * Kept so endTheProcess can unbind the service started before the test.
     */
    private ServiceController<CompassRotationService> service;

    @Before
    public void startTheApp() throws Exception {
        // Cleared first too, in case an earlier test class left the singletons set.
        newProcess();
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        Host.locate(39.9087, 116.3975);
        service = Host.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // One second of looper time lets the activity's startup work run before the test acts,
        // such as the location listener registration that the toggles test checks.
        Host.run(1000);
    }

    @After
    public void endTheProcess() throws Exception {
        // Tests that already left the app, such as restart and the service test, must not finish
        // it a second time.
        if (!main.get().isDestroyed()) leave();
        service.unbind(); // the next method's app and service are the only ones left
        // Cleared again so the next test does not inherit values this one saved.
        newProcess();
    }

    /** A new app process: the preferences singletons (and the cached channel) start over. */
    private static void newProcess() throws Exception {
        Field instance = ApplicationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // PreferenceSingleton keeps its own static field under a different name, and it must be
        // cleared as well.
        instance = PreferenceSingleton.class.getDeclaredField("preferenceSingleton");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Leaves the app from the settings screen, and starts it again in a new process. */
    private void restart(MoreActvity more) throws Exception {
        more.finish();
        leave();
        WakeLockUtil.releaseWakeLock(); // the old process's lock ends with it
        newProcess();
        // The new MainActivity reads the saved settings as it starts, which is what the restart
        // tests check.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.run(1000);
    }

    /** Holds the phone at the heading until the condition holds. */
    private static boolean heading(float degree, BooleanSupplier seen) {
        // Each poll feeds another orientation event, so a condition that needs several samples or
        // some delay keeps being driven. It returns false if five seconds pass first.
        return Host.until(() -> {
            Host.sense(Sensor.TYPE_ORIENTATION, degree, -2, 1);
            return seen.getAsBoolean();
        }, 5000);
    }

    /** The compass page's menu item "settings"; the compass page goes to the background. */
    private MoreActvity openSettings() {
        // Acts like the user's menu click: the intent is only recorded, and the settings activity
        // is built from it.
        shadowOf(main.get()).clickMenuItem(R.id.setting);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MoreActvity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the main activity matches what Android does when another activity
        // covers it, so code that reacts to going to the background runs.
        main.pause().stop();
        return Robolectric.buildActivity(MoreActvity.class, intent).setup().get();
    }

    private void backToCompass(MoreActvity more) {
        more.finish();
        // Restarting and then resuming replays a return to the front. The 1.5 s run lets the page
        // pick up the changed settings.
        main.restart().resume();
        Host.run(1500);
    }

    private static int icon(View toggle) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, and the resource it was
        // created from tells whether the on or off icon is shown.
        return shadowOf(((TextView) toggle).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static Intent chosen(MoreActvity more) {
        // Share and rating start a chooser, and the intent the chooser wraps is found in
        // EXTRA_INTENT.
        return shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void togglesShowTheirIconAreSavedAndReachTheirReaders() {
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        // The service starts with location updates registered, and the power-saving toggle must
        // later remove them.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        MoreActvity more = openSettings();
        int[] toggles = {R.id.keeptask, R.id.setNotificationEnable, R.id.setShutScreenStopPlayVoice,
                R.id.setCalibrationEnable, R.id.setEnableCompassSurface, R.id.setCrossline, R.id.setMapType,
                R.id.btn_startloceco};
        // Clicks each of the eight toggles once. Keep task starts on, so its click turns it off,
        // while the other seven go from off to on.
        for (int id : toggles) {
            View toggle = more.findViewById(id);
            toggle.performClick();
            // keep task starts on, every other one off
            assertEquals(id == R.id.keeptask ? R.drawable.ic_toggle_off : R.drawable.ic_toggle_on, icon(toggle));
        }
        // a new visit shows what was saved
        MoreActvity again = Robolectric.buildActivity(MoreActvity.class).setup().get();
        // A second MoreActvity, built without an intent, must show the same icons, which proves
        // that each toggle was saved and not only redrawn.
        for (int id : toggles) {
            assertEquals(icon(more.findViewById(id)), icon(again.findViewById(id)));
        }
        assertTrue(PreferenceSingleton.getInstance().isEnabled());
        // power-saving location: the service hears EnabledState and takes one fix per start
        assertTrue(Host.until(() -> shadowOf(lm).getLocationUpdateListeners().isEmpty(), 3000));

        backToCompass(more);
        // Polled, because the compass page applies the changed settings some time after it
        // resumes.
        assertTrue(Host.until(() -> main.get().findViewById(R.id.rl_crossline).getVisibility() == View.VISIBLE, 3000));
        assertTrue(((ViewGroup) main.get().findViewById(R.id.fl_real)).getChildCount() > 0);
        main.get().findViewById(R.id.mapButton).performClick();
        // The map button then starts an activity for a geo: URI carrying the same coordinates that
        // were passed to Host.locate before the test.
        assertEquals(Uri.parse("geo:39.9087,116.3975"), shadowOf(main.get()).getNextStartedActivity().getData());
    }

    @Test
    public void screenLightModeHoldsOrReleasesTheWakeLock() {
        MoreActvity more = openSettings();
        View light = more.findViewById(R.id.setscreenlight);
        light.performClick();
        // Mode item 1 must acquire a held wake lock and turn the icon on, and item 0 below must
        // release it and turn the icon off.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(R.drawable.ic_toggle_on, icon(light));

        light.performClick();
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // Reopening the dialog shows the saved mode as checked.
        assertEquals(1, modes.getListView().getCheckedItemPosition());
        shadowOf(modes).clickOnItem(0);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(R.drawable.ic_toggle_off, icon(light));
    }

    @Test
    public void savedScreenLightModeIsTakenAtTheNextStart() throws Exception {
        MoreActvity more = openSettings();
        more.findViewById(R.id.setscreenlight).performClick();
        // Mode 2 is checked only after restart, in the new process, where the app must hold a lock
        // created with that mode's flags.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        restart(more);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The lock's private mFlags field holds the flags it was created with, and 10 is the value
        // expected for mode 2.
        assertEquals(10, Host.field(lock, "mFlags"));
    }

    @Test
    public void voiceStopsWhileTheScreenIsOffFromTheNextStartOn() throws Exception {
        // The list is taken before anything else happens, so it collects every sound played from
        // here on.
        List<DataSource> played = Host.playedSounds();
        MoreActvity more = openSettings();
        more.findViewById(R.id.setShutScreenStopPlayVoice).performClick();
        restart(more);
        ShadowPowerManager power = shadowOf(Host.app().getSystemService(PowerManager.class));
        // setIsInteractive(false) makes PowerManager report the screen as off to the app.
        power.setIsInteractive(false);
        shadowOf(main.get()).clickMenuItem(R.id.playvoice);
        Host.run(2500);
        // After 2.5 s of voice with the screen off, no sound may have played, and the message
        // lists any that did.
        assertTrue(played.toString(), played.isEmpty());
        power.setIsInteractive(true);
        assertTrue(Host.until(() -> !played.isEmpty(), 5000));
        // Voice is switched off on the singleton so it does not carry into later tests.
        PlayVoiceUtil.getInstance().setPlayVoice(false);
    }

    @Test
    public void calibrationHelpShowsOnceForEachFallOfAccuracy() {
        // Accuracy is set high before the setting is switched on, so the first fall to low starts
        // from a known state.
        Host.senseWithAccuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 30, 0, 40);
        MoreActvity more = openSettings();
        more.findViewById(R.id.setCalibrationEnable).performClick();
        backToCompass(more);
        // Two rounds in which each fall to low accuracy must add exactly one dialog, giving counts
        // of 1 and then 2.
        for (int fall = 1; fall <= 2; fall++) {
            int shown = fall;
            Host.senseWithAccuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_LOW, 30, 0, 40);
            assertTrue(heading(90, () -> calibrationHelps() == shown));
            // Keeps feeding headings for the full five seconds while accuracy stays low, then
            // checks that no second dialog appeared.
            heading(90, () -> false); // still low: no other one
            assertEquals(shown, calibrationHelps());
            Host.senseWithAccuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 30, 0, 40);
            // Returns to high accuracy and feeds headings for five seconds, so the recovery is
            // seen before the next fall.
            heading(90, () -> false);
        }
    }

    private static long calibrationHelps() {
        // Counts the shown AlertDialogs whose title matches the calibration title, so the count
        // grows with each calibration help shown.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "校准指南针".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
    }

    @Test
    public void notificationShowsTheDirectionWhileSetOn() {
        NotificationManager notifications = Host.app().getSystemService(NotificationManager.class);
        MoreActvity more = openSettings();
        more.findViewById(R.id.setNotificationEnable).performClick();
        backToCompass(more);
        // The text pairs a direction name with the heading in whole degrees. 135 must give the
        // first text, and 200 must then replace it in the same single notification.
        assertTrue(heading(135, () -> "东南 135°".equals(notified(notifications))));
        assertTrue(heading(200, () -> "南 200°".equals(notified(notifications))));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification must carry FLAG_ONGOING_EVENT, so the user cannot swipe it away while
        // the setting is on.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        more = openSettings();
        more.findViewById(R.id.setNotificationEnable).performClick();
        backToCompass(more);
        // Turning the setting off must remove the notification. Headings keep being fed in case it
        // is cleared only on a later update.
        assertTrue(heading(200, () -> shadowOf(notifications).getAllNotifications().isEmpty()));
    }

    private static String notified(NotificationManager notifications) {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Returns null unless exactly one notification is posted, so a duplicate fails the match
        // just as a wrong text does.
        return all.size() == 1 ? String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)) : null;
    }

    /** Leaves the app. */
    private void leave() {
        main.get().finish();
        Host.close(main);
    }

    @Test
    public void leavingTheAppStopsTheServiceUnlessItIsKeptRunning() {
        leave();
        // Keep task starts on, so this first leave stops no service.
        assertNull(shadowOf(Host.app()).getNextStoppedService());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MoreActvity more = openSettings();
        // This click turns keep task off, so the next leave must stop CompassRotationService.
        more.findViewById(R.id.keeptask).performClick();
        backToCompass(more);
        leave();
        assertEquals(CompassRotationService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
    }

    /** The device keeps reporting fixes near Tiananmen until the GPS page's latitude matches. */
    private boolean latitudeShows(String pattern) {
        TextView latitude = main.get().findViewById(R.id.latitude_textview);
        // A one-element array lets the lambda raise the latitude by 0.00001 on each poll, so each
        // poll reports a new fix.
        double[] lat = {39.9087};
        return Host.until(() -> {
            Host.locate(lat[0] += 0.00001, 116.3975);
            return latitude.getText().toString().matches(pattern);
        }, 5000);
    }

    @Test
    public void latLngModeSwitchesTheGpsPage() {
        // Degrees-minutes-seconds form. Only the tens digit of the seconds is fixed, because the
        // latitude creeps up on each poll.
        assertTrue(latitudeShows("39°54′3\\d″"));
        MoreActvity more = openSettings();
        more.findViewById(R.id.ll_setlatlngDisplayMode).performClick();
        // One click switches to decimal degrees, and the label, the icon and the saved flag must
        // all agree.
        assertEquals("十进制度（如 39.908823°）", ((TextView) more.findViewById(R.id.tv_latlngmode)).getText().toString());
        assertEquals(R.drawable.ic_toggle_off, icon(more.findViewById(R.id.tv_setlatlngDisplayMode)));
        assertFalse(ApplicationUtils.getInstance().getBooleanTrue("setlatlngmode"));
        backToCompass(more);
        // Decimal form, matched loosely because the latitude keeps changing.
        assertTrue(latitudeShows("39\\.90\\d+°"));
    }

    @Test
    public void animationStyleIsSavedAndShownAgain() {
        MoreActvity more = openSettings();
        Spinner styles = more.findViewById(R.id.setAnimation);
        // Position 2 must be saved as AnimationStyle.SCALE. The short run lets the spinner's
        // selection listener fire first.
        styles.setSelection(2);
        Host.run(100);
        assertEquals(AppConfig.AnimationStyle.SCALE.ordinal(),
                ApplicationUtils.getInstance().getInt(AppConfig.getInstance().animationStyleKey, -1));
        MoreActvity again = Robolectric.buildActivity(MoreActvity.class).setup().get();
        assertEquals(2, ((Spinner) again.findViewById(R.id.setAnimation)).getSelectedItemPosition());
        // back on the compass page, the dial grows into place once
        more.finish();
        main.restart().resume();
        View dial = main.get().findViewById(R.id.rl_cp);
        // The dial must first be seen scaled down, and then back at full size on both axes.
        assertTrue(Host.until(() -> dial.getScaleX() < 1f, 3000));
        assertTrue(Host.until(() -> dial.getScaleX() == 1f && dial.getScaleY() == 1f, 3000));
    }

    @Test
    public void aboutShowsTheVersionAndRatingAsksForStars() {
        MoreActvity more = openSettings();
        more.findViewById(R.id.action_aboutinfo).performClick();
        TextView about = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_view_text);
        // Only the first 13 characters are compared: the app name, the version line and their two
        // newlines.
        assertEquals("超级指南针\n版本：1.0\n", about.getText().toString().substring(0, 13));

        more.findViewById(R.id.action_rating).performClick();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button must leave willrating stored as true. The positive button below
        // stores false and opens the store page for this package.
        rating.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.run(50);
        assertTrue(ApplicationUtils.getInstance().getBooleanFalse("willrating"));
        more.findViewById(R.id.action_rating).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(50);
        assertFalse(ApplicationUtils.getInstance().getBooleanTrue("willrating"));
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), chosen(more).getData());
    }

    @Test
    public void feedbackMailsOrSaysThereIsNoMailApp() {
        MoreActvity more = openSettings();
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the mail intent, and the app answers with a toast.
        shadowOf(Host.app()).checkActivities(true);
        more.findViewById(R.id.action_feedback).performClick();
        Host.run(100);
        assertEquals("未安装Email应用", ShadowToast.getTextOfLatestToast());

        shadowOf(Host.app()).checkActivities(false); // a mail app takes it
        more.findViewById(R.id.action_feedback).performClick();
        Intent sent = shadowOf(more).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:feedback@mail.example"), sent.getData());
        assertEquals("全能指南针意见反馈", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareTextAndQrImageCarryTheStoreLinkExceptOnGooglePlay() throws Exception {
        MoreActvity more = openSettings();
        more.findViewById(R.id.action_share).performClick();
        Intent text = chosen(more);
        assertEquals("text/plain", text.getType());
        // The shared text must end with the store download link.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("点击下载：https://appstore.huawei.com/app/APP_ID"));

        more.findViewById(R.id.erweima).performClick();
        ViewGroup qr = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The share button is found by position, as the first child of the third child of the
        // dialog's root layout, so a layout change breaks this lookup.
        TextView share = (TextView) ((ViewGroup) ((ViewGroup) qr.getChildAt(0)).getChildAt(2)).getChildAt(0);
        assertEquals("分  享", share.getText().toString());
        share.performClick();
        Intent image = chosen(more);
        assertEquals("image/*", image.getType());
        assertEquals(text.getStringExtra(Intent.EXTRA_TEXT), image.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes through the app's FileProvider, and querying its URI must find a file
        // with a non-zero size.
        assertEquals(PACKAGE + ".fileprovider", uri.getAuthority());
        try (Cursor file = more.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst() && file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }

        // the gplay_cn channel: no store link, no QR code
        shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(PACKAGE)
                .applicationInfo.metaData.putString("BaiduMobAd_CHANNEL", "gplay_cn");
        // Clearing the singletons drops the cached channel, so the next screen reads the changed
        // metadata.
        newProcess();
        MoreActvity gplay = Robolectric.buildActivity(MoreActvity.class).setup().get();
        assertEquals(View.GONE, gplay.findViewById(R.id.erweima).getVisibility());
        gplay.findViewById(R.id.action_share).performClick();
        assertFalse(chosen(gplay).getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    @Test
    public void quitClosesTheScreenAndEndsTheProcess() {
        MoreActvity more = openSettings();
        // checkPermission is left empty so everything else is allowed, while checkExit throws,
        // turning System.exit into an exception that carries its status.
        System.setSecurityManager(new SecurityManager() { // stands in for the end of the process
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            more.findViewById(R.id.action_quit).performClick();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later tests run without this manager.
            System.setSecurityManager(null);
        }
        // Since exit threw and ended the click handler, finish must have been called before it.
        assertTrue(more.isFinishing());
    }
}
