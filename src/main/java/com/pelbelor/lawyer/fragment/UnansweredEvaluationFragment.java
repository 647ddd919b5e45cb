/*
 * Lists evaluations fetched for the logged-in user's phone number and reports their count to the
 * host activity. onCreateView builds the view and calls load, which requests the whole list in one
 * call. A non-empty answer becomes rows through loadView; an empty one clears the rows and shows
 * the empty view. onAttach casts the activity to UnansweredEvaluationFragmentListener, and load's
 * callback passes it the row count, or 0. Pull-down sets isRef and reloads; pull-up does nothing.
 * Tapping a row opens EvaluationDetailsActivity with that evaluation's id.
 */
package com.pelbelor.lawyer.fragment;

import android.app.Activity;
import android.content.Context;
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

public class UnansweredEvaluationFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mContentLayout;
    /**
     * Empty-state view, shown when the list comes back empty or the request fails.
     */
    private View noView;
    private View view;
    private ViewFinder viewFinder;
    private LayoutInflater mLayoutInflater;
    private PullToRefreshScrollView pull;
    /**
     * Pull-down sets this so that loadView clears the old rows first. It is never reset, so every
     * load after the first pull-down replaces the rows.
     */
    private boolean isRef = false;
    /**
     * Host activity, cast in onAttach and called from load's callback.
     */
    UnansweredEvaluationFragmentListener unansweredEvaluationFragmentListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_unanswered_evaluation_layout, null, false);
        viewFinder = new ViewFinder(view);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        initView();
        load();
        return view;
    }

    public void initView() {
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        noView = viewFinder.find(R.id.no_search_content);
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
     * Needs a logged-in user. getLoginInfo() is dereferenced directly, so null login info throws
     * here before any request is sent.
     */
    public void load() {
        WebApiHelper.getUnansweredEvaluationList("http://www.lawapp.example/Lawyer/assesslist",
                LawyerApplication.getLoginInfo().getUserPhone(),
                new MyListener<List<UnEvaluationEN>>() {

                    @Override
                    public void onResponse(List<UnEvaluationEN> object) {
                        // For a non-empty list, rows are built, the empty view is hidden and the
                        // host gets the count; for example, 3 items report 3.
                        if (object != null && object.size() > 0) {
                            loadView(object);
                            noView.setVisibility(View.GONE);
                            unansweredEvaluationFragmentListener.onUnansweredEvaluationFragmentListener(object.size());
                        } else {
                            // An empty result drops the old rows and reports 0; it shows the empty
                            // view and ends the refresh spinner, as a network error does.
                            mContentLayout.removeAllViews();
                            unansweredEvaluationFragmentListener.onUnansweredEvaluationFragmentListener(0);
                            noView.setVisibility(View.VISIBLE);
                            pull.onRefreshComplete();
                        }
                    }

                    // On error, the old rows and the last reported count stay; only the empty view
                    // and the spinner change.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        noView.setVisibility(View.VISIBLE);
                        pull.onRefreshComplete();
                    }
                });
    }

    /**
     * With isRef false, rows are appended to whatever the layout already holds; the first load
     * starts from an empty layout.
     */
    public void loadView(List<UnEvaluationEN> date) {
        if (isRef) {
            mContentLayout.removeAllViews();
        }
        for (UnEvaluationEN re : date) {
            View pictureItem = mLayoutInflater
                    .inflate(R.layout.item_unanswered_evaluation_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.evaluation_title_text_id);
            viewHolder.mTypeImg = (ImageView) pictureItem.findViewById(R.id.evaluation_icon_img_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.evaluation_content_text_id);
            if ( re.getNickname() != null && !re.getNickname().equals("")) {
                viewHolder.mTitle.setText(re.getNickname());
            } else {
                // A missing or empty nickname shows no name.
                viewHolder.mTitle.setText("");
            }
            viewHolder.mContent.setText(re.getContent());
            // Loads the avatar by URL into the row's image.
            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(),viewHolder.mTypeImg);
            // The entity is stored as the tag so onClick can tell which evaluation was tapped.
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            pictureItem.setOnClickListener(this);
        }
        // Ends the pull spinner once all rows are in.
        pull.onRefreshComplete();

    }

    class MyViewHolder {
        TextView mTitle;
        ImageView mTypeImg;
        TextView mContent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Acts only when the tapped row's root id is item_layout. It sends the evaluation id
            // and isreply set to "is" as extras.
            case R.id.item_layout:
                UnEvaluationEN re = (UnEvaluationEN) view.getTag();
                Bundle bu = new Bundle();
                bu.putString("id", re.getId());
                bu.putString("isreply", "is");
                IntentUtil.intent(getActivity(), bu, EvaluationDetailsActivity.class, false);
                break;
        }
    }

    /**
     * The host activity must implement UnansweredEvaluationFragmentListener; any other activity
     * makes this cast throw ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.unansweredEvaluationFragmentListener = (UnansweredEvaluationFragmentListener) activity;
    }

    // 接口
    public interface UnansweredEvaluationFragmentListener {
        /**
         * Receives the number of rows in the latest non-empty list, or 0 for an empty one.
         */
        public void onUnansweredEvaluationFragmentListener(int number);
    }
}
