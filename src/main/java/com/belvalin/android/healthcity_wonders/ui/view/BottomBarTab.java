/*
 * A vertical, centred LinearLayout with a 24 dp icon over a 12 sp title. The setSelected override
 * recolours both children whenever the selection state is set, and BottomBar drives it.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;

/**
 * A tab of the BottomBar: icon over title, both in colorPrimary when selected, gray otherwise.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public BottomBarTab(Context context, int iconRes, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // 24 dp converted to pixels: at density 3.0 the icon is 72 px square.
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        this.title = new TextView(context);
        this.title.setText(title);
        this.title.setTextSize(12);
        addView(this.title);
        // Called after both children exist, because the override tints them; it starts the tab
        // gray.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.GRAY;
        // setColorFilter paints the whole icon in one colour, so the image's own colours give way
        // to the tint.
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
