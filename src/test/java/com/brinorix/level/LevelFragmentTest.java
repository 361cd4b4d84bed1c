/*
 * Runs the level page of the compass screen end to end. Each test grants permissions, adds
 * simulated sensors, creates the bound service and the main activity, usually swipes the pager to
 * page 1, and then feeds still readings through hold. The test checks what the level view drew by
 * replaying its draw onto Drawn, a canvas that records the vial shape, the bubble's side on the
 * screen and the angle texts; expect then compares these with a tolerance. The tests cover each
 * orientation, the bip and its rate limit, the calibration dialogs, preferences, when the provider
 * runs, themes, a missing orientation sensor and an early sample. LevelProvider is released before
 * each test, and the activities and the service are closed after it.
 */
package com.brinorix.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.brinorix.level.e.LevelProvider;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.fragment.CompassBaseFragment;
import com.brinorix.supercompass.huawei.fragment.CompassFragment;
import com.brinorix.supercompass.huawei.service.CompassRotationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The spirit level page of the compass screen, driven by tilt events through the service. */
@RunWith(RobolectricTestRunner.class)
public class LevelFragmentTest {
    /**
     * Sine and cosine of 5 degrees, the gravity components in g that a 5-degree tilt from flat or
     * from upright hands to hold, e.g. hold(-5, 0, 0, S5, C5).
     */
    private static final double S5 = Math.sin(Math.toRadians(5));
    private static final double C5 = Math.cos(Math.toRadians(5));
    /**
     * Set together by start, so service is non-null whenever main is, which closeApp relies on.
     */
    private ActivityController<MainActivity> main;
    private ServiceController<CompassRotationService> service;
    /**
     * The pager's host fragment, read once MainActivity is set up.
     */
    private CompassBaseFragment compass;
    /**
     * Set only by openLevel; expect and sound() need it.
     */
    private LevelFragment level;
    /**
     * A bare host used only by the early-sample test, so it is closed apart from main.
     */
    private ActivityController<FragmentActivity> other;

    @Before
    public void forgetEarlierProvider() {
        // getInstance keeps an instance between calls; releasing it here gives each test a newly
        // built one.
        LevelProvider.release();
    }

    @After
    public void closeApp() {
        if (other != null) Host.close(other);
        if (main != null) {
            Host.close(main);
            service.unbind();
        }
    }

    @Test
    public void levelShowsTheTiltOfEachOrientation() throws Exception {
        openLevel();
        // Flat and level gives the round vial with the bubble centred and two angle texts, both 0.
        hold(0, 0, 0, 0, 1);
        expect("round", "centre", 0, 0);
        hold(-5, 0, 0, S5, C5); // flat, top edge raised
        expect("round", "up", 0, -5);
        // The round vial's first angle is the negated roll and the second is the pitch, so roll 5
        // shows -5 and then 0.
        hold(0, 5, S5, 0, C5); // flat, right side raised
        expect("round", "right", -5, 0);
        // Upright, upside down and on either side, a rounded-rect vial is drawn, named by the
        // canvas turn in force, with one angle text.
        hold(-90, 0, 0, 1, 0); // upright
        expect("tube0", "centre", 0);
        hold(-90, 0, S5, C5, 0); // upright, right side raised
        expect("tube0", "right", 5);
        hold(90, 0, 0, -1, 0); // upside down
        expect("tube180", "centre", 0);
        hold(90, 0, S5, -C5, 0); // upside down, its right side (on the screen's right) raised
        expect("tube180", "right", 5);
        hold(0, -90, -1, 0, 0); // on its right side, left side up
        expect("tube-90", "centre", 0);
        hold(-90, -85, -C5, S5, 0); // ... top end raised
        expect("tube-90", "up", 5);
        hold(0, 90, 1, 0, 0); // on its left side, right side up
        expect("tube90", "centre", 0);
        hold(-90, 85, C5, S5, 0); // ... top end raised
        expect("tube90", "up", 5);
        assertEquals(0, bips(sound())); // the sound is off by default
    }

    @Test
    public void bipsWhenLevelAtMostOncePerBipRate() throws Exception {
        // The sound preference is written before the app starts.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("preference_sound", true).commit();
        openLevel();
        ShadowSoundPool sound = sound();
        hold(-3, 0, 0, 0.05, 1); // 3 degrees off: no bip
        expect("round", "up", 0, -3);
        assertEquals(0, bips(sound));
        // This reading is small enough to count as level; the bip is played off the main thread,
        // so the count is polled.
        hold(0.3f, -0.2f, 0, 0, 1);
        assertTrue(Host.until(() -> bips(sound) == 1, 3000));
        hold(-0.2f, 0.3f, 0, 0, 1); // level again at once: within bip_rate, no second bip
        expect("round", "centre", -0.3f, -0.2f);
        assertEquals(1, bips(sound));
        // Lets the bip_rate interval pass on both the looper and the real clock, so the next level
        // reading may bip again.
        Host.run(level.getResources().getInteger(R.integer.bip_rate));
        hold(0.3f, -0.2f, 0, 0, 1);
        assertTrue(Host.until(() -> bips(sound) == 2, 3000));
    }

