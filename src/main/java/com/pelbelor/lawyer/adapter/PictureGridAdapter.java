/*
 * Shows a grid of image sources given as strings, loading each one into an ImageView through
 * UniversalImageLoaderHelper. The constructor gets a LayoutInflater from the context's system
 * service and then calls setScreenWidth. That method builds two LayoutParams from
 * LawyerApplication.screenWidth, but getView only reuses cells through a plain-tag holder and
 * loads the image.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;

import java.util.List;

/**
 * 图片网格adapter
 */
public class PictureGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Each string is handed to displayImage as the source for one cell; a null list makes getCount
     * throw.
     */
    private List<String> lsit;
    ViewHolder viewHolder;
    private Context mContext;
    private FrameLayout.LayoutParams image_params; //view 的 高宽 设置
    private LinearLayout.LayoutParams view_params; //view 的 高宽 设置

    public PictureGridAdapter(Context mContext, List<String> lsit) {
        this.mContext = mContext;
        this.lsit = lsit;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sizes come from screenWidth at construction time, and calling setScreenWidth again
        // recomputes them.
        setScreenWidth();
    }


    @Override
    public int getCount() {
        return lsit.size();
    }

    @Override
    public Object getItem(int position) {
        return lsit.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        // Only new cells are inflated; recycled ones keep their holder and just get a new image.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_picture_grid, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.image_open_picture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /**
         * 显示图片
         */
        UniversalImageLoaderHelper.displayImage(lsit.get(position),
                viewHolder.img);

        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }

    /**
     * Public, so the sizes can be rebuilt if screenWidth changes after the adapter was created.
     */
    public void setScreenWidth() {
        image_params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);//按屏幕宽度的比例设置
        // A 1080 screen width gives 1080 / 5 - 10 = 206 pixels, a square about a fifth of the
        // width with a margin taken off.
        image_params.height = LawyerApplication.screenWidth / 5 - 10;
        image_params.width = LawyerApplication.screenWidth / 5 - 10;
        view_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view_params.height = LawyerApplication.screenWidth / 5 - 10;
        // The row spans the full screen width, while its height matches the 206 pixel image side.
        view_params.width = LawyerApplication.screenWidth;
    }
}
