/*
 * Shows a list of AllSectionEN entries as square grid cells, each with a name and an icon loaded
 * from a URL. The constructor sizes both the cell and the icon once, from
 * LawyerApplication.screenWidth. getView reuses cells through a holder kept under tag_1. It stores
 * the bound entry under tag_2, so the single click listener passed in can tell which entry was
 * tapped.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;

import java.util.List;

/**
 * 所有板块adapter
 */
public class AllSectionAdapter extends BaseAdapter {
    /**
     * Backing list used by every adapter method; if it is null, getCount throws a
     * NullPointerException.
     */
    List<AllSectionEN> listDate = null;
    private Context mContext;
    /**
     * Reassigned on every getView call, so it only points at the current cell during that call.
     */
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    private View.OnClickListener mOnClickListener;
    private AbsListView.LayoutParams view_params; //view 的 高宽 设置
    private LinearLayout.LayoutParams imagebtn_params; //view 的 高宽 设置

    public AllSectionAdapter(Context context, List<AllSectionEN> listDate, View.OnClickListener onClickListener) {
        super();
        this.mContext = context;
        this.listDate = listDate;
        this.mOnClickListener = onClickListener;
        imagebtn_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);//按屏幕宽度的比例设置
        // For example, a screen width of 1080 gives a 90 by 90 icon; the integer division drops
        // any remainder.
        imagebtn_params.height = LawyerApplication.screenWidth / 12;
        imagebtn_params.width = LawyerApplication.screenWidth / 12;
        view_params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);//按屏幕宽度的比例设置
        // With the same 1080 width, each cell is 270 by 270, so four cells fill the width.
        view_params.height = LawyerApplication.screenWidth / 4;
        view_params.width = LawyerApplication.screenWidth / 4;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void setListDate(List<AllSectionEN> listDate) {
        this.listDate = listDate;
    }


    @Override
    public int getCount() {
        return listDate.size();
    }

    @Override
    public Object getItem(int position) {
        return listDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored under a keyed tag rather than the plain tag, which leaves tag_2
        // free for the entry.
        if (convertView != null) {
            myViewHolder = (MyViewHolder) convertView.getTag(R.id.tag_1);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allsections_layout, null);
            viewFinder = new ViewFinder(convertView);
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinder.imageView(R.id.iconimage_id);
            myViewHolder.mName = viewFinder.textView(R.id.name_id);
            convertView.setTag(R.id.tag_1, myViewHolder);
        }
        // Written on every bind, so a recycled cell always carries its current entry, never the
        // one from an earlier position.
        convertView.setTag(R.id.tag_2, listDate.get(position));
        myViewHolder.mName.setText(listDate.get(position).getName());
        UniversalImageLoaderHelper.displayImage(listDate.get(position).getCapic(), myViewHolder.mIocmImg);
        // The same LayoutParams instance is set on every icon, so changing it would resize all
        // icons at once.
        myViewHolder.mIocmImg.setLayoutParams(imagebtn_params);
        // Every cell shares one listener, which can only tell cells apart by reading tag_2.
        convertView.setOnClickListener(mOnClickListener);
        convertView.setLayoutParams(view_params);
        return convertView;
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mName;

    }
}
