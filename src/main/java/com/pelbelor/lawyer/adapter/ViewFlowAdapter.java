/*
 * Feeds an endless image carousel with CarouselImgEN entries. It reports Integer.MAX_VALUE pages
 * and maps each page position to an entry by modulo. Each bind loads the entry's big picture and
 * shows its title. It records the index in mNum, which getI exposes. Tapping a page opens
 * MediumWebActivity with a "url" value in the Bundle.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.MediumWebActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;

import java.util.List;

/**
 * ViewFlow滚动图adapter
 */
public class ViewFlowAdapter extends BaseAdapter {
    private List<CarouselImgEN> mAdList;
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView mTopText;
    /**
     * Holds the index from the most recent getView call, which is the last page bound and not
     * necessarily the one on screen.
     */
    private int mNum;//mAdList的角标
    public ViewFlowAdapter(Context context, List<CarouselImgEN> mAdList) {
        this.mContext = context;
        this.mAdList = mAdList;
        // The inflater comes from the application context, not from the context passed in.
        mInflater = (LayoutInflater) LawyerApplication.getmContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the list; call notifyDataSetChanged so the page count and contents follow it.
     */
    public void setList(List<CarouselImgEN> carouselImgEN) {
        this.mAdList = carouselImgEN;
    }
    public int getI(){
        return mNum;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the carousel scroll without end, and positions map back
        // to list entries by modulo. An empty list has no pages.
        return mAdList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return mAdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.header_viewpager_layout, null);
        }
        // There is no holder here, so both views are looked up with findViewById on every bind.
        mTopText = (TextView) convertView.findViewById(R.id.top_img_text);
        // Any exception while binding is swallowed, leaving a recycled page with its previous
        // image and title.
        try{
            // For example, with 5 images, position 12 shows entry 2. An empty list reports no
            // pages, so no page is bound with it.
            mNum= position%mAdList.size();
            UniversalImageLoaderHelper.newdisplayImg(mAdList.get(mNum).getBigpic(),
                    (ImageView) convertView.findViewById(R.id.header_imageview));
            mTopText.setText(mAdList.get(mNum).getTitle());
        }catch (Exception e){}

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modulo is redone at tap time, so it uses the list size current when the tap
                // happens.
                Bundle mBundle=new Bundle();
                    mBundle.putSerializable("url",mAdList.get(position%mAdList.size()).getId());
                // Same key as the line above, so the link URL replaces the id and is the value
                // left in the Bundle.
                mBundle.putSerializable("url",mAdList.get(position%mAdList.size()).getLinkurl());
                IntentUtil.intent(mContext,mBundle, MediumWebActivity.class,false);
            }
        });

        return convertView;
    }
}
