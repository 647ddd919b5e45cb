/*
 * Wraps a ListView under a hidden text header and turns a downward drag that starts with the list
 * at its top into a refresh request. onInterceptTouchEvent takes over the gesture once checkPull
 * sets mPulling; onTouchEvent then updates the header prompt and, on release past
 * mRefreshDistance, sets mRefreshing and calls onRefresh. The caller must then call
 * onRefreshComplete, since no new pull starts while mRefreshing is set.
 */
package com.pelbelor.lawyer.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新的列表：列表在顶部时下拉超过一定距离松开，回调 onRefresh
 */
public class PullDownListView extends LinearLayout {
    public ListView mListView;
    private TextView mHeaderView;
    private OnRefreshListioner mRefreshListioner;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private int mTouchSlop;
    private int mRefreshDistance;

    public interface OnRefreshListioner {
        void onRefresh();

        void onLoadMore();
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A release must come more than 60dp below the down point to refresh, which is 180px at
        // density 3.
        mRefreshDistance = (int) (60 * density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        mHeaderView.setTextColor(0xFF666666);
        mHeaderView.setVisibility(View.GONE);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        // Height 0 with weight 1 gives the list all the space left under the header.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setRefreshListioner(OnRefreshListioner listioner) {
        mRefreshListioner = listioner;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
    }

    private boolean isListAtTop() {
        if (mListView.getChildCount() == 0) {
            return true;
        }
        // An empty list counts as at the top; otherwise item 0 must be the first visible one, with
        // its top not above the list's top padding.
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    private void checkPull(float y) {
        // A pull begins at most once per gesture, never during a refresh, and only after moving
        // down past the touch slop with the list at its top.
        if (!mPulling && !mRefreshing && y - mDownY > mTouchSlop && isListAtTop()) {
            mPulling = true;
            mHeaderView.setText("下拉刷新");
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev.getY());
                break;
        }
        // Returning true once pulling takes the rest of the gesture from the ListView, so later
        // moves arrive in onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(y);
                if (mPulling) {
                    mHeaderView.setText(y - mDownY > mRefreshDistance ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Only an ACTION_UP past the distance with a listener set starts a refresh; a
                    // cancel or a short pull just hides the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && y - mDownY > mRefreshDistance
                            && mRefreshListioner != null) {
                        mRefreshing = true;
                        mHeaderView.setText("正在刷新…");
                        mRefreshListioner.onRefresh();
                    } else {
                        mHeaderView.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Always consuming keeps move and up events coming even when no child took the down event.
        return true;
    }
}
