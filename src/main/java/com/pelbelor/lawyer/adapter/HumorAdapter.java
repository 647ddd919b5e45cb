/*
 * Shows HeadLinesEN entries as list rows with a title, two count fields and a picture loaded from
 * a URL. Rows are reused through a holder kept in the view's plain tag. Tapping a row puts its
 * entry in a Bundle under "toutiao" and opens MediumWebActivity.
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
 * 幽默adapter
 */
public class HumorAdapter extends BaseAdapter {
    List<HeadLinesEN> listDate = null;
    private Context mContext;
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;

    /**
     * Leaves listDate null, so setListDate must run before the list asks for getCount, or getCount
     * throws.
     */
    public HumorAdapter(Context context) {
        this.mContext = context;
    }

    public HumorAdapter(Context context, List<HeadLinesEN> listDate) {
        super();
        this.mContext = context;
        this.listDate = listDate;
    }

    /**
     * Does not call notifyDataSetChanged; the caller has to.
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
        if (convertView != null) {
            // Only one tag is used here, so the untagged getTag is enough.
            myViewHolder = (MyViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_humor_layout, null);
            viewFinder = new ViewFinder(convertView);
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinder.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle = viewFinder.textView(R.id.head_item_title_id);
            myViewHolder.mComment = viewFinder.textView(R.id.pinglun_item_id);
            myViewHolder.mYuedu = viewFinder.textView(R.id.yuedu_item_id);
            convertView.setTag(myViewHolder);
        }
        myViewHolder.mTitle.setText(listDate.get(position).getTitle());
        myViewHolder.mComment.setText(listDate.get(position).getPlnum());
        myViewHolder.mYuedu.setText(listDate.get(position).getOnclick());
        UniversalImageLoaderHelper.displayImage(listDate.get(position).getTitlepic(), myViewHolder.mIocmImg);
        // A new listener is attached on each bind, replacing the one from the view's previous
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The entry is read when the row is tapped, so after a setListDate the tap sends
                // whatever is now at this index. QingYuFaListAdapter uses the same "toutiao" key.
                mBundle.putSerializable("toutiao", listDate.get(position));
                IntentUtil.intent(mContext, mBundle, MediumWebActivity.class, false);
            }
        });
        return convertView;
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mComment;
        TextView mYuedu;

    }
}
