package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;

import com.belvalin.android.healthcity_wonders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void clickSelectsTheTabAndReportsSelectedUnselectedAndReselected() {
        Context context = RuntimeEnvironment.getApplication();
        BottomBar bar = new BottomBar(context, null);
        for (String title : new String[]{"首页", "诊疗", "健康"}) {
            bar.addItem(new BottomBarTab(context, R.drawable.bottom_home_blue, title));
        }
        final List<String> calls = new ArrayList<>();
        bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                calls.add("selected " + position + " from " + prePosition);
            }

            @Override
            public void onTabUnselected(int position) {
                calls.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselected " + position);
            }
        });
        assertTrue(bar.getChildAt(0).isSelected());

        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();

        assertEquals(Arrays.asList("selected 2 from 0", "unselected 0", "reselected 2"), calls);
        assertEquals(2, bar.getCurrentItemPosition());
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
    }
}
