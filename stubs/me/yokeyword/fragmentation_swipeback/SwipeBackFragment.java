/*
 * Stand-in for Fragmentation's SwipeBackFragment (me.yokeyword.fragmentation_swipeback), not the
 * real library: written from its callers here. The fragment's view goes into a SwipeBackLayout,
 * so that a drag from the edge pops the fragment.
 */
package me.yokeyword.fragmentation_swipeback;

import android.os.Bundle;
import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(getActivity());
    }

    /**
     * @return the layout holding view, to be returned from onCreateView
     */
    protected View attachToSwipeBack(View view) {
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    /**
     * @param offset how far (a part of the width) the fragment below lags while this one is dragged
     */
    public void setParallaxOffset(float offset) {
        mSwipeBackLayout.setParallaxOffset(offset);
    }
}
