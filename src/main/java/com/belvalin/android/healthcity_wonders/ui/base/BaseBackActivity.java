/*
 * Base activity whose screens close by swiping from the left edge and use horizontal fragment
 * transitions. Each lifecycle callback is logged with the concrete subclass name, and all messages
 * go through log(), which checks canLogMsg(), so a subclass that returns false there silences
 * them.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvalin.android.healthcity_wonders.util.LogUtil;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class BaseBackActivity extends SwipeBackActivity {
    /**
     * Taken from getClass() at construction, so it names the running subclass rather than
     * BaseBackActivity.
     */
    private String TAG=getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The swipe edge is set after super.onCreate; only a drag starting at the left edge closes
        // the activity.
        super.onCreate(savedInstanceState);
        log(TAG+"------onCreate");

        // 设置左边缘滑动退出
        getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);

    }

    @Override
    protected void onStart() {
        super.onStart();
        log(TAG+"------onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log(TAG+"------onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log(TAG+"------onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        log(TAG+"------onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log(TAG+"------onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log(TAG+"------onRestart");
    }

    /**
     * Returns true here, so every lifecycle line is logged unless a subclass overrides it.
     */
    public boolean canLogMsg() {
        return true;
    }

    public void log(String msg) {
        if (canLogMsg()) {
            LogUtil.i(msg);
        }
    }

    /**
     * Delegates unchanged to SwipeBackActivity.
     */
    @Override
    public boolean swipeBackPriority() {
        return super.swipeBackPriority();
    }

    /**
     * 入栈动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();

    }


}
