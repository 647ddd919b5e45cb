/*
 * Pages through a list of image paths, building a full-size ImageView for each created page,
 * loading it through the image-loader helper and sharing one click listener across pages.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览adapter
 */
public class DiaryPictureAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mPaths = new ArrayList<String>();
    private View.OnClickListener mOnClickListener;

    public DiaryPictureAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than a copy and asks the pager to refresh its page
     * count.
     */
    public void setmPaths(List<String> mPaths) {
        this.mPaths = mPaths;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only for pages created after this call, since existing pages keep the listener
     * they were built with.
     */
    public void setOnClick(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so a page matches its key only
     * by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(mOnClickListener);
        UniversalImageLoaderHelper.displayImage(mPaths.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
