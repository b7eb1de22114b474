/*
 * Stand-in for Fragmentation's SwipeBackLayout (me.yokeyword.fragmentation), not the real library:
 * written from its callers here. Wraps a fragment's view (or an activity's content); a drag from
 * the chosen edge moves the content along and reports the scrolled percent to the listeners.
 * Released past CLOSE_PERCENT of the width it slides out and pops the fragment (or finishes the
 * activity), else it slides back. While a fragment is dragged, the one below shows through,
 * shifted by the parallax offset.
 */
package me.yokeyword.fragmentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final float CLOSE_PERCENT = 0.4f;

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private final int mEdgeSize;
    private final int mTouchSlop;
    private int mEdgeFlags = EDGE_LEFT;
    private boolean mEnable = true;
    private float mParallaxOffset;

    private SupportFragment mFragment;
    private SwipeBackActivity mActivity;
    private View mContent;

    private int mTrackingEdge;
    private float mDownX;
    private boolean mDragging;
    private View mBelow;
    private int mBelowVisibility;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param orientation EDGE_LEFT, EDGE_RIGHT or EDGE_ALL
     */
    public void setEdgeOrientation(int orientation) {
        mEdgeFlags = orientation;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }

    /**
     * Puts the fragment's view inside this layout, which becomes the fragment's view.
     */
    public void attachToFragment(SupportFragment fragment, View view) {
        mFragment = fragment;
        mContent = view;
        removeAllViews();
        addView(view);
    }

    /**
     * Moves the activity's content under this layout, inside the window's decor.
     */
    public void attachToActivity(SwipeBackActivity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    private boolean canSwipe() {
        if (!mEnable || mContent == null) {
            return false;
        }
        if (mFragment != null) {
            // A fragment goes back by popping: only while something lies below it.
            return mFragment.getFragmentManager() != null
                    && mFragment.getFragmentManager().getBackStackEntryCount() > 1;
        }
        return mActivity.swipeBackPriority();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mTrackingEdge = 0;
            mDownX = ev.getX();
            if (canSwipe()) {
                if ((mEdgeFlags & EDGE_LEFT) != 0 && mDownX < mEdgeSize) {
                    mTrackingEdge = EDGE_LEFT;
                } else if ((mEdgeFlags & EDGE_RIGHT) != 0 && mDownX > getWidth() - mEdgeSize) {
                    mTrackingEdge = EDGE_RIGHT;
                }
            }
            if (mTrackingEdge != 0) {
                for (OnSwipeListener l : mListeners) {
                    l.onEdgeTouch(mTrackingEdge);
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTrackingEdge == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (mDragging) {
                    float dx = ev.getX() - mDownX;
                    scrollContent(mTrackingEdge == EDGE_LEFT ? Math.max(0, dx) : Math.min(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Only the dragged distance decides here. Fragmentation's layout also closes
                    // on a fling toward the far edge, however short the drag.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(mContent.getTranslationX()) > getWidth() * CLOSE_PERCENT;
                    settle(close);
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (mTrackingEdge == 0 || mDragging || Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
            return;
        }
        mDragging = true;
        mBelow = viewBelow();
        if (mBelow != null) {
            mBelowVisibility = mBelow.getVisibility();
            mBelow.setVisibility(VISIBLE);
        }
        dragStateChange(STATE_DRAGGING);
    }

    /**
     * The view of the fragment added just before this one in the same manager, or null.
     */
    private View viewBelow() {
        if (mFragment == null) {
            return null;
        }
        List<Fragment> fragments = mFragment.getFragmentManager().getFragments();
        int i = fragments.indexOf(mFragment);
        return i > 0 ? fragments.get(i - 1).getView() : null;
    }

    private void scrollContent(float x) {
        mContent.setTranslationX(x);
        float percent = getWidth() == 0 ? 0 : Math.abs(x) / getWidth();
        if (mBelow != null) {
            float sign = mTrackingEdge == EDGE_LEFT ? -1 : 1;
            mBelow.setTranslationX(sign * mParallaxOffset * getWidth() * (1 - percent));
        }
        for (OnSwipeListener l : mListeners) {
            l.onDragScrolled(percent);
        }
    }

    private void settle(final boolean close) {
        float target = close ? (mTrackingEdge == EDGE_LEFT ? getWidth() : -getWidth()) : 0;
        final View below = mBelow;
        final int belowVisibility = mBelowVisibility;
        dragStateChange(STATE_SETTLING);
        ValueAnimator animator = ValueAnimator.ofFloat(mContent.getTranslationX(), target);
        animator.addUpdateListener(a -> scrollContent((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBelow = null;
                dragStateChange(STATE_IDLE);
                if (below != null) {
                    below.setTranslationX(0);
                    if (!close) {
                        below.setVisibility(belowVisibility);
                    }
                }
                if (close && mFragment != null) {
                    mFragment.pop();
                } else if (close) {
                    mActivity.finish();
                }
            }
        });
        animator.start();
    }

    private void dragStateChange(int state) {
        for (OnSwipeListener l : mListeners) {
            l.onDragStateChange(state);
        }
    }
}
