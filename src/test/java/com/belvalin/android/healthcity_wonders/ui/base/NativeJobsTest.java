/*
 * Drives the home screen's web bridge from tests. Each test sends a bridge call with a JSON
 * payload through the Page bound to the first tab's WebView. It then plays the device side with
 * Robolectric shadows (permission grants, location fixes, camera frames, activity results).
 * Finally it checks what reaches the page's callback or which screen opens. MainActivity is built
 * fresh before every test, so fragments and started activities start empty. Where an answer
 * arrives later, a test must idle the looper or deliver the fix before reading the page.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.Page;
import com.belvalin.android.healthcity_wonders.testing.PlatformState;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import homeland.wanda.com.kehulibrary.SDKMainActivity;

/** The page's device requests and native screens, played through the home page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class NativeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private Page page;

    @Before
    public void openHome() {
        PlatformState.freshFileProviderRoots();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home activity holds MainFragment first, and its first child fragment is the web tab
        // whose WebView carries the bridge, so the page is bound to that view.
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        page = Page.of(((BaseWebviewFragment) main.mFragments.get(0)).webView);
    }

    /**
     * Runs every main-looper task due within the next two seconds of fake time, delayed posts
     * included, so answers and fragment changes posted by the bridge land before the asserts.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Fails unless exactly one payload reached the callback, so both a duplicate and a missing
     * answer are caught, then parses that payload as a JSON object.
     */
    private JSONObject answer(String callBackMethod) throws Exception {
        List<String> sent = page.sent(callBackMethod);
        assertEquals(1, sent.size());
        return new JSONObject(sent.get(0));
    }

    /**
     * Feeds the location manager a network fix at latitude 37.43 and longitude 118.67, stamped
     * now; the expected strings below come from these numbers, and the map URIs put longitude
     * first, as in 118.67,37.43.
     */
    private void fix() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.43);
        fix.setLongitude(118.67);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Takes the last fragment in the manager's list as the one on screen; a map shown over the
     * home screen becomes the last entry, and leaving it makes MainFragment last again.
     */
    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The top screen is a map titled so, showing that AMap URI page. */
    private void assertMap(String title, String uri) {
        View map = top().getView();
        assertEquals(title, ((TextView) map.findViewById(R.id.map_title)).getText().toString());
        assertEquals("https://uri.amap.com/" + uri, shadowOf((WebView) map.findViewById(R.id.map_web)).getLastLoadedUrl());
    }

    @Test
    public void locationAsksForThePermissionThenWaitsForAFix() throws Exception {
        page.send("nativePermission", "{\"type\":\"location\",\"callBackMethod\":\"onLocation\"}");
        // The location request asks for fine location alone; any extra permission in the request
        // would fail this array match.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        PlatformState.grantRequested(activity);
        idle();
        // Granting the permission is not enough: with no fix yet the callback stays silent, even
        // after idling.
        assertTrue(page.sent("onLocation").isEmpty());
        fix();
        idle();
        assertEquals("{\"latitude\":\"37.43\",\"longitude\":\"118.67\"}", page.sent("onLocation").get(0));
        // Once a fix exists, a repeated request is answered without idling or another fix, which
        // takes the count to two.
        page.send("nativePermission", "{\"type\":\"location\",\"callBackMethod\":\"onLocation\"}");
        assertEquals(2, page.sent("onLocation").size());
    }

    @Test
    public void qrCodeScanAnswersTheCodeOfTheCameraFrame() throws Exception {
        // Camera is granted up front, so the scan request goes straight to starting the scanner
        // for a result.
        shadowOf(app).grantPermissions(CAMERA);
        page.send("nativePermission", "{\"type\":\"qrCodeScan\",\"callBackMethod\":\"onScan\"}");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        // The callbacks on the preview's fake holder are invoked here directly; the scanner's
        // camera field is read next and must be set by then.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame has a 4:2:0 layout: a width*height luma plane plus half as many chroma bytes.
        // A 640x480 preview, for example, gives 460800 bytes, the first 307200 of them luma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        BitMatrix code = new QRCodeWriter().encode("HC-20391", BarcodeFormat.QR_CODE, size.width, size.height);
        // Only the luma plane is filled. Byte i is pixel (i % width, i / width): dark (0) where
        // the QR module is set and white (255) elsewhere, so the code spans the whole preview, and
        // the chroma bytes stay zero.
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);

        // The scanner's result code and intent are handed back to the home activity by hand, and
        // only then does the bridge answer onScan.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("HC-20391", answer("onScan").getString("code"));
    }

    /** A noisy picture whose PNG is far over 20000 bytes. */
    private void writePicture(File file) throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A fixed seed keeps the picture, and so its PNG size, the same on every run; OR-ing with
        // Color.BLACK sets the alpha byte to 0xFF, so every pixel is opaque noise.
        Random random = new Random(7);
        for (int i = 0; i < 200 * 200; i++) {
            picture.setPixel(i % 200, i / 200, random.nextInt() | Color.BLACK);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void assertAvatarUnder(String callBackMethod, int maxBytes) throws Exception {
        String avatar = answer(callBackMethod).getString("avatar");
        // The avatar is a data URI. 22 is the length of the "data:image/png;base64," prefix, so
        // the rest is the Base64 body, and its decoded size must not pass maxBytes.
        assertTrue(avatar.startsWith("data:image/png;base64,"));
        assertTrue(Base64.decode(avatar.substring(22), Base64.DEFAULT).length <= maxBytes);
    }

    @Test
    public void cameraAndPhotoLibraryAnswerThePictureScaledUnderMaxBytes() throws Exception {
        // Mounted storage and the three permissions let both requests start their picker at once.
        // A maxBytes of 20000 is below the written PNG's size, so passing the size check means the
        // picture was scaled down.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        String params = "\"params\":{\"maxCount\":1,\"maxBytes\":20000}";

        page.send("nativePermission", "{\"type\":\"camera\"," + params + ",\"callBackMethod\":\"onCamera\"}");
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera writes to the Uri in EXTRA_OUTPUT, so the picture is saved under external
        // storage, named after that Uri's last path segment, before RESULT_OK arrives with no data
        // intent.
        writePicture(new File(Environment.getExternalStorageDirectory(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertAvatarUnder("onCamera", 20000);

        page.send("nativePermission", "{\"type\":\"photoLibrary\"," + params + ",\"callBackMethod\":\"onAlbum\"}");
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM-1.png");
        writePicture(picture);
        // Unlike the camera result, the album result carries the chosen picture's file Uri as its
        // data.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertAvatarUnder("onAlbum", 20000);
    }

    @Test
    public void versionAndMacAddressAnswerTheAppAndTheDevice() throws Exception {
        // The WifiManager reports this MAC through its connection info; both requests are then
        // answered without idling, each as a JSON string value.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("3c:91:80:12:ab:cd");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        page.send("nativePermission", "{\"type\":\"version\",\"callBackMethod\":\"onVersion\"}");
        page.send("nativePermission", "{\"type\":\"macAddress\",\"callBackMethod\":\"onMac\"}");
        assertEquals("{\"version\":\"0.3\"}", page.sent("onVersion").get(0));
        assertEquals("{\"macAddress\":\"3c:91:80:12:ab:cd\"}", page.sent("onMac").get(0));
    }

    @Test
    public void gotoMapOpensThePlaceNeedsItsLatitudeAndGoesBack() {
        // Without a latitude no map opens: after idling, the home fragment is still on top.
        page.send("forward", "{\"type\":\"native\",\"toPage\":\"gotoMap\",\"params\":{\"longitude\":118.5,\"hosName\":\"人民医院\"}}");
        idle();
        assertTrue(top() instanceof MainFragment);

        page.send("forward", "{\"type\":\"native\",\"toPage\":\"gotoMap\",\"params\":{\"longitude\":118.5,\"latitude\":37.4,\"hosName\":\"人民医院\"}}");
        idle();
        // The marker URI puts longitude before latitude and URI-encodes the place name, which is
        // also the map's title.
        assertMap("人民医院", "marker?position=118.5,37.4&name=" + Uri.encode("人民医院"));
        // The map's back button removes the map, which leaves the home fragment on top again.
        top().getView().findViewById(R.id.map_back).performClick();
        idle();
        assertTrue(top() instanceof MainFragment);
    }

    @Test
    public void drugstoresAndHospitalsAreSearchedNearTheFix() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        String[][] pages = {{"gotoDrugstoreMap", "药店"}, {"MedicalRecommendation", "医院"}};
        for (String[] toPage : pages) {
            // Each page's search keyword is also its map title; the map waits for the fix
            // delivered after the first idle and centres the search on it as longitude,latitude.
            page.send("forward", "{\"type\":\"native\",\"toPage\":\"" + toPage[0] + "\"}");
            idle();
            fix();
            idle();
            assertMap(toPage[1], "search?keyword=" + Uri.encode(toPage[1]) + "&center=118.67,37.43&view=map");
        }
    }

    @Test
    public void provideAgedOpensElderCareWithTheIdCardAndTheSavedCookie() {
        // The saved cookie and the request's identifyNum become the cookie and idCard extras of
        // the started SDKMainActivity; the intent is read without idling.
        SPUtils.put(app, "cookie", "JSESSIONID=7f3a");
        page.send("forward", "{\"type\":\"native\",\"toPage\":\"provideAged\",\"params\":{\"identifyNum\":\"370502198001011234\"}}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("370502198001011234", started.getStringExtra("idCard"));
        assertEquals("JSESSIONID=7f3a", started.getStringExtra("cookie"));
    }
}
