/*
 * Stand-in for ElasticDrawer of the FlowingDrawer library (com.mxn.soul:flowingdrawer-core), which
 * no registry here serves. Only what the app calls: the last child is the menu panel, shown over
 * the content when open; in bezel mode a drag from the left edge opens it. No elastic animation.
 */
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ElasticDrawer extends FrameLayout {

    public static final int TOUCH_MODE_BEZEL = 1;

    /** How far from the left edge, in dp, a drag must start in bezel mode. */
    private static final int BEZEL_SIZE_DP = 24;

    private int touchMode;
    private boolean dragging;
    private float downX;

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu().setVisibility(View.GONE);
    }

    private View menu() {
        return getChildAt(getChildCount() - 1);
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public boolean isMenuVisible() {
        return menu().getVisibility() == View.VISIBLE;
    }

    public void closeMenu() {
        menu().setVisibility(View.GONE);
    }

    public void toggleMenu() {
        menu().setVisibility(isMenuVisible() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return bezelDrag(event);
    }

    /** Also called where no child takes the touch, so that a drag over empty content opens too. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return bezelDrag(event) || dragging;
    }

    /** Follows a drag that starts at the left edge in bezel mode; true once it has opened the menu. */
    private boolean bezelDrag(MotionEvent event) {
        if (touchMode != TOUCH_MODE_BEZEL || isMenuVisible()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = downX <= BEZEL_SIZE_DP * getResources().getDisplayMetrics().density;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging && event.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = false;
                    toggleMenu();
                    return true;
                }
                return false;
            default:
                dragging = false;
                return false;
        }
    }
}
