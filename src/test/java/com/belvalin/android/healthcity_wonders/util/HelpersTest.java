package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedSettingsKeepTheirTypeAndAbsentOnesGiveTheDefault() {
        assertEquals("", SPUtils.get(context, "userName", ""));
        assertEquals(7, SPUtils.get(context, "count", 7));
        SPUtils.put(context, "userName", "zhang");
        SPUtils.put(context, "count", 3);
        SPUtils.put(context, "flag", true);
        SPUtils.put(context, "time", 5L);
        assertEquals("zhang", SPUtils.get(context, "userName", ""));
        assertEquals(3, SPUtils.get(context, "count", 0));
        assertEquals(true, SPUtils.get(context, "flag", false));
        assertEquals(5L, SPUtils.get(context, "time", 0L));
    }

    @Test
    public void channelIsTheMetaDataValueAndNullWhenAbsent() {
        assertEquals("dongying", ChannelUtil.getAppMetaData(context, "SD"));
        assertNull(ChannelUtil.getAppMetaData(context, "NO_SUCH_KEY"));
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.MD5("123456"));
    }

    @Test
    public void pictureIsScaledDownUntilItsPngFitsTheBound() throws Exception {
        Bitmap noise = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                noise.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 50000);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        Bitmap small = ImageOperation.getBitmapFormUri(activity, Uri.fromFile(file), 50000);

        assertTrue(small.getWidth() < 400);
        String base64 = ImageOperation.bitmapToBase64(small);
        assertTrue(base64.length() * 3 / 4 <= 50000);
        assertEquals(file.getPath(), PhotoUtils.getPath(context, Uri.fromFile(file)));
    }
}
