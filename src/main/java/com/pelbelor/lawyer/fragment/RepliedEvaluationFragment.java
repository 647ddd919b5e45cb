/*
 * Lists evaluations that have already been replied to, with one tappable row per entry inside a
 * pull-to-refresh scroll view. load fetches the list for the logged-in user's phone number. A
 * non-empty result goes to loadView; an empty one clears the rows and shows the empty-state view.
 * In both cases the count is reported to the hosting activity through
 * RepliedEvaluationFragmentListener. A pull-down sets isRef, so later loads clear the old rows
 * before adding new ones, and tapping a row opens EvaluationDetailsActivity for that entry.
 */
package com.pelbelor.lawyer.fragment;

import android.app.Activity;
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
import com.pelbelor.lawyer.activity.EvaluationDetailsActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.UnEvaluationEN;

import java.util.List;

/**
 * 已回复的评价
 */
public class RepliedEvaluationFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ViewFinder viewFinder;
    private PullToRefreshScrollView pull;
    private LinearLayout mContentLayout;//内容
    private LayoutInflater mLayoutInflater;
    private View noView;
    /**
     * False for the first load, which appends to the empty container. A pull-down sets it and
     * nothing here resets it, so every later load clears the rows first.
     */
    private boolean isRef = false;
    /**
     * Assigned in onAttach. It receives the entry count after each successful load, or 0 for an
     * empty result.
     */
    RepliedEvaluationFragmentListener repliedEvaluationFragmentListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The unanswered-evaluation fragment and row layouts are used, so the ids looked up below
        // must exist in them.
        view = inflater.inflate(R.layout.fragment_unanswered_evaluation_layout, null, false);
        viewFinder = new ViewFinder(view);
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

        WebApiHelper.getRepliedEvaluationList("http://www.legal-service.example/Lawyer/al_assesslist", LawyerApplication.getLoginInfo().getUserPhone(), new MyListener<List<UnEvaluationEN>>() {
            @Override
            public void onResponse(List<UnEvaluationEN> object) {
                if (object != null && object.size() > 0) {
                    loadView(object);
                    noView.setVisibility(View.GONE);
                    // Reports the list size, for example 5 for five returned evaluations.
                    repliedEvaluationFragmentListener.onRepliedEvaluationFragmentListener(object.size());
                } else {
                    // An empty or null result always clears the rows, whatever the value of isRef.
                    mContentLayout.removeAllViews();
                    repliedEvaluationFragmentListener.onRepliedEvaluationFragmentListener(0);
                    noView.setVisibility(View.VISIBLE);
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the existing rows stay, the empty-state view is shown and no count is
                // reported.
                noView.setVisibility(View.VISIBLE);
                pull.onRefreshComplete();
            }
        });
    }


    // 装载的 界面
    public void loadView(List<UnEvaluationEN> date) {
        // Skipping the clear on refresh would stack the new rows under the previous ones.
        if (isRef) {
            //清空View
            mContentLayout.removeAllViews();
        }
        for (UnEvaluationEN re : date) {
            View pictureItem = mLayoutInflater.inflate(R.layout.item_unanswered_evaluation_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.evaluation_title_text_id);
            viewHolder.mTypeImg = (ImageView) pictureItem.findViewById(R.id.evaluation_icon_img_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.evaluation_content_text_id);
            // A null or empty nickname sets a blank title, so the row never shows the layout's
            // placeholder text.
            if (re.getNickname() != null && !re.getNickname().equals("")) {
                viewHolder.mTitle.setText(re.getNickname());
            } else {
                viewHolder.mTitle.setText("");
            }
            viewHolder.mContent.setText(re.getContent());
            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(), viewHolder.mTypeImg);

            // The entry rides on the row's tag so onClick can recover it.
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            pictureItem.setOnClickListener(this);
        }
        pull.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only views with this id react, so the row layout's root must carry R.id.item_layout.
            case R.id.item_layout:
                UnEvaluationEN re = (UnEvaluationEN) view.getTag();
                Bundle bu = new Bundle();
                bu.putString("id", re.getId());
                // The details screen is started with the entry's id and with "isreply" set to
                // "no".
                bu.putString("isreply", "no");
                IntentUtil.intent(getActivity(), bu, EvaluationDetailsActivity.class, false);
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the hosting activity implements
        // RepliedEvaluationFragmentListener.
        repliedEvaluationFragmentListener = (RepliedEvaluationFragmentListener) activity;
    }

    public interface RepliedEvaluationFragmentListener {
        void onRepliedEvaluationFragmentListener(int number);
    }

    /**
     * Used only while loadView fills a row; it is not kept on the view.
     */
    class MyViewHolder {
        TextView mTitle;
        TextView mContent;
        ImageView mTypeImg;
    }

}
