/*
 * Lists the logged-in user's processed advisory requests as rows built by hand inside a
 * pull-to-refresh scroll view, and opens one when it is tapped. load fetches the list. A non-empty
 * result goes to loadView, which inflates one row per entry, tags the row with its entry and
 * routes taps to onClick; an empty result clears the rows and shows the empty-state view. Each
 * successful load reports a count to the hosting activity through
 * ProcessedAdvisoryFragmentListener. A pull-down or a "lawyer_update_advisory" broadcast sets
 * isRef and reloads, which makes loadView clear the old rows before it adds new ones.
 */
package com.pelbelor.lawyer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.AdvisoryDetailsActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.UntreatedAdvisoryEN;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 已处理的呼单
 */
public class ProcessedAdvisoryFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ViewFinder viewFinder;
    private PullToRefreshScrollView pull;
    private LinearLayout mContentLayout;//内容
    private LayoutInflater mLayoutInflater;
    private View noView;
    /**
     * Starts false, so the first load appends to the empty container. Once a pull-down or a
     * broadcast sets it, nothing here resets it, so every later load clears the old rows first.
     */
    private boolean isRef = false;
    /**
     * Set in onAttach from the hosting activity. It is called after each successful load with the
     * number of entries, or 0 when nothing came back.
     */
    ProcessedAdvisoryFragmentListener processedAdvisoryFragmentListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not taken from
        // container.
        view = inflater.inflate(R.layout.fragment_untreated_advisory_layout, null, false);
        viewFinder = new ViewFinder(view);
        // Kept so loadView can inflate one row for each entry.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        initView();
        load();
        return view;
    }

    public void initView() {
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        noView = viewFinder.find(R.id.no_search_content);

        //下拉刷新
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //数据刷新
                isRef = true;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {


            }
        });
    }

    public void load() {
        // The phone number from the login info selects whose processed requests the server
        // returns.
        WebApiHelper.getProcessedAdvisoryList("http://www.legal-service.example/Lawyer/my_ask_treated", LawyerApplication.getLoginInfo().getUserPhone(), new MyListener<List<UntreatedAdvisoryEN>>() {
            @Override
            public void onResponse(List<UntreatedAdvisoryEN> object) {
                if (object != null && object.size() > 0) {
                    loadView(object);
                    noView.setVisibility(View.GONE);
                    // The count equals the list size, so three returned entries report 3.
                    processedAdvisoryFragmentListener.onProcessedAdvisoryFragmentListener(object.size());
                } else {
                    // This branch always empties the container, whatever the value of isRef, and
                    // then reports 0.
                    mContentLayout.removeAllViews();
                    processedAdvisoryFragmentListener.onProcessedAdvisoryFragmentListener(0);
                    noView.setVisibility(View.VISIBLE);
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, rows that are already present are kept while the empty-state view is
                // made visible; no count is reported.
                noView.setVisibility(View.VISIBLE);
                pull.onRefreshComplete();
            }
        });
    }


    // 装载的 界面
    public void loadView(List<UntreatedAdvisoryEN> date) {
        // Without this check a refresh would add the new rows below the old ones and show
        // duplicates.
        if (isRef) {
            //清空View
            mContentLayout.removeAllViews();
        }
        for (UntreatedAdvisoryEN re : date) {
            // Each row is a new inflation with no parent. The holder is local to this loop pass
            // and only used to fill the row's views.
            View pictureItem = mLayoutInflater.inflate(R.layout.item_processed_advisory_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.unadvisory_title_text_id);
            viewHolder.mTypeImg = (ImageView) pictureItem.findViewById(R.id.unadvisory_type_img_id);
            viewHolder.mType = (TextView) pictureItem.findViewById(R.id.unadvisory_type_text_id);
            viewHolder.mTime = (TextView) pictureItem.findViewById(R.id.unadvisory_time_text_id);
            viewHolder.mStatusBg = (RelativeLayout) pictureItem.findViewById(R.id.unadvisory_status_bg);
            viewHolder.mStatusText = (TextView) pictureItem.findViewById(R.id.unadvisory_status_text_id);
            viewHolder.mTitle.setText(re.getTitle());
            viewHolder.mType.setText(re.getType());
            Log.e("咨询类型", "=" + re.getType());
            viewHolder.mTime.setText(re.getAddtime());
            // Status text is set only when it is non-empty. "已完成" and "已关闭" each get their own
            // background and text colour; any other status keeps the row's default styling but
            // still shows its text.
            if (re.getStatus() != null && !re.getStatus().equals("")) {
                if (re.getStatus().equals("已完成")) {
                    viewHolder.mStatusBg.setBackgroundResource(R.drawable.shape_processed_advisory_text_bg);
                    viewHolder.mStatusText.setTextColor(pictureItem.getResources().getColor(R.color.textblue));
                } else if (re.getStatus().equals("已关闭")) {
                    viewHolder.mStatusBg.setBackgroundResource(R.drawable.shape_unsteated_advisory_text_bg);
                    viewHolder.mStatusText.setTextColor(pictureItem.getResources().getColor(R.color.textrad));
                }
                viewHolder.mStatusText.setText(re.getStatus());
            }


            // The tag carries the entry so onClick can read it back from the tapped view without
            // an index lookup.
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            // onClick acts only when the tapped view's id is R.id.item_layout, so the row layout's
            // root must carry that id.
            pictureItem.setOnClickListener(this);
        }
        pull.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_layout:
                UntreatedAdvisoryEN en = (UntreatedAdvisoryEN) view.getTag();
                // Phone consultations ("电话咨询") open AdvisoryDetailsActivity with the id and an
                // "isProcessed" flag. Every other type stores the id and the flag in
                // LawyerApplication statics and opens a private chat with the entry's phone
                // number.
                if (en.getType().equals("电话咨询")) {
                    Bundle bu = new Bundle();
                    bu.putString("id", en.getId());
                    bu.putString("isProcessed", "is");
                    IntentUtil.intent(getActivity(), bu, AdvisoryDetailsActivity.class, false);
                } else {
                    if (LawyerApplication.getLoginInfo() != null) {
                        LawyerApplication.mId = en.getId();
                        LawyerApplication.isProcessed = "is";
                        // The chat starts only when login info exists and RongIM returns an
                        // instance; otherwise the tap does nothing.
                        if (RongIM.getInstance() != null) {
                            LawyerApplication.isIm = false;
                            RongIM.getInstance().startPrivateChat(getActivity(), en.getUserPhone(), "hello");
                        }
                    }


                }


                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity does not implement
        // ProcessedAdvisoryFragmentListener.
        processedAdvisoryFragmentListener = (ProcessedAdvisoryFragmentListener) activity;
    }

    public interface ProcessedAdvisoryFragmentListener {
        void onProcessedAdvisoryFragmentListener(int number);
    }

    /**
     * 创建广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen-off broadcasts are also registered and arrive here, but only
            // "lawyer_update_advisory" triggers the clearing reload.
            String _action = intent.getAction();
            if (_action != null && !_action.equals("")) {
                if (_action.equals("lawyer_update_advisory")) {//通知界面更新
                    isRef = true;
                    load();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("lawyer_update_advisory");
        myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the activity in onCreate and unregistered in onDestroy; the two calls must
        // stay paired, or unregisterReceiver fails or the receiver outlives the fragment.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(myIntentFilter));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Groups one row's views only while loadView fills them; it is never stored on the row.
     */
    class MyViewHolder {
        TextView mTitle;
        TextView mType;
        ImageView mTypeImg;
        TextView mTime;
        TextView mStatusText;
        View mStatusBg;
    }

}
