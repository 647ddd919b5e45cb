/*
 * Pages horizontally through adapter views, keeping only the current item and its neighbours as
 * children, laid out one width apart so scrolling by plus or minus the width shows the next or
 * previous one. Touch drags move the scroll offset; on release snapTo animates to a page through
 * mScroller, stepped by mScrollRunnable on mHandler, and finishMove adds mMoveTo to
 * mCurrentPosition before resetViews rebuilds the children. mFlowRunnable steps forward every
 * mTimeSpan while attached; each touch cancels it and touchEnd starts a fresh wait.
 */
package com.pelbelor.lawyer.utils.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 轮播图：左右滑动翻页，startAutoFlowTimer 后每隔 mTimeSpan 自动翻到下一页
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    private int mCurrentPosition;
    /**
     * Adapter position of child 0; child i shows position mFirstLoaded + i.
     */
    private int mFirstLoaded;
    // 实际图片张数，圆点个数
    private int mSideBuffer = 1;
    private CircleFlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private Handler mHandler = new Handler();
    private Scroller mScroller;
    /**
     * Pending page step of -1, 0 or 1, applied when the scroll ends.
     */
    private int mMoveTo;
    private VelocityTracker mVelocityTracker;
    private float mDownX, mLastX;
    private boolean mDragging;
    private int mTouchSlop;
    private int mSnapVelocity;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    private Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            snapTo(1);
            // Reposts itself, so the step repeats until postFlow, touchDown or detaching removes
            // it.
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolling is stepped by reposting every 16 ms instead of through computeScroll; once
            // the scroller ends, the move is committed.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                mHandler.postDelayed(this, 16);
            } else {
                finishMove();
            }
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fling threshold of 500dp per second, which is 1000px/s at density 2.
        mSnapVelocity = (int) (500 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Old children are dropped first so views made by the previous adapter are not reused as
        // convertView by the new one.
        removeAllViewsInLayout();
        stopScroll();
        mCurrentPosition = 0;
        resetViews();
    }

    @Override
    public View getSelectedView() {
        // Index 0 at position 0, otherwise 1, since one previous neighbour is loaded.
        return getChildAt(mCurrentPosition - mFirstLoaded);
    }

    @Override
    public void setSelection(int position) {
        // Settles any animation first so its pending mMoveTo cannot shift the new position later.
        stopScroll();
        mCurrentPosition = position;
        resetViews();
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        updateIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        postFlow();
    }

    private void postFlow() {
        mHandler.removeCallbacks(mFlowRunnable);
        // Removing first keeps repeated calls from stacking timers; nothing is posted while
        // detached, and onAttachedToWindow calls this again.
        if (mAutoFlow && getWindowToken() != null) {
            mHandler.postDelayed(mFlowRunnable, mTimeSpan);
        }
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void resetViews() {
        ArrayList<View> recycled = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = getCount();
        // With no items the position becomes 0 and last becomes -1, so no child is built and a
        // null adapter is never asked for a view.
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, count - 1));
        mFirstLoaded = Math.max(mCurrentPosition - 1, 0);
        // Long math avoids overflow; with 5 items at position 4 this loads positions 3 and 4, and
        // at position 0 it loads positions 0 and 1.
        int last = (int) Math.min(mCurrentPosition + 1L, count - 1L);
        for (int p = mFirstLoaded; p <= last; p++) {
            // Current children are reused in order as convertView.
            View convertView = recycled.isEmpty() ? null : recycled.remove(0);
            View child = mAdapter.getView(p, convertView, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
        updateIndicator();
    }

    private void updateIndicator() {
        if (mIndicator != null && mSideBuffer > 0) {
            mIndicator.setCount(mSideBuffer);
            // With mSideBuffer 4 and position 6, dot 2 lights.
            mIndicator.setCurrent(mCurrentPosition % mSideBuffer);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Without an exact height the tallest child sets it (0 with no children); then every child
        // is remeasured at exactly that height.
        if (heightMode != MeasureSpec.EXACTLY) {
            int childHeightSpec = heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
                maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
            }
            height = maxHeight;
        }
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // With a width of 720px the previous child sits at -720, the current at 0 and the next
            // at 720.
            int left = (mFirstLoaded + i - mCurrentPosition) * width;
            getChildAt(i).layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEnd();
                break;
        }
        // Once horizontal movement passes the touch slop this returns true and takes the rest of
        // the gesture from the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    startDrag(x);
                }
                if (mDragging) {
                    // A finger moving left gives a positive dx, scrolling toward the next page.
                    dragBy((int) (mLastX - x));
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int offset = getScrollX();
                    // Goes to the next page if dragged past a third of the width (240px of 720) or
                    // flung left faster than mSnapVelocity, to the previous page in the mirror
                    // case, and otherwise back to the current one.
                    if (offset > getWidth() / 3 || velocity < -mSnapVelocity) {
                        snapTo(1);
                    } else if (offset < -getWidth() / 3 || velocity > mSnapVelocity) {
                        snapTo(-1);
                    } else {
                        snapTo(0);
                    }
                }
                touchEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    snapTo(0);
                }
                touchEnd();
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void touchDown(float x) {
        mDownX = x;
        mLastX = x;
        // A touch pauses auto-flow and commits any running animation at once, so the drag starts
        // from a settled page.
        mHandler.removeCallbacks(mFlowRunnable);
        stopScroll();
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragBy(int dx) {
        int scrollX = getScrollX() + dx;
        // There is no left overscroll at the first page and no right overscroll at the last;
        // otherwise the offset stays within one width either way.
        if (scrollX < 0 && mCurrentPosition == 0 || scrollX > 0 && mCurrentPosition >= getCount() - 1) {
            scrollX = 0;
        }
        scrollTo(Math.max(-getWidth(), Math.min(scrollX, getWidth())), 0);
    }

    private void touchEnd() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        postFlow();
    }

    private void snapTo(int direction) {
        stopScroll();
        long target = (long) mCurrentPosition + direction;
        // A step off either end becomes 0, so the view animates back to its current page.
        mMoveTo = target < 0 || target >= getCount() ? 0 : direction;
        // Before the first layout there is no width to animate across, so the move is committed at
        // once.
        if (getWidth() == 0) {
            finishMove();
            return;
        }
        mScroller.startScroll(getScrollX(), 0, mMoveTo * getWidth() - getScrollX(), 0, 300);
        mHandler.post(mScrollRunnable);
    }

    private void stopScroll() {
        // Only an unfinished animation is aborted and committed; abortAnimation jumps the scroller
        // to its end.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            finishMove();
        }
    }

    private void finishMove() {
        mHandler.removeCallbacks(mScrollRunnable);
        // A real step moves the position and rebuilds the children; a zero step only clears the
        // leftover offset.
        if (mMoveTo != 0) {
            mCurrentPosition += mMoveTo;
            mMoveTo = 0;
            resetViews();
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and settles any animation so no runnable keeps running after detaching.
        mHandler.removeCallbacks(mFlowRunnable);
        stopScroll();
    }
}
