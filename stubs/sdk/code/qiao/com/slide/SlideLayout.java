package code.qiao.com.slide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Stand-in for code.qiao.com's SlideLayout, which cannot be had here: a horizontal row whose
 * first child fills the width and whose second child (the delete button) waits to its right. A
 * horizontal drag or fling scrolls the second child in or out; it ends on whichever side is
 * nearer, or the fling's. Item 0 shows the first child, item 1 the second.
 */
public class SlideLayout extends LinearLayout {

    private static final int DEFAULT_DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private VelocityTracker velocity;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private int currentItem;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
    }

    /**
     * Shows item 0 (the content) or 1 (the delete button), scrolling over the duration in
     * milliseconds; 0 jumps at once, null takes the default.
     */
    public void setCurrentItem(int index, Integer duration) {
        currentItem = index <= 0 ? 0 : 1;
        int target = currentItem == 0 ? 0 : range();
        scroller.forceFinished(true);
        int time = duration == null ? DEFAULT_DURATION : duration;
        if (time <= 0 || target == getScrollX()) {
            scrollTo(target, 0);
        } else {
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, time);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int padV = getPaddingTop() + getPaddingBottom();
        View content = getChildAt(0);
        View button = getChildAt(1);
        LayoutParams buttonParams = (LayoutParams) button.getLayoutParams();
        int contentWidth = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY);
        int buttonWidth = buttonParams.width >= 0
                ? MeasureSpec.makeMeasureSpec(buttonParams.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST);
        content.measure(contentWidth, childHeightSpec(heightMeasureSpec, padV, content));
        button.measure(buttonWidth, childHeightSpec(heightMeasureSpec, padV, button));
        // A child that matches the parent's height sets it only when the other one does too.
        boolean contentFills = content.getLayoutParams().height == LayoutParams.MATCH_PARENT;
        boolean buttonFills = buttonParams.height == LayoutParams.MATCH_PARENT;
        int tallest;
        if (contentFills == buttonFills) {
            tallest = Math.max(content.getMeasuredHeight(), button.getMeasuredHeight());
        } else {
            tallest = contentFills ? button.getMeasuredHeight() : content.getMeasuredHeight();
        }
        int height = resolveSize(tallest + padV, heightMeasureSpec);
        int exact = MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY);
        if (contentFills) {
            content.measure(contentWidth, exact);
        }
        if (buttonFills) {
            button.measure(buttonWidth, exact);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getChildAt(0);
        content.layout(left, top, left + content.getMeasuredWidth(),
                top + content.getMeasuredHeight());
        View button = getChildAt(1);
        LayoutParams params = (LayoutParams) button.getLayoutParams();
        int buttonLeft = content.getRight() + params.leftMargin;
        button.layout(buttonLeft, top, buttonLeft + button.getMeasuredWidth(),
                top + button.getMeasuredHeight());
        if (scroller.isFinished()) {
            scrollTo(currentItem == 0 ? 0 : range(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                track(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                track(ev, false);
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                track(ev, true);
                return getChildCount() >= 2;
            case MotionEvent.ACTION_MOVE:
                track(ev, false);
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    int x = Math.round(getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(range(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(ev, false);
                if (dragging) {
                    velocity.computeCurrentVelocity(1000);
                    float vx = velocity.getXVelocity();
                    int item;
                    if (Math.abs(vx) > minFling) {
                        item = vx < 0 ? 1 : 0;
                    } else {
                        item = getScrollX() > range() / 2 ? 1 : 0;
                    }
                    setCurrentItem(item, DEFAULT_DURATION);
                }
                dragging = false;
                velocity.recycle();
                velocity = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        scroller.forceFinished(true);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void track(MotionEvent ev, boolean restart) {
        if (velocity == null || restart) {
            if (velocity != null) {
                velocity.recycle();
            }
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
    }

    /** How far the row scrolls to show the second child whole. */
    private int range() {
        if (getChildCount() < 2) {
            return 0;
        }
        View button = getChildAt(1);
        LayoutParams params = (LayoutParams) button.getLayoutParams();
        return params.leftMargin + button.getMeasuredWidth() + params.rightMargin;
    }

    private static int childHeightSpec(int parentSpec, int padding, View child) {
        return getChildMeasureSpec(parentSpec, padding, child.getLayoutParams().height);
    }
}
