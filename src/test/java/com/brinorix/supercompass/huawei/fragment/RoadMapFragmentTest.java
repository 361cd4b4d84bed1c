/*
 * Runs the live map page in Robolectric, opened from MainActivity at a fix of 39.9087, 116.3975,
 * and checks its camera preview, map, dials, sharing and navigation. open() clears the shared
 * CameraTextureView, grants permissions, adds sensors, sets the fix, starts
 * CompassRotationService, builds MainActivity, loads RoadMapFragment and finds it by tag. close()
 * closes the activity and destroys the service. click() idles 600 ms after each click so the next
 * one counts. recreateView() detaches and re-attaches the fragment to rebuild its view. Host.field
 * reads private fields of the page, the preview and the map.
 */
package com.brinorix.supercompass.huawei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.angke.brinorix.baseutil.voice.Direction;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.PlayVoiceUtil;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.supercompass.huawei.CameraTextureView;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.service.CompassRotationService;
import com.brinorix.supercompass.huawei.util.ShareHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The live map page, opened as the compass page's camera-map button opens it, at Tiananmen. */
@RunWith(RobolectricTestRunner.class)
public class RoadMapFragmentTest {
    /**
     * The message of the tip dialog the page shows on a first visit; the last test counts dialogs
     * with this text.
     */
    private static final String TIP = "当手机竖直时，方向可能不准。此时，请尽可能让手机多方向，多角度的画8字。磁场传感器修正后会提高方向精准度。";
    private ActivityController<MainActivity> controller;
    private ServiceController<CompassRotationService> service;
    private MainActivity main;
    private RoadMapFragment page;

    @Before
    public void open() {
        CameraTextureView.setInstance(null);// a new process holds no shared preview yet
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        // The fix is set before the service starts, so the map's first fix is Tiananmen.
        Host.locate(39.9087, 116.3975);
        service = Host.startService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.run(300);
        // The page is loaded only after the activity has settled for 300 ms, then looked up by its
        // tag.
        main.loadRoadMapFragment();
        Host.run(500);
        page = (RoadMapFragment) main.getSupportFragmentManager().findFragmentByTag("RoadMapFragment");
    }

    @After
    public void close() {
        // The check skips teardown when open() failed before the controller was built.
        if (controller != null) {
            Host.close(controller);
            service.unbind().destroy();
        }
    }

    /** A click as a user makes it: the page's buttons ignore a second click within half a second. */
    private void click(int id) {
        page.getView().findViewById(id).performClick();
        // The 600 ms wait is longer than the half second in which a second click is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private int visibility(int id) {
        return page.getView().findViewById(id).getVisibility();
    }

    private void recreateView() {
        // Detaching and then attaching the same fragment destroys and rebuilds its view, so the
        // test can check which state survives.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        Host.run(300);
    }

