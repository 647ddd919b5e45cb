/*
 * Shows LawyerNoticeEN entries as rows with an avatar, a nickname, a time and a title. A tap is
 * checked when it happens. A logged-in user with a RongIM instance gets a private chat with the
 * entry's phone number. Before the chat starts, two static fields in LawyerApplication are set and
 * a "lawyer_update_message_hide" broadcast is sent. Without a login, the user sees a toast and is
 * sent to LoginActivity.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.LoginActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.webapi.responseEN.LawyerNoticeEN;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 通知列表adapter
 */
public class NoticeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Fixed at construction with no setter, so later changes must be made to this same list
     * object, followed by notifyDataSetChanged.
     */
    private List<LawyerNoticeEN> list;
    ViewHolder viewHolder;
    ViewFinder viewFinder;

    public NoticeAdapter(Context mContext, List<LawyerNoticeEN> list) {
        this.mContext = mContext;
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

        if (convertView == null) {
            // Inflating with a null parent drops any layout_ attributes on the root element of the
            // XML layout.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_notice_list_layout, null);
            viewHolder = new ViewHolder();
            viewFinder = new ViewFinder(convertView);
            viewHolder.mIcon = (ImageView) viewFinder.find(R.id.item_notice_img);
            viewHolder.mNickName = (TextView) viewFinder.find(R.id.item_notice_nickname);
            viewHolder.mTime = (TextView) viewFinder.find(R.id.item_notice_time);
            viewHolder.mContent = (TextView) viewFinder.find(R.id.item_notice_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar goes through the plural displayImages helper, unlike the other adapters here,
        // which use displayImage.
        UniversalImageLoaderHelper.displayImages(list.get(position).getHeadPhoto(), viewHolder.mIcon);
        viewHolder.mNickName.setText(list.get(position).getNickname());
        viewHolder.mTime.setText(list.get(position).getAddtime());
        viewHolder.mContent.setText(list.get(position).getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked at tap time, so logging in after the row was drawn still lets
                // the chat open.
                if (LawyerApplication.getLoginInfo() != null) {

                    // If RongIM has no instance, a logged-in tap does nothing at all.
                    if (RongIM.getInstance() != null) {
                        // These are static fields in LawyerApplication, visible to any code that
                        // reads them once the chat starts.
                        LawyerApplication.isIm = true;
                        LawyerApplication.userPhone = list.get(position).getUserPhone();
                        // The entry's phone number serves as the chat target's id, with an empty
                        // string as the title.
                        RongIM.getInstance().startPrivateChat(mContext, list.get(position).getUserPhone(), "");
                        // The broadcast has only an action, so every receiver registered for
                        // "lawyer_update_message_hide" gets it.
                        Intent intent = new Intent(
                                "lawyer_update_message_hide");
                        LawyerApplication.getmContext().sendBroadcast(
                                intent);
                    }
                } else {
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(mContext, LoginActivity.class);
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView mIcon;
        TextView mNickName;
        TextView mTime;
        TextView mContent;
    }
}
