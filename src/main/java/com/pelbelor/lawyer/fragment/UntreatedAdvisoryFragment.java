/*
 * Shows a pull-to-refresh list of untreated advisory entries for the logged-in user's phone number
 * and reports how many there are. onCreateView inflates and wires the views, then calls load,
 * which asks WebApiHelper for the list. A non-empty reply is drawn by loadView as one inflated row
 * per entry. The count (0 when there are none) goes to the host activity through the listener
 * captured in onAttach. A pull-down or a "lawyer_update_advisory" broadcast sets isRef and
 * reloads, so old rows are cleared before new ones are added.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public  class UntreatedAdvisoryFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ViewFinder viewFinder;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mContentLayout;
    private View noView; //列表中部 无 即显示
    private PullToRefreshScrollView pull;
    /**
     * When true, loadView removes existing rows before adding new ones. Pull-down and the
     * broadcast set it to true, and nothing here sets it back, so after the first refresh every
     * later load replaces the rows.
     */
    private boolean isRef = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_untreated_advisory_layout, null, false);
        viewFinder = new ViewFinder(view);
        // Inflater taken from the host activity, used by loadView to build one row layout per
        // entry.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        initView();
        // Runs after initView because the callbacks use pull, noView and mContentLayout, which
        // initView assigns.
        load();
        return view;
    }

    public void initView() {
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        noView = viewFinder.find(R.id.no_search_content);
        // Only pull-down does anything; the pull-up callback is left empty, so this list is never
        // paged.
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRef = true;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Assigned in onAttach by casting the host activity, so the host must implement the interface
     * or the cast throws ClassCastException.
     */
    UntreatedAdvisoryFragmentListener untreatedAdvisoryFragmentListener;

    public interface UntreatedAdvisoryFragmentListener{
        void onUntreatedAdvisoryFragmentListener(int nuber);
    }


    public void load() {
        // The request is keyed on the logged-in user's phone, so getLoginInfo() must be non-null
        // whenever load runs.
        WebApiHelper.getUntreatedAdvisoryList("http://www.legal-api.example/Lawyer/my_ask_untreated", LawyerApplication.getLoginInfo().getUserPhone(), new MyListener<List<UntreatedAdvisoryEN>>() {
            @Override
            public void onResponse(List<UntreatedAdvisoryEN> object) {
                // For example, three entries draw three rows, hide the empty view and report 3; a
                // null or empty list clears every row whatever isRef is, reports 0 and shows the
                // empty view.
                if (object != null && object.size() > 0) {
                    loadView(object);
                    noView.setVisibility(View.GONE);
                    untreatedAdvisoryFragmentListener.onUntreatedAdvisoryFragmentListener(object.size());
                } else {
                    mContentLayout.removeAllViews();
                    untreatedAdvisoryFragmentListener.onUntreatedAdvisoryFragmentListener(0);
                    noView.setVisibility(View.VISIBLE);
                    // On success loadView ends the refresh itself, so this branch and the error
                    // branch each end it separately.
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the empty view but leaves any rows already in the layout
                // in place.
                noView.setVisibility(View.VISIBLE);
                pull.onRefreshComplete();
            }
        });
    }


    /**
     * A holder is created per row and only used while that row is filled; it is never reused.
     */
    class MyViewHolder {
        TextView mTitle;
        ImageView mTypeImg;
        TextView mType;
        TextView mTime;
    }

    public void loadView(List<UntreatedAdvisoryEN> date) {
        if (isRef) {
            mContentLayout.removeAllViews();
        }
        // Each row is tagged with its entry so onClick can read it back without any list lookup.
        for (final UntreatedAdvisoryEN re : date) {
            final View pictureItem = mLayoutInflater.inflate(R.layout.item_untreated_advisory_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.unadvisory_title_text_id); //标题
            viewHolder.mTypeImg = (ImageView) pictureItem.findViewById(R.id.unadvisory_type_img_id); // 标签图片
            viewHolder.mType = (TextView) pictureItem.findViewById(R.id.unadvisory_type_text_id);  // 标签
            viewHolder.mTime = (TextView) pictureItem.findViewById(R.id.unadvisory_time_text_id);   //时间
            viewHolder.mTitle.setText(re.getTitle()); //标题
            viewHolder.mType.setText(re.getType());  // 标签说明
            viewHolder.mTime.setText(re.getAddtime()); //时间
            // Every type other than "图文咨询" gets the second icon, including the phone type checked
            // in onClick.
            if (re.getType().equals("图文咨询")) {   //标签分类显示
                viewHolder.mTypeImg.setImageResource(R.mipmap.wdzx_zxzx_icon);
            } else {
                viewHolder.mTypeImg.setImageResource(R.mipmap.wdzx_dhzx_icon);
            }
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            // onClick matches on R.id.item_layout, so the root of the row layout must carry that
            // id for taps to do anything.
            pictureItem.setOnClickListener(this);
        }
        pull.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_layout:
                UntreatedAdvisoryEN en = (UntreatedAdvisoryEN) v.getTag();
                // "电话咨询" entries open AdvisoryDetailsActivity with the entry id and isProcessed
                // "no"; every other type goes to a RongIM chat.
                if (en.getType().equals("电话咨询")) {
                    Bundle bu = new Bundle();
                    bu.putString("id", en.getId());
                    bu.putString("isProcessed", "no");
                    IntentUtil.intent(getActivity(), bu, AdvisoryDetailsActivity.class, false);
                } else{
                    if(LawyerApplication.getLoginInfo() != null){
                        // The entry id and the "no" flag are stored in shared static fields of
                        // LawyerApplication before the chat starts with the entry's user phone as
                        // target.
                        LawyerApplication.mId=en.getId();
                        LawyerApplication.isProcessed="no";
                        if (RongIM.getInstance() != null) {
                            LawyerApplication.isIm=false;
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
        // Captures the host as the count listener before any load can report to it.
        this.untreatedAdvisoryFragmentListener=(UntreatedAdvisoryFragmentListener)activity;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "lawyer_update_advisory" triggers a reload; screen-off and any other action are
            // ignored.
            if (action != null && !action.equals("")) {
                if (action.equals("lawyer_update_advisory")) {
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
        // Registered on the host activity in onCreate and unregistered in onDestroy, so the
        // receiver lives exactly as long as the fragment.
        this.getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(myIntentFilter));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