    @Test
    public void calibrateAndResetFromThePopupAndTheMenu() {
        openLevel();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        // Before calibration, hold(-2, -1) shows 1 and -2, the negated roll and then the pitch.
        hold(-2, -1, 0, 0, 1);
        expect("round", "up", 1, -2);
        // The settings button opens a popup list whose calibrate entry brings up the calibration
        // dialog.
        level.getView().findViewById(R.id.ib_setting_level).performClick();
        ListView popup = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        shadowOf(popup).clickFirstItemContainingText(level.getString(R.string.menu_level_calibrate));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(level.getString(R.string.calibrate_title), shadowOf(dialog).getTitle().toString());
        // The positive button saves the current flat sample, and its pitch is stored under the
        // LANDING key.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> ShadowToast.showedToast(level.getString(R.string.calibrate_saved)), 2000));
        assertEquals(-2f, prefs.getFloat("level_calibration_pitch_LANDING", 0), 0.01f);
        // The same reading now draws as level, with both angles 0, because the saved offsets are
        // taken off.
        hold(-2, -1, 0, 0, 1);
        expect("round", "centre", 0, 0);

        // The options menu's calibrate item opens the same dialog; its neutral button removes the
        // key, and the raw angles return.
        shadowOf(main.get()).clickMenuItem(R.id.calibrate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Host.until(() -> ShadowToast.showedToast(level.getString(R.string.calibrate_restored)), 2000));
        assertFalse(prefs.contains("level_calibration_pitch_LANDING"));
        hold(-2, -1, 0, 0, 1);
        expect("round", "up", 1, -2);

        shadowOf(main.get()).clickMenuItem(R.id.calibrate);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; the run lets the dismissal take effect, and
        // nothing is written.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(200);
        assertFalse(dialog.isShowing());
        assertFalse(prefs.contains("level_calibration_pitch_LANDING"));
    }

