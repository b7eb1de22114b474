/*
 * A TextView drawn as a red oval with white centred text and 4 dp padding, tied to a target view
 * when it is built. The first show() takes the target's index and layout params and swaps the
 * target out for a FrameLayout. That frame holds the target at full size and the badge at the top
 * end, and it takes the target's old place.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red badge at the top end corner of a target view. show() puts the target in a frame,
 * in its place, with the badge over it.
 */
public class BadgeView extends TextView {
    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 4 dp converted to pixels: at density 2.0 this is 4 × 2 = 8 px on each side.
        int pad = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void show() {
        // A badge that already has a parent has been wrapped in before, so later calls only make
        // it visible.
        if (getParent() == null) {
            // The target must already sit in a ViewGroup when show first runs.
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            // The frame reuses these params, so the parent lays it out where the target was.
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            parent.addView(frame, index, lp);
        }
        setVisibility(VISIBLE);
    }
}
