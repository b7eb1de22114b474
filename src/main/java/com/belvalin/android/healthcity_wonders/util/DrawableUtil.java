/*
 * Static image helpers: tintDrawable returns a recoloured resource drawable, and scaleImage
 * decodes a resource bitmap and scales it to the screen width.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

import com.belvalin.android.healthcity_wonders.AppApplication;

public class DrawableUtil {

    /**
     * The drawable drawableRes tinted with the colour colorRes.
     */
    public static Drawable tintDrawable(int drawableRes, int colorRes) {
        Context context = AppApplication.getContextObject();
        // mutate gives this drawable its own state, so the tint does not reach other users of the
        // same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * Shows the picture drawableRes in imageView scaled to the screen width, its proportions kept.
     */
    public static void scaleImage(Activity activity, ImageView imageView, int drawableRes) {
        Bitmap source = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The height keeps the aspect ratio: a 400 × 300 source on a 1080 px wide screen gives
        // 1080 × 300 / 400 = 810.
        int height = Math.round((float) width * source.getHeight() / source.getWidth());
        // true turns on filtering for a smoother scaled image.
        imageView.setImageBitmap(Bitmap.createScaledBitmap(source, width, height, true));
    }
}
