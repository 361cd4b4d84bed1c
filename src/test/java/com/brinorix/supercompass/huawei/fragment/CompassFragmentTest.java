/*
 * Drives the compass page of a running app at a fix in Beijing and checks what it shows. start()
 * resets the preferences the app's singletons keep between tests, adds sensors, sets the fix,
 * starts the service and launches MainActivity; launch() records every activity it builds so
 * close() can end them all. tilt() sends orientation readings again and again until a condition on
 * the screen holds, and later() lets device time pass so a click is not ignored as coming too soon
 * after the last one. The tests cover heading and direction names, true or magnetic north, hold,
 * skins, voice, the real-scene view, first-run prompts and the menus.
 */
package com.brinorix.supercompass.huawei.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.angke.brinorix.baseutil.voice.Direction;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.PlayVoiceUtil;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.service.CompassRotationService;
import com.brinorix.supercompass.huawei.util.DisplayRotationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {
    /**
     * Every activity launched in a test, including relaunches, so close() ends them all.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private ServiceController<CompassRotationService> service;
    private MainActivity main;
    private CompassFragment compass;
    private View page;

    /** Starts the app at a fix in Beijing, with or without the real-scene setting. */
    private void start(boolean realScene) {
        ApplicationUtils prefs = ApplicationUtils.getInstance(); // outlives a test: set what the jobs read
        // The preferences live on across tests, so each start resets what the compass page reads.
        prefs.saveBoolean("isTrueNorth", false);
        prefs.saveBoolean("setCrossline", false);
        prefs.saveInt("COMPASSINDEX", 0);
        prefs.saveInt("THEMEINDEX", AppTheme.SILVER.ordinal());
        prefs.setmSetEnableCompassSurface(false);
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        Host.locate(39.9087, 116.3975);
        service = Host.startService();
        // setup() runs create, start and resume, so the page is laid out when it is read.
        main = launch().get();
        compass = compassOf(main);
        page = compass.getView();
        if (realScene) { // 实景指南 turned on in the settings page, then back
            // asked again: on a cold start the app's threads may have made their own ApplicationUtils
            ApplicationUtils.getInstance().setmSetEnableCompassSurface(true);
            // Pausing and resuming makes the page read the setting again, as on return from the
            // settings page.
            started.get(0).pause().resume();
        }
    }

    private ActivityController<MainActivity> launch() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return started.get(started.size() - 1);
    }

    /** Closes the app, so that nothing of it listens in the next test. */
    @After
    public void close() {
        for (ActivityController<MainActivity> activity : started) {
            Host.close(activity);
        }
        // The service is unbound before it is destroyed.
        service.unbind().destroy();
    }

    /** Makes the next start a first start, through the app's own version check. */
    private static void firstStart() {
        ApplicationUtils prefs = ApplicationUtils.getInstance();
        // 626 is the value the app's version check stores once it has run; until then resetting it
        // would be undone.
        Host.until(() -> prefs.getInt("currentversion", 0) == 626, 10000); // the check at app start is done
        prefs.saveInt("currentversion", 0);
        prefs.saveBoolean(CompassFragment.HOMETIPS, false);
        // The check runs again on the reset values, so the next start is treated as a first start.
        CompassApplication.instance.checkVersionUpgrade();
    }

    private static CompassFragment compassOf(MainActivity activity) {
        // The compass page is the first child fragment of the compass base fragment.
        return (CompassFragment) activity.getmCompassBaseFragment().getChildFragmentManager().getFragments().get(0);
    }

    /** Holds the phone at the heading, pitch and roll until the screen shows what is expected. */
    private boolean tilt(float heading, float pitch, float roll, BooleanSupplier seen) {
        // The reading is sent again on every poll, so the page gets as many readings as it needs,
        // until seen holds or 10000 ms pass.
        return Host.until(() -> {
            Host.sense(Sensor.TYPE_ORIENTATION, heading, pitch, roll);
            return seen.getAsBoolean();
        }, 10000);
    }

    private boolean shows(String azimuth, float heading) {
        // Pitch -2 and roll 1 keep the phone close to flat.
        return tilt(heading, -2, 1, () -> text(R.id.azimuth_textview).equals(azimuth));
    }

    private boolean upright() {
        // Pitch -60 holds the phone upright: the real-scene view and its info are shown and the
        // dial is hidden.
        return tilt(100, -60, 0, () -> shown(R.id.ll_rlinfo1) && shown(R.id.rl_real) && !shown(R.id.ll_compassmain));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets device time pass: a click within 500 ms of the last one is ignored. */
    private static void later(long millis) {
        // Waits on device uptime, not wall time, and gives up after 20 times the span; later(600)
        // gives up after 12000.
        long end = SystemClock.uptimeMillis() + millis;
        Host.until(() -> SystemClock.uptimeMillis() >= end, 20 * millis);
    }

    private void menu(int id) {
        // More than the 500 ms in which a repeated click is ignored.
        later(600);
        shadowOf(main).clickMenuItem(id);
        // Lets the menu's action finish before the test checks it.
        Host.run(100);
    }

    private String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private void answerYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the answer's action run before the test checks it.
        Host.run(100);
    }

    @Test
    public void dialTurnsTheShortestWayAndNamesTheHeading() {
        start(false);
        assertTrue(shows("350°", 350));
        // 350° falls in the north sector.
        assertEquals("北", text(R.id.direction_textview));
        assertTrue(shown(R.id.compassview));
        // the drawn dial turns by minus the heading: from 10° to 350° through 0°, not 180°
        List<Float> turn = new ArrayList<>();
        assertTrue(tilt(10, -2, 1, () -> {
            // The dial's rotation is read on each poll, so every angle on the way is recorded.
            turn.add((Float) Host.field(compass.compassview.getSensorValue(), "rotateDegree"));
            return Math.abs(turn.get(turn.size() - 1) - 350) < 0.5f;
        }));
        for (float degree : turn) {
            // Each recorded angle must lie between 349.5° and 10.5° through 0°; a turn the long
            // way round would record angles near 180°.
            assertTrue(turn.toString(), degree >= 349.5f || degree <= 10.5f);
        }
        assertTrue(shows("90°", 90));
        assertEquals("东", text(R.id.direction_textview));
    }

    @Test
    public void directionNamesFollowTheSectorBoundaries() {
        start(false);
        // Each case holds a heading, its name and its voice direction: 22.5 is still north, 22.6
        // is northeast, 157.5 is already south, and -30 and 405 wrap to 330 and 45.
        Object[][] cases = {{22.5f, "北", Direction.BEI}, {22.6f, "东北", Direction.DONGBEI}, {112.6f, "东南", Direction.DONGNAN},
                {157.5f, "南", Direction.NAN}, {292.6f, "西北", Direction.XIBEI}, {337.5f, "北", Direction.BEI},
                {-30f, "西北", Direction.XIBEI}, {405f, "东北", Direction.DONGBEI}};
        for (Object[] c : cases) {
            // Called directly, so no sensor smoothing stands between the heading and the texts.
            compass.updateDirection((Float) c[0]);
            assertEquals("heading " + c[0], c[1], text(R.id.direction_textview));
            // The same heading also sets the direction the voice announces.
            assertEquals("heading " + c[0], c[2], PlayVoiceUtil.getInstance().getDirection());
        }
        // The last case, 405, is shown as 45°.
        assertEquals("45°", text(R.id.azimuth_textview));
    }

    @Test
    public void trueOrMagneticNorthFromTheButtonAndTheMenu() {
        start(false);
        assertTrue(shows("200°", 200));
        assertEquals("磁北", text(R.id.azimuth_type_textview));
        page.findViewById(R.id.northButton).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_setting)).check(R.id.rb_truenorth);
        // The declination at the fix for the current time; the true reading is the magnetic 200°
        // plus it, rounded to a whole degree.
        float declination = new GeomagneticField(39.9087f, 116.3975f, 50, System.currentTimeMillis()).getDeclination();
        assertTrue(shows(Math.round(200 + declination) + "°", 200));
        assertEquals("真北", text(R.id.azimuth_type_textview));
        // The menu opens the same dialog, which switches back to magnetic north.
        menu(R.id.northmenu);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_setting)).check(R.id.rb_magneticnorth);
        assertTrue(shows("200°", 200));
        assertEquals("磁北", text(R.id.azimuth_type_textview));
    }

    @Test
    public void holdFreezesTheReadingOnEveryPage() {
        start(false);
        compass.infoViewpager.setCurrentItem(1); // the basic info page, with the field strength
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 30, 0, 40);
        assertTrue(tilt(90, -2, 1, () -> text(R.id.magnetic_textview).equals("50.0")));
        // The basic info page is the second child fragment.
        Object basic = compass.getChildFragmentManager().getFragments().get(1);
        TextView hold = page.findViewById(R.id.hold_textview);
        hold.performClick();
        assertEquals(main.getString(R.string.menu_release), hold.getText().toString());
        assertTrue(Host.until(() -> (Boolean) Host.field(basic, "isHold"), 10000)); // told on a background thread
        // A new field of strength 60 and a heading of 200 are sent for about a second while held.
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 60);
        for (int i = 0; i < 10; i++) {
            Host.sense(Sensor.TYPE_ORIENTATION, 200, -2, 1);
            Host.run(100);
        }
        assertEquals("90°", text(R.id.azimuth_textview));
        // Both the heading and the field strength stay at the held values.
        assertEquals("50.0", text(R.id.magnetic_textview));
        // Without this pause the release click would come within 500 ms and be ignored.
        later(600);
        hold.performClick();
        assertEquals(main.getString(R.string.menu_hold), hold.getText().toString());
        // After release both readings catch up: the field (0, 0, 60) has strength 60.
        assertTrue(tilt(200, -2, 1, () -> text(R.id.magnetic_textview).equals("60.0") && text(R.id.azimuth_textview).equals("200°")));
    }

    @Test
    public void calibrationHelpAndDialOrPointerToggle() {
        start(false);
        page.findViewById(R.id.calibrate_textview).performClick();
        assertEquals("校准指南针", dialogTitle());
        boolean pointer = ApplicationUtils.getInstance().getBooleanFalse("isDigitalCompassPointerRotate");
        // The dial turns unless the pointer-rotate preference is set.
        assertEquals(!pointer, Host.field(compass.compassview.getSensorValue(), "rotateDial"));
        page.findViewById(R.id.clickImage).performClick();
        // Clicking the dial swaps between a turning dial and a turning pointer.
        assertEquals(pointer, Host.field(compass.compassview.getSensorValue(), "rotateDial"));
    }

    @Test
    public void skinThemeAndFlagAreSavedAndReappliedOnReturn() {
        start(false);
        menu(R.id.shezhiluopanyangshi);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists 15 entries: dials and themes together.
        assertEquals(15, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(4); // 生肖美羊, an image dial
        shadowOf(chooser).clickOnItem(12); // 炫金主题
        menu(R.id.flag);
        answerYes();
        // The same checks run on the current page and on a newly launched one, so the choices must
        // have been saved and applied again.
        for (CompassFragment shown : new CompassFragment[]{compass, compassOf(launch().get())}) {
            // An image dial shows the image and hides the drawn dial.
            assertEquals(View.VISIBLE, shown.znzImage.getVisibility());
            assertEquals(View.GONE, shown.compassview.getVisibility());
            assertEquals(R.drawable.sheepcompass, shadowOf(shown.znzImage.getDrawable()).getCreatedFromResId());
            assertEquals(main.getColor(R.color.banner_middle_button_background_new),
                    ((ColorDrawable) shown.calibrateTextview.getBackground()).getColor());
            assertEquals(main.getColor(R.color.banner_middle_flag),
                    ((ColorDrawable) shown.buttonGroupLayout.getBackground()).getColor());
        }
    }

    @Test
    public void voiceAnnouncementIsSwitchedFromTheMenuAndRemembered() throws IOException {
        // Taken before start so every sound played from the start on is recorded.
        List<DataSource> played = Host.playedSounds();
        start(false);
        assertTrue(shows("135°", 135));
        assertEquals(Direction.DONGNAN, PlayVoiceUtil.getInstance().getDirection());
        // The menu item switches the voice on.
        menu(R.id.playvoice);
        assertTrue(PlayVoiceUtil.getInstance().isPlayVoice());
        // "方向", then the direction's own clip
        assertTrue(Host.until(() -> played.size() >= 2, 10000));
        assertEquals(Arrays.asList(Host.sound(Direction.FANGXIANG.getRawId()), Host.sound(Direction.DONGNAN.getRawId())),
                played.subList(0, 2));
        // The menu item's title now offers to turn the voice off.
        assertEquals(main.getString(R.string.notplaydirection),
                shadowOf(main).getOptionsMenu().findItem(R.id.playvoice).getTitle().toString());
        // a player that fails is replaced: a later pass says "方向" again
        int before = played.size();
        DataSource fangxiang = Host.sound(Direction.FANGXIANG.getRawId());
        // An error is raised on the player that says "方向"; the player is replaced and a later pass
        // plays that clip again, after the sounds counted before.
        shadowOf((MediaPlayer) Host.field(PlayVoiceUtil.getInstance(), "mp1")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(Host.until(() -> played.lastIndexOf(fangxiang) >= before, 5000));
        // Cleared only in memory; the next start brings back the choice made from the menu.
        PlayVoiceUtil.getInstance().setPlayVoice(false);
        launch(); // the next start
        assertTrue(PlayVoiceUtil.getInstance().isPlayVoice());
        // Turned off again so the singleton leaves the voice off for later tests.
        PlayVoiceUtil.getInstance().setPlayVoice(false);
    }

    @Test
    public void realSceneFollowsHowThePhoneIsHeld() {
        start(true);
        assertTrue(upright());
        // Upright at the Beijing fix: northern latitude, in degrees from 39.
        assertEquals("北纬", text(R.id.tv_lat1));
        assertTrue(text(R.id.tv_lat_value1).startsWith("39°"));
        // Sent while upright, so the shown hemisphere labels must change to south and west.
        Host.locate(-33.8688, -151.2093); // the fix moves to the south-west while upright
        assertTrue(Host.until(() -> text(R.id.tv_lat1).equals("南纬"), 10000));
        assertEquals("西经", text(R.id.tv_lng1));
        // Roll -60 holds the phone on its side, which shows the other info layout with the same
        // labels.
        assertTrue(tilt(100, 0, -60, () -> shown(R.id.ll_rlinfo))); // on its side
        assertEquals("南纬", text(R.id.tv_lat));
        assertEquals("西经", text(R.id.tv_lng));
        // The color button turns the info text black.
        page.findViewById(R.id.ib_changecolor).performClick();
        assertEquals(Color.BLACK, ((TextView) page.findViewById(R.id.tv_lat)).getCurrentTextColor());
        // Held flat, the dial comes back and the real-scene view is hidden.
        assertTrue(tilt(100, 0, 0, () -> shown(R.id.ll_compassmain) && !shown(R.id.rl_real))); // flat
    }

    @Test
    public void screenshotAndCameraPermissionPrompt() {
        start(true);
        assertTrue(upright());
        // The screenshot button asks the system for screen capture permission through an activity
        // started for its result.
        page.findViewById(R.id.ib_screenshot).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.systemui/.mediaprojection.permission.MediaProjectionPermissionActivity",
                request.getComponent().flattenToShortString());
        // Answers OK with an empty intent; with no capture data there is nothing to save, and the
        // page must still leave its screenshot state.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()); // no projection here: nothing to save
        assertTrue(Host.until(() -> !(Boolean) Host.field(compass, "isStartingScreenShot"), 10000));
        // saveBitmap is checked on its own with an 8×8 image.
        assertTrue(new DisplayRotationHelper().saveBitmap(main, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // With the camera permission denied, holding the phone upright again shows the prompt.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertTrue(tilt(100, 0, 0, () -> shown(R.id.ll_compassmain)));
        assertTrue(tilt(100, -60, 0, () -> shown(R.id.tv_info)));
        // The prompt opens this app's details page in the system settings.
        page.findViewById(R.id.tv_info).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void crosslineFollowsTheSetting() {
        start(true);
        ApplicationUtils.getInstance().saveBoolean("setCrossline", true);
        // Pausing and resuming makes the page read the setting again.
        started.get(0).pause().resume(); // back from the settings page
        assertTrue(upright());
        // The crossline only shows in the real-scene view, so the phone is held upright first.
        assertTrue(Host.until(() -> shown(R.id.rl_crossline), 10000));
        ApplicationUtils.getInstance().saveBoolean("setCrossline", false);
        started.get(0).pause().resume();
        assertTrue(Host.until(() -> !shown(R.id.rl_crossline), 10000));
    }

    @Test
    public void firstRunAsksAboutVoiceThenGuidesStepByStep() {
        firstStart();
        start(false);
        // On a first start the voice question comes up by itself.
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals(main.getString(R.string.playvoice_title), dialogTitle());
        // The guide is not made until the question is answered.
        assertNull(compass.showcaseView); // the question comes before the guide
        answerYes();
        assertTrue(PlayVoiceUtil.getInstance().isPlayVoice());
        // Turned off again so the singleton leaves the voice off for later tests.
        PlayVoiceUtil.getInstance().setPlayVoice(false);
        assertTrue(Host.until(() -> compass.showcaseView != null && compass.showcaseView.isShowing(), 10000));
        // The guide's title and its button are read from its fields.
        Object texts = Host.field(compass.showcaseView, "textDrawer");
        assertEquals("初次使用须知", Host.field(texts, "titleString").toString());
        TextView next = (TextView) Host.field(compass.showcaseView, "mEndButton");
        assertEquals("下一步", next.getText().toString());
        // The next button moves to the second step, the last one, whose button finishes the guide.
        next.performClick();
        assertTrue(Host.field(texts, "titleString").toString().startsWith("抢鲜体验"));
        assertEquals("完成向导", next.getText().toString());
        // Back closes the guide.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.until(() -> !compass.showcaseView.isShowing(), 10000)); // after it fades out
        // The page is fully opaque again once the guide has faded out.
        assertEquals(1f, page.getAlpha(), 0);
    }

    @Test
    public void guideIsNotDrawnOverThePageTheUserWentTo() {
        firstStart();
        start(false);
        later(300);
        // The user leaves for the camera map before the voice question has come up.
        page.findViewById(R.id.menuCameraMap).performClick(); // before the voice question is up
        String question = main.getString(R.string.playvoice_title);
        // The question still comes up.
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogTitle().equals(question), 10000));
        // Declined, and after 1500 ms the camera map is still in front and no guide was made.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        later(1500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("RoadMapFragment").isVisible());
        assertNull(compass.showcaseView);
    }

    @Test
    public void menusPopupAndPageButtonsOpenTheirPages() {
        start(false);
        // Each menu item and the activity it must start, by class name relative to the package.
        int[] items = {R.id.action_alert, R.id.help, R.id.setting};
        String[] opened = {".activities.CheckStatusActivity", ".activities.HelpActivity", ".activities.MoreActvity"};
        for (int i = 0; i < items.length; i++) {
            menu(items[i]);
            assertEquals(opened[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        menu(R.id.share);
        // Share opens the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        menu(R.id.action_transfer);
        assertEquals("转平面直角坐标系", dialogTitle());
        menu(R.id.about);
        assertEquals("关于这款App", dialogTitle());
        menu(R.id.action_score);
        assertEquals("给好评", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The skin button opens a popup menu, whose calibrate item opens the same dialog as the
        // calibrate button.
        page.findViewById(R.id.skinButton).performClick();
        ((PopupMenu) Host.field(compass, "popupMenu")).getMenu().performIdentifierAction(R.id.jiaozhun, 0);
        assertEquals("校准指南针", dialogTitle());
        page.findViewById(R.id.mapButton).performClick();
        // Fragment changes take effect after this wait, not during the click.
        Host.run(300);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MapBaseFragment").isVisible());
        // Back to the compass page, so its camera map button can be clicked.
        main.loadCompassFragment();
        Host.run(300);
        page.findViewById(R.id.menuCameraMap).performClick();
        Host.run(300);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("RoadMapFragment").isVisible());
    }
}
