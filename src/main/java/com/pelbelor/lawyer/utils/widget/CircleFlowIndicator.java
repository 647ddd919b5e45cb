/*
 * Draws a centred row of mCount dots, the one at mCurrent in opaque white and the rest in
 * half-transparent white. onMeasure and onDraw both size the row with getDotsWidth, so the drawn
 * dots match the measured width; setCount therefore asks for a new layout, while setCurrent only
 * redraws.
 */
package com.pelbelor.lawyer.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点，当前页为实心白点
 */
public class CircleFlowIndicator extends View {
    private int mCount;
    private int mCurrent;
    private float mRadius;
    private float mSpacing;
    private Paint mActivePaint;
    private Paint mInactivePaint;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp: at density 2 the radius is 8px and the gap 16px.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 8 * density;
        mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mActivePaint.setColor(0xFFFFFFFF);
        mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInactivePaint.setColor(0x80FFFFFF);
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int position) {
        mCurrent = position;
        invalidate();
    }

    private float getDotsWidth() {
        // Dots plus the gaps between them; at density 2 with 3 dots this is 3*16 + 2*16 = 80px,
        // and 0 with no dots.
        return mCount == 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getDotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // x is the first dot's centre, shifted so the row sits in the middle of the padded area.
        float x = getPaddingLeft() + (contentWidth - getDotsWidth()) / 2 + mRadius;
        float y = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < mCount; i++) {
            // A mCurrent outside 0..mCount-1 leaves every dot inactive.
            canvas.drawCircle(x, y, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
