/*
 * Shows hot-search rows whose data are HashMaps holding a "content" value. That value is either an
 * AllSectionEN or a String. getView first treats the value as an AllSectionEN and shows its name.
 * Any exception sends it to the String path instead. Rows are reused through a holder under tag_1,
 * and the row's map is stored under tag_2.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热门搜索adapter
 */
public class SearchHotAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Each map must have a "content" key holding either an AllSectionEN or a String for getView to
     * show text.
     */
    private ArrayList<HashMap<String, Object>> list;
    ViewHolder viewHolder;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public SearchHotAdapter(Context mContext, View.OnClickListener onClickListener, ArrayList<HashMap<String, Object>> list) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        this.mOnClickListener = onClickListener;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {

        if (convertView != null) {
            // Keyed tags are used so tag_2 can carry the row's map alongside the holder.
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_1);
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_allmokuai_layout, null);
            viewHolder.textView = ((TextView) convertView.findViewById(R.id.select_id));
            viewHolder.view = convertView.findViewById(R.id.item_bg);
            convertView.setTag(R.id.tag_1, viewHolder);
        }
        // A String value fails the cast with a ClassCastException, so the catch block handles
        // plain search terms.
        try {
            AllSectionEN mallSections = (AllSectionEN) list.get(position).get("content");
            viewHolder.textView.setText(mallSections.getName());

        } catch (Exception e) {
            String mHotSearch = (String) list.get(position).get("content");
            viewHolder.textView.setText(mHotSearch);
        }
        // Set on each bind, so code reading tag_2 from a recycled row gets the map for its current
        // position.
        convertView.setTag(R.id.tag_2, list.get(position));

        return convertView;
    }

    /**
     * Public, with public fields, so code outside this adapter can reach the text view and the
     * background view item_bg.
     */
    public class ViewHolder {
        public TextView textView;
        public View view;
    }
}
