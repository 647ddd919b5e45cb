/*
 * Lists stored search texts, one text row per entry, reusing recycled rows through a holder kept
 * in the row's tag.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.db.entity.SearchHistorical;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史adapter
 */
public class SearchHistorListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty so the list shows no rows until setContent supplies data.
     */
    private List<SearchHistorical> list = new ArrayList<SearchHistorical>();
    /**
     * Shared field reassigned on every getView call; it only carries the holder for the row
     * currently being bound.
     */
    ViewHolder viewHolder;

    public SearchHistorListAdapter(Context mContext) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference and redraws; the list must not be null, because getCount
     * reads its size.
     */
    public void setContent(List<SearchHistorical> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A fresh row is inflated only when no recycled view is offered; its holder is stored
            // as the tag so later reuses skip the id lookup.
            convertView = mInflater.inflate(R.layout.item_search_history_layout, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.search_history_text_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(list.get(position).getSearchText());
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
