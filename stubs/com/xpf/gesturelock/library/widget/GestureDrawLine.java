/*
 * Stand-in for the gesture lock widget's GestureDrawLine (com.xpf.gesturelock.library.widget), not
 * the real library: written from its callers here. A 3x3 grid drawn by touch. The cells divide the
 * view's width and height equally, numbered 1-9 row by row; a cell is hit when a touch point comes
 * within a third of the cell's size of its centre. On release the hit cells' digits, in order, are
 * checked against the locked pattern.
 */
package com.xpf.gesturelock.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GestureDrawLine extends View {

    public interface GestureCallBack {
        void checkedSuccess();

        void checkedFail();
    }

    private final String mLockedPattern;
    private final boolean mGestureVisible;
    private final GestureCallBack mCallBack;
    private final List<Integer> mHits = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTouchX;
    private float mTouchY;

    public GestureDrawLine(Context context, String lockedPattern, boolean gestureVisible, GestureCallBack callBack) {
        super(context);
        mLockedPattern = lockedPattern;
        mGestureVisible = gestureVisible;
        mCallBack = callBack;
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    private float centreX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3;
    }

    private float centreY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3;
    }

    /**
     * Adds the cell (0-8) under the point to the pattern, once.
     */
    private void hit(float x, float y) {
        for (int cell = 0; cell < 9; cell++) {
            if (Math.abs(x - centreX(cell)) < getWidth() / 9f
                    && Math.abs(y - centreY(cell)) < getHeight() / 9f
                    && !mHits.contains(cell)) {
                mHits.add(cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHits.clear();
                hit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                hit(mTouchX, mTouchY);
                check();
                break;
            case MotionEvent.ACTION_CANCEL:
                mHits.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Nothing drawn (no cell hit) is not checked.
     */
    private void check() {
        if (mHits.isEmpty()) {
            return;
        }
        StringBuilder pattern = new StringBuilder();
        for (int cell : mHits) {
            pattern.append(cell + 1);
        }
        mHits.clear();
        if (mCallBack == null) {
            return;
        }
        if (pattern.toString().equals(mLockedPattern)) {
            mCallBack.checkedSuccess();
        } else {
            mCallBack.checkedFail();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        for (int cell = 0; cell < 9; cell++) {
            boolean hit = mGestureVisible && mHits.contains(cell);
            mPaint.setColor(hit ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY);
            mPaint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centreX(cell), centreY(cell), radius, mPaint);
        }
        if (!mGestureVisible || mHits.isEmpty()) {
            return;
        }
        mPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        for (int i = 1; i < mHits.size(); i++) {
            canvas.drawLine(centreX(mHits.get(i - 1)), centreY(mHits.get(i - 1)),
                    centreX(mHits.get(i)), centreY(mHits.get(i)), mPaint);
        }
        int last = mHits.get(mHits.size() - 1);
        canvas.drawLine(centreX(last), centreY(last), mTouchX, mTouchY, mPaint);
    }
}
