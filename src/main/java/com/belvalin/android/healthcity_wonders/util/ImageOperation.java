/*
 * Loads a picture through the content resolver, shrinks it by halving both sides until its PNG
 * encoding fits a byte limit, and turns a bitmap into base64 PNG text. Both public methods use
 * png, so the size checked while shrinking is the size of the same encoding that bitmapToBase64
 * produces.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture the page asked for: read, made small enough, and encoded for the page (PNG).
 */
public class ImageOperation {

    /**
     * The picture at uri, halved in size until its PNG is at most maxBytes long.
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri, int maxBytes) throws IOException {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream gives null for data it cannot read as an image, and that becomes an
        // IOException rather than a null result.
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        // Each pass re-encodes the current bitmap to measure it: for example, 800x600 becomes
        // 400x300, then 200x150. The loop also stops once a side reaches 1, so the result can
        // still exceed maxBytes.
        while (png(bitmap).length > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
        return bitmap;
    }

    /**
     * The PNG of bitmap in base64, without the data: prefix.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return Base64.encodeToString(png(bitmap), Base64.NO_WRAP);
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the size; only shrinking the
        // pixels makes the output smaller.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
