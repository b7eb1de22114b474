/*
 * Stand-in for the gesture lock widget's GestureLockView (com.xpf.gesturelock.library.widget), not
 * the real library: written from its callers here. Built with its settings, it puts a
 * GestureDrawLine (the 3x3 pattern grid) into a container.
 */
package com.xpf.gesturelock.library.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GestureLockView {
    private final Context mContext;
    private final boolean mGestureVisible;
    private final String mLockedPattern;
    private final GestureDrawLine.GestureCallBack mCallBack;
    private GestureDrawLine mDrawLine;

    private GestureLockView(Builder builder) {
        mContext = builder.context;
        mGestureVisible = builder.gestureVisible;
        mLockedPattern = builder.lockedPattern;
        mCallBack = builder.callBack;
    }

    /**
     * Adds the pattern grid to the container, filling it.
     */
    public void initView(ViewGroup container) {
        mDrawLine = new GestureDrawLine(mContext, mLockedPattern, mGestureVisible, mCallBack);
        container.addView(mDrawLine, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final Context context;
        private boolean gestureVisible = true;
        private String lockedPattern = "";
        private GestureDrawLine.GestureCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param visible whether the lines of the drawn pattern are shown
         */
        public Builder setGestureVisible(boolean visible) {
            gestureVisible = visible;
            return this;
        }

        /**
         * @param pattern the right pattern: the digits 1-9 of its cells in order
         */
        public Builder setLockedPattern(String pattern) {
            lockedPattern = pattern;
            return this;
        }

        public Builder setGestureListener(GestureDrawLine.GestureCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public GestureLockView create() {
            return new GestureLockView(this);
        }
    }
}
