/*
 * A Dialog whose whole content is a new ProgressBar, styled by themeResId; a touch outside does
 * not close it.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinning progress dialog, shown while the app waits; the style gives its frame.
 */
public class LoadProgress extends Dialog {

    public LoadProgress(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