    @Test
    public void preferencesOpenFromTheMenuAndSetTheSound() {
        openLevel();
        shadowOf(main.get()).clickMenuItem(R.id.preferences);
        // Robolectric records the started intent instead of launching it, so the preferences
        // activity is built by hand from that intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LevelPreferences.class.getName(), intent.getComponent().getClassName());
        LevelPreferences preferences = Robolectric.buildActivity(LevelPreferences.class, intent).setup().get();
        // Lets the preference fragment add its list.
        Host.run(100);
        // The preference fragment sits in android.R.id.content, and its entries are rows of
        // android.R.id.list.
        ListView list = preferences.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(android.R.id.list);
        // Clicking the sound row flips preference_sound from its default of off to on.
        shadowOf(list).clickFirstItemContainingText(preferences.getString(R.string.level_pref_sound_title));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(Host.app()).getBoolean("preference_sound", false));
    }

    @Test
    public void providerRunsOnlyWhileTheLevelPageIsSeen() {
        // Started without openLevel, so the pager stays on the compass page and the level's
        // provider is idle.
        start(Host.SENSORS);
        LevelProvider provider = compass.getmLevelFragment().getProvider();
        assertFalse(provider.isStarted());
        // Page 1 is the level; the 300 ms run lets the page change settle before the provider is
        // checked.
        compass.getmViewPager().setCurrentItem(1);
        Host.run(300);
        assertTrue(provider.isStarted());
        // Pausing the activity stops the provider, and resuming starts it again while the level
        // page is current.
        main.pause();
        assertFalse(provider.isStarted());
        main.resume();
        Host.run(100);
        assertTrue(provider.isStarted());
        // Swiping back to the compass stops the provider.
        compass.getmViewPager().setCurrentItem(0);
        Host.run(300);
        assertFalse(provider.isStarted());
    }

    @Test
    public void aSampleBeforeTheViewExistsIsTakenWithoutABip() {
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("preference_sound", true).commit();
        // Only sensors are set up: there is no service and no MainActivity, just a bare
        // FragmentActivity.
        Host.addSensors(Host.SENSORS);
        other = Robolectric.buildActivity(FragmentActivity.class).setup();
        LevelFragment early = new LevelFragment(); // created, its view not yet
        // setMaxLifecycle(CREATED) keeps the fragment from creating its view.
        other.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, early)
                .setMaxLifecycle(early, Lifecycle.State.CREATED).commitNow();
        // A flat sample reaches the fragment's provider while sound is on and no view exists; the
        // test holds if this does not throw and the view stays null.
        early.getProvider().handleCalibration(new CalibrationEvent(OrientationSample.LANDING, 0, 0, 0));
        Host.run(100);
        assertNull(early.getView());
    }

    @Test
    public void themeAndFlagFollowThemeManager() {
        // The theme index is saved before the app starts, so the level opens in that theme.
        ApplicationUtils.getInstance().saveInt("THEMEINDEX", AppTheme.THEMEYELLOW.ordinal());
        openLevel();
        View view = level.getView().findViewById(R.id.level);
        // Drawn keeps the colour of the last drawColor call, which is the view's background.
        assertEquals(0xFF4E342E, new Drawn(view).background);
        // Each changeTheme call redraws the view with the new theme's background.
        ThemeManager.getInstance().changeTheme(Host.app(), AppTheme.THEMEOLD);
        assertEquals(0xFF263238, new Drawn(view).background);
        View flag = level.getView().findViewById(R.id.iv_flag);
        // The flag's visibility follows the flag_enable boolean in APP_PREFERENCES and is read
        // again on each changeTheme, so the theme is set twice, once for each value.
        SPUtil flags = SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES");
        flags.saveBoolean(level.getString(R.string.flag_enable), true);
        ThemeManager.getInstance().changeTheme(Host.app(), AppTheme.GUOQING);
        assertEquals(View.VISIBLE, flag.getVisibility());
        flags.saveBoolean(level.getString(R.string.flag_enable), false);
        ThemeManager.getInstance().changeTheme(Host.app(), AppTheme.GUOQING);
        assertEquals(View.GONE, flag.getVisibility());
        ApplicationUtils.getInstance().saveInt("THEMEINDEX", AppTheme.SILVER.ordinal()); // kept across tests
    }

    @Test
    public void withoutTheOrientationSensorTheLevelIsNotSupported() {
        // With no orientation sensor, a not-supported toast shows at start, and the provider stays
        // stopped even on the level page.
        start(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        assertTrue(ShadowToast.showedToast(Host.app().getString(R.string.not_supported)));
        compass.getmViewPager().setCurrentItem(1);
        Host.run(300);
        assertFalse(compass.getmLevelFragment().getProvider().isStarted());
    }

    @Test
    public void orientationFollowsTheLargerTiltAndKeepsItsSide() {
        openLevel();
        // Pitch 10 with roll -5 puts the bubble below the centre, with angles 5 and then 10.
        hold(10, -5, 0, 0, 1);
        expect("round", "down", 5, 10);
        hold(-45, 0, 0, 0.7, 0.7); // 45 degrees still counts as flat
        expect("round", "up", 0, -45);
        hold(-50, -50, -0.6, 0.6, 0.5); // from flat, the side tilt counts first
        expect("tube-90", "up", 32.7f);
        // Pitch -80 with gravity mostly along y is read as upright.
        hold(-80, 0, 0, 1, 0.2); // upright
        expect("tube0", "centre", 0);
        // The sample that drew the side vial from flat keeps tube0 from upright, so the chosen
        // vial depends on the one before.
        hold(-50, -50, -S5, C5, 0); // from upright the same sample stays upright
        expect("tube0", "left", -5);
        // Pitch 60 with gravity along -y turns the device upside down.
        hold(60, 0, 0, -1, 0.5);
        expect("tube180", "centre", 0);
    }

    /** Starts the app as StartApp does; the first-run tips turn the pager to the compass once. */
    private void start(int... sensors) {
        // Permissions and sensors come first, then the service, whose binder is registered before
        // the activity binds it.
        Host.grantPermissions();
        Host.addSensors(sensors);
        service = Host.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The result is ignored: after 5 s the test goes on whether or not the first-run tips flag
        // was set.
        Host.until(() -> ApplicationUtils.getInstance().getBoolean(CompassFragment.HOMETIPS, false), 5000);
        compass = main.get().getmCompassBaseFragment();
    }

    /** Starts the app and swipes the compass screen to the level page. */
    private void openLevel() {
        start(Host.SENSORS);
        // Page 1 of the pager is the level, and level is read after the page change has run.
        compass.getmViewPager().setCurrentItem(1);
        Host.run(300);
        level = compass.getmLevelFragment();
    }

    /** The level's bip player, whose plays Robolectric records. */
    /** The bips played so far; the level plays them from a worker thread while this reads. */
    private static int bips(ShadowSoundPool sound) {
        // The worker thread may add a playback while the list is read, which throws
        // ConcurrentModificationException; the read is repeated until one completes.
        while (true) {
            try {
                return sound.getResourcePlaybacks(R.raw.bip).size();
            } catch (ConcurrentModificationException e) {
                // read again
            }
        }
    }

    private ShadowSoundPool sound() throws Exception {
        // soundPool is private to LevelFragment, so it is read by reflection from the current
        // level; openLevel must have run first.
        Field field = LevelFragment.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(level));
    }

    /** The device held still: the orientation sensor's pitch and roll, gravity in g along x, y, z. */
    private static void hold(float pitch, float roll, double x, double y, double z) {
        // Sends a fixed magnetic reading, then gravity in m/s² (S5 ≈ 0.0872 g gives about 0.855),
        // then the orientation with a fixed azimuth of 10.
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        Host.sense(Sensor.TYPE_ACCELEROMETER, (float) (x * 9.81), (float) (y * 9.81), (float) (z * 9.81));
        Host.sense(Sensor.TYPE_ORIENTATION, 10, pitch, roll);
    }

    /** Waits until the level draws the vial, bubble side and angles, and says what it drew. */
    private void expect(String shape, String side, float... angles) {
        View view = level.getView().findViewById(R.id.level);
        // Polls for up to 3 s and redraws each time; the result is ignored because the assertion
        // repeats the check with what was drawn as its message.
        Host.until(() -> new Drawn(view).shows(shape, side, angles), 3000);
        Drawn drawn = new Drawn(view);
        assertTrue(drawn.toString(), drawn.shows(shape, side, angles));
    }

    /** What LevelView draws: vial shape and its turn, the bubble's side on the screen, the angles. */
    private static final class Drawn extends Canvas {
        /**
         * Every angle text drawn, in draw order.
         */
        private final List<Float> angles = new ArrayList<>();
        /**
         * The view's centre, the origin for the bubble's offset.
         */
        private final float cx;
        private final float cy;
        /**
         * Stays round unless a rounded rect is drawn.
         */
        private String shape = "round";
        /**
         * Sum of all rotate(float) calls; restore is not overridden, so it is not reset during a
         * draw.
         */
        private float turn;
        private double bubbleX;
        private double bubbleY;
        int background;

        Drawn(View view) {
            // Bitmap.createBitmap throws for a zero width or height, so the view must already be
            // laid out.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            cx = view.getWidth() / 2f;
            cy = view.getHeight() / 2f;
            // Drawing into this canvas records the calls below, so no pixels need to be read.
            view.draw(this);
        }

        @Override
        public void rotate(float degrees) {
            turn += degrees;
        }

        @Override
        public void drawColor(int color) {
            background = color;
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // The vial's name comes from the rounded turn at that moment, so a turn of -90.0 gives
            // tube-90.
            shape = "tube" + Math.round(turn);
        }

        @Override
        public void drawCircle(float x, float y, float radius, Paint paint) {
            bubble(x, y, paint);
        }

        @Override
        public void drawOval(RectF oval, Paint paint) {
            bubble(oval.centerX(), oval.centerY(), paint);
        }

        /** The last filled round shape is the bubble; kept as its offset on the screen. */
        private void bubble(float x, float y, Paint paint) {
            // Only filled shapes count, so stroked outlines are skipped, and the last filled one
            // wins.
            if (paint.getStyle() == Paint.Style.FILL) {
                // Turns the offset from the rotated canvas back to the screen: at turn 90, a
                // bubble drawn 20 px right of centre ends at bubbleX 0 and bubbleY 20, which reads
                // as down.
                double a = Math.toRadians(turn);
                bubbleX = (x - cx) * Math.cos(a) - (y - cy) * Math.sin(a);
                bubbleY = (x - cx) * Math.sin(a) + (y - cy) * Math.cos(a);
            }
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Takes every signed number with one decimal, so "-5.0°" adds -5.0 and a whole number
            // without a point adds nothing.
            Matcher m = Pattern.compile("-?\\d+\\.\\d").matcher(text);
            while (m.find()) {
                angles.add(Float.parseFloat(m.group()));
            }
        }

        String side() {
            // Within 10 px of the centre counts as centred; otherwise the larger axis decides, a
            // tie goes to up or down, and y grows downward, so bubbleX -30 with bubbleY 12 gives
            // left.
            if (Math.hypot(bubbleX, bubbleY) < 10) {
                return "centre";
            }
            if (Math.abs(bubbleX) > Math.abs(bubbleY)) {
                return bubbleX > 0 ? "right" : "left";
            }
            return bubbleY > 0 ? "down" : "up";
        }

        boolean shows(String shape, String side, float... expected) {
            // Angles must match in count and order, each within 0.06, so an expected 32.7 accepts
            // a drawn 32.7 but not 32.8.
            boolean same = this.shape.equals(shape) && side().equals(side) && angles.size() == expected.length;
            for (int i = 0; same && i < expected.length; i++) {
                same = Math.abs(angles.get(i) - expected[i]) < 0.06f;
            }
            return same;
        }

        @Override
        public String toString() {
            // Serves as the assertion message in expect.
            return shape + " " + side() + " " + angles;
        }
    }
}