    @Test
    public void cameraPreviewRunsBehindThePageAndIsReleasedWhenItIsLeft() {
        CameraTextureView preview = CameraTextureView.getInstance();
        assertSame(page.getView().findViewById(R.id.fl_real), preview.getParent());
        // the display hands the attached preview its surface, as on a device
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 660);
        // The camera is a private field of the preview, read once it is set and previewing.
        assertTrue(Host.until(() -> Host.field(preview, "camera") != null
                && shadowOf((Camera) Host.field(preview, "camera")).isPreviewing(), 3000));
        Camera camera = (Camera) Host.field(preview, "camera");
        // a tap a quarter in from the top left focuses there in the sensor's space, turned by 90°
        Camera.Parameters parameters = camera.getParameters();
        // Lets the parameters take one focus area before the tap.
        shadowOf(parameters).setMaxNumFocusAreas(1);
        camera.setParameters(parameters);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.getWidth() / 4f, preview.getHeight() / 4f, 0));
        // The expected area is a 300-unit square centred on (-500, 500) in the −1000 to 1000 focus
        // space.
        assertEquals(new Rect(-650, 350, -350, 650), camera.getParameters().getFocusAreas().get(0).rect);

        // Leaving the page must stop the preview and take it out of the layout.
        click(R.id.mapButton);
        assertTrue(Host.until(() -> !shadowOf(camera).isPreviewing(), 3000));
        assertNull(preview.getParent());
        main.loadRoadMapFragment();
        // Coming back resumes the same camera object and puts the preview back into fl_real.
        assertTrue(Host.until(() -> shadowOf(camera).isPreviewing(), 3000));
        assertSame(page.getView().findViewById(R.id.fl_real), preview.getParent());
    }

    @Test
    public void mapShowsThePositionCentresTheFirstFixAndCyclesTheLocationModes() {
        AMap map = (AMap) Host.field(page, "mAMap");
        LatLng target = (LatLng) Host.field(map, "target");
        assertEquals(39.9087, target.latitude, 1e-6);
        assertEquals(116.3975, target.longitude, 1e-6);
        // The first fix centres the camera at zoom 16.
        assertEquals(16f, Host.field(map, "zoom"));
        assertTrue(Host.until(() -> Host.field(map, "myLocation") != null, 2000));

        // Each row holds the expected location type, mode-button drawable and north indicator
        // visibility after one more tap on fl_mapmode.
        int[][] cycle = {{4, R.drawable.ic_track_location, View.VISIBLE},
                {3, R.drawable.main_icon_compass, View.GONE}, {5, R.drawable.go_back, View.VISIBLE}};
        for (int[] step : cycle) {
            click(R.id.fl_mapmode);
            assertEquals(step[0], ((MyLocationStyle) Host.field(map, "myLocationStyle")).getMyLocationType());
            assertEquals(step[1], shadowOf(page.getView().findViewById(R.id.ib_mapMode).getBackground()).getCreatedFromResId());
            assertEquals(step[2], visibility(R.id.northIndicator));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void relocateDrawsAPulsingAccuracyCircleAlsoAfterTheViewIsRecreated() {
        // The second round rebuilds the view first, so the relocate is also checked on the map
        // read from the new view.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                recreateView();
            }
            AMap map = (AMap) Host.field(page, "mAMap");
            // Moves the camera away to zoom 10 and adds a stray circle, so go_back must undo both.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.24, 121.49), 10));
            map.addCircle(new CircleOptions().center(new LatLng(31.24, 121.49)).radius(50));
            click(R.id.go_back);

            // This is the map's own list, so the polling lambdas see its changes.
            List<Circle> circles = (List<Circle>) Host.field(map, "circles");
            // After go_back exactly one circle remains, and it is centred on the fix.
            assertTrue(Host.until(() -> circles.size() == 1 && circles.get(0).getCenter().latitude == 39.9087, 3000));
            assertEquals(39.9087, ((LatLng) Host.field(map, "target")).latitude, 1e-6);
            assertEquals(16f, Host.field(map, "zoom"));
            double radius = circles.get(0).getRadius();
            // The radius changes within two seconds, which shows the circle pulses.
            assertTrue(Host.until(() -> circles.get(0).getRadius() != radius, 2000));
        }
    }

    @Test
    public void dialsAndHeadingFollowTheSensorAndHiddenPartsAreRemembered() {
        click(R.id.pointer);// the camera dial goes; the heading text shows in its place
        assertEquals(View.GONE, visibility(R.id.compassview));
        TextView heading = page.getView().findViewById(R.id.tv_degree);
        assertEquals(View.VISIBLE, heading.getVisibility());
        for (int i = 0; i < 60; i++) {// the needle eases a part of the way to each reading
            // Sends azimuth 100, pitch −2 and roll 1 every 50 ms.
            Host.sense(Sensor.TYPE_ORIENTATION, 100, -2, 1);
            Host.run(50);
        }
        // The heading text shows the direction name with the whole degrees.
        assertTrue(Host.until(() -> heading.getText().toString().equals("东 100°"), 3000));
        // The second dial's heading ends within half a degree of 100.
        assertEquals(100f, (float) Host.field(page.getView().findViewById(R.id.compassview1), "heading"), 0.5f);
        // The voice helper's direction follows the same reading.
        assertEquals(Direction.DONG, PlayVoiceUtil.getInstance().getDirection());

        click(R.id.pointer2);
        click(R.id.zoom);
        // Hiding the dial on pointer2 and the map on zoom must survive the rebuild.
        recreateView();
        assertEquals(View.GONE, visibility(R.id.compassview));
        assertEquals(View.VISIBLE, visibility(R.id.compassview1));
        assertEquals(View.GONE, visibility(R.id.ll_map));
        // Each toggle is clicked twice to undo it, so at the end the dial, the compass and the
        // first dial are visible again.
        click(R.id.zoom);
        click(R.id.zoom2);
        assertEquals(View.VISIBLE, visibility(R.id.ll_map));
        assertEquals(View.GONE, visibility(R.id.rl_compass));
        click(R.id.zoom2);
        click(R.id.pointer);
        click(R.id.pointer2);
        assertEquals(View.VISIBLE, visibility(R.id.rl_compass));
        assertEquals(View.VISIBLE, visibility(R.id.compassview));
        assertEquals(View.GONE, visibility(R.id.compassview1));
    }

    @Test
    public void screenshotIsAskedForAndSharedThroughTheFileProvider() throws Exception {
        click(R.id.share);
        // The share button asks for the system's screen-capture permission.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        Intent capture = ((MediaProjectionManager) main.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        // The test checks the intent's component against the one MediaProjectionManager builds.
        assertEquals(capture.getComponent(), ask.intent.getComponent());
        // refused: the page no longer keeps running for a capture, so leaving it releases the camera
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        click(R.id.mapButton);
        // After a refused capture, leaving the page detaches the shared preview.
        assertNull(CameraTextureView.getInstance().getParent());

        // A granted capture needs the system's MediaProjection, which Robolectric lacks; its
        // result, a bitmap, goes to ShareHelper as onActivityResult hands it on.
        shadowOf(main).clearNextStartedActivities();
        // Hands over a 36 × 64 bitmap directly, as a granted capture would.
        ShareHelper.getInstance().shareScreenshot(main, Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888), "实景地图截图", "发送实景地图截图");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is the screenshot's URI.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.brinorix.supercompass.huawei.fileprovider", uri.getAuthority());
        // Decoding the URI gives back a width of 36, which shows the file provider serves the same
        // bitmap.
        assertEquals(36, BitmapFactory.decodeStream(main.getContentResolver().openInputStream(uri)).getWidth());
    }

    @Test
    public void buttonsLeadToTheOtherPagesTheTipShowsOnceAndThemeAndFlagApply() {
        ApplicationUtils.getInstance().saveBoolean("roadmaptips", false);// as on a first visit
        // Records how many dialogs existed before, so only tips shown from here on are counted.
        int shown = ShadowDialog.getShownDialogs().size();
        // Going to the compass page and back opens the map page again, which shows the tip.
        main.loadCompassFragment();
        main.loadRoadMapFragment();
        Host.run(300);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals(TIP, shadowOf(tip).getMessage().toString());
        tip.dismiss();

        // The compass button switches to the compass fragment and hides this page.
        click(R.id.compass);
        assertTrue(main.getmCompassBaseFragment().isVisible());
        assertFalse(page.isVisible());
        main.loadRoadMapFragment();
        Host.run(300);
        click(R.id.mapButton);
        // The map button opens MapBaseFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MapBaseFragment").isVisible());
        assertFalse(page.isVisible());
        main.loadRoadMapFragment();
        Host.run(300);
        // Over two more visits the tip has been shown only once, so dismissing it stops it from
        // showing again.
        long tips = ShadowDialog.getShownDialogs().stream().skip(shown).filter(d -> d instanceof AlertDialog
                && TIP.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
        assertEquals(1, tips);

        ImageButton toCompass = page.getView().findViewById(R.id.ib_switchtocompassfragment);
        // Each theme swaps the button's drawable; yellow and silver use different icons.
        ThemeManager.getInstance().changeTheme(main, AppTheme.THEMEYELLOW);
        assertEquals(R.drawable.ic_compass_new, shadowOf(toCompass.getDrawable()).getCreatedFromResId());
        ThemeManager.getInstance().changeTheme(main, AppTheme.SILVER);
        assertEquals(R.drawable.ic_menu_compass, shadowOf(toCompass.getDrawable()).getCreatedFromResId());
        // For each stored value of the flag preference, a theme change re-reads it.
        for (boolean flag : new boolean[]{true, false}) {
            SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES")
                    .saveBoolean(main.getString(R.string.flag_enable), flag);
            // Both flag images follow the stored value when the theme is changed.
            ThemeManager.getInstance().changeTheme(main, AppTheme.GUOQING);
            assertEquals(flag ? View.VISIBLE : View.GONE, visibility(R.id.iv_flag));
            assertEquals(flag ? View.VISIBLE : View.GONE, visibility(R.id.iv_flag1));
        }
    }
}
