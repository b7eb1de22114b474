/*
 * Handles GestureDrawLine's check results by reading and changing GestureLoginActivity's fields
 * directly; it keeps no state of its own.
 */
package com.belvalin.android.healthcity_wonders.ui.gesture.view;

import com.xpf.gesturelock.library.widget.GestureDrawLine;

/**
 * The gesture lock's answer: the right pattern logs in with the saved account; each wrong one is
 * counted and tvTips tells the attempts left; past maxErrorCount the screen goes to native login.
 */
class GestureListener implements GestureDrawLine.GestureCallBack {
    private final GestureLoginActivity activity;

    GestureListener(GestureLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkedSuccess() {
        activity.getPresenter().login(activity.userName, activity.password);
    }

    @Override
    public void checkedFail() {
        activity.errorCount++;
        if (activity.errorCount > activity.maxErrorCount) {
            activity.gotoNativeLogin();
        } else {
            // The +1 counts the attempt about to be made. With maxErrorCount 5 and errorCount 1
            // the tip says 5 left, and errorCount 5 says 1. The sixth wrong pattern goes to native
            // login.
            int left = activity.maxErrorCount - activity.errorCount + 1;
            activity.tvTips.setText("手势密码错误，还可以再输入" + left + "次");
        }
    }
}
