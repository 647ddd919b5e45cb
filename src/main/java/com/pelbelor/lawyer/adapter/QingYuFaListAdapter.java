/*
 * Shows HeadLinesEN entries as list rows with a title, a summary, a comment count and a picture.
 * Rows are reused through a holder kept in the view's plain tag, and each bind fills every field
 * from the entry at that position. Tapping a row puts the entry in a Bundle under "toutiao" and
 * opens MediumWebActivity, as HumorAdapter does.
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
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.webapi.responseEN.HeadLinesEN;

import java.util.List;

/**
 * 情与法列表adapter
 */
public class QingYuFaListAdapter extends BaseAdapter {
    List<HeadLinesEN> listDate = null;
    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;

    /**
     * Leaves listDate null, so setListDate must be called before the list first asks for getCount.
     */
    public QingYuFaListAdapter(Context context) {
        this.mContext = context;
    }

    public QingYuFaListAdapter(Context context, List<HeadLinesEN> listDate) {
        super();
        this.mContext = context;
        this.listDate = listDate;
    }

    /**
     * Only replaces the reference; notifyDataSetChanged is still needed to redraw.
     */
    public void setListDate(List<HeadLinesEN> listDate) {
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
        // A recycled view already holds its holder, so only the text and image are rebound.
        if (convertView != null) {
            myViewHolder = (MyViewHolder) convertView.getTag();
        } else {
            // This uses the item_headlines_list_layout layout, whose ids include a summary field
            // that HumorAdapter's layout lacks.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_headlines_list_layout, null);
            viewFinder = new ViewFinder(convertView);
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinder.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle = viewFinder.textView(R.id.head_item_title_id);
            myViewHolder.mContent = viewFinder.textView(R.id.head_item_content_id);
            myViewHolder.mComment = viewFinder.textView(R.id.header_item_comment_id);
            convertView.setTag(myViewHolder);
        }
        myViewHolder.mTitle.setText(listDate.get(position).getTitle());
        myViewHolder.mContent.setText(listDate.get(position).getSmalltext());
        // The count is joined with a fixed label, so 12 shows as "12评论".
        myViewHolder.mComment.setText(listDate.get(position).getPlnum() + "评论");
        UniversalImageLoaderHelper.displayImage(listDate.get(position).getTitlepic(), myViewHolder.mIocmImg);
        // A fresh listener is attached on every bind, so a recycled row never keeps its old
        // position's click.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The entry is read from listDate when tapped, so it comes from whatever list is
                // current at that moment.
                mBundle.putSerializable("toutiao", listDate.get(position));
                IntentUtil.intent(mContext, mBundle, MediumWebActivity.class, false);
            }
        });
        return convertView;
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mComment;

    }
}
