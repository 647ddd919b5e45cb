/*
 * Shows a list of questions fetched from the server for the logged-in user's phone number, asking
 * for page 1 with up to 20 items. onCreateView inflates the page, wires the pull-to-refresh view
 * and starts the first load. A pull-down sets the refresh flag and loads again. A non-empty result
 * is turned into one inflated row per item in a vertical LinearLayout, and its size is reported to
 * the host activity. An empty or failed result shows the no-content view instead. Tapping a row
 * opens IssueDetailsActivity with that item's id, and the host must implement
 * AllIssueFragmentListener or attaching fails.
 */
package com.pelbelor.lawyer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.IssueDetailsActivity;
import com.pelbelor.lawyer.adapter.PictureGridAdapter;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.MyIssyeEN;

import java.util.List;

public class AllIssueFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from the activity's system service in onCreateView; loadView uses it to inflate every
     * row.
     */
    private LayoutInflater mLayoutInflater;

    private View view;
    private ViewFinder viewFinder;
    private LinearLayout mContentLayout;
    /**
     * Set to true by the first pull-down; from then on loadView clears the existing rows before
     * adding the new ones, while the first load appends to the layout as it is.
     */
    private boolean isRef = false;
    private PullToRefreshScrollView pull;
    /**
     * Empty-state view, shown when a load returns nothing or fails and hidden when rows arrive.
     */
    private View noView;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, which the SuppressLint covers; the fragment framework
        // attaches the returned view to the container itself.
        view = inflater.inflate(R.layout.fragment_grabissue_layout, null, false);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        viewFinder = new ViewFinder(view);
        // initView has to run before load, because the load callbacks use pull and noView, which
        // are assigned there.
        initView();
        load();
        return view;
    }

    public void initView() {
        pull = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        noView = viewFinder.find(R.id.no_search_content);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks; only the pull-down
        // triggers a reload.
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
     * Sends page 1 with a size of 20, so at most that many rows appear;
     * LawyerApplication.getLoginInfo() must return a logged-in user here or the call throws.
     */
    public void load() {
        WebApiHelper.getAllIssueList("http://lawyer.example/Lawyer/a_question",
                LawyerApplication.getLoginInfo().getUserPhone(), 1, 20, new MyListener<List<MyIssyeEN>>() {
                    @Override
                    public void onResponse(List<MyIssyeEN> object) {
                        // loadView ends the refresh indicator itself, so only the empty branch
                        // calls onRefreshComplete. For example, 5 items give 5 rows, a count of 5
                        // to the host, and a hidden empty view.
                        if (object != null && object.size() > 0) {
                            loadView(object);
                            // mListener is the host activity captured in onAttach, so the host
                            // learns how many questions arrived.
                            mListener.onAllIssueFragmentListener(object.size());
                            noView.setVisibility(View.GONE);
                        } else {
                            noView.setVisibility(View.VISIBLE);
                            pull.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        noView.setVisibility(View.VISIBLE);
                        pull.onRefreshComplete();
                    }
                });
    }

    /**
     * Builds one row per item, in list order; the holder only gathers the row's views while it is
     * filled and is not kept afterwards.
     */
    public void loadView(List<MyIssyeEN> date) {
        if (this.isRef) {
            mContentLayout.removeAllViews();
        }
        for (MyIssyeEN re : date) {
            // Inflated without a parent, so addView gives the row default LinearLayout parameters
            // rather than those of the XML root.
            View pictureItem = mLayoutInflater.inflate(R.layout.item_issue_list_layout, null);
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mIocmImg = (ImageView) pictureItem.findViewById(R.id.item_forum_img_id);
            viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.item_forum_title_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.item_forum_content_id);
            viewHolder.mFrom = (TextView) pictureItem.findViewById(R.id.item_forum_from_id);
            viewHolder.mPl = (TextView) pictureItem.findViewById(R.id.item_forum_pl_id);
            viewHolder.mZan = (TextView) pictureItem.findViewById(R.id.item_forum_zan_id);
            viewHolder.mAddImgLayout = (GridView) pictureItem.findViewById(R.id.grid_content);
            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(), viewHolder.mIocmImg);
            viewHolder.mTitle.setText(re.getTitle());
            viewHolder.mContent.setText(re.getContent());
            viewHolder.mFrom.setText(re.getCategory_name());
            // The comment count is set only when it is non-empty, so an empty value leaves the
            // layout's default text.
            if (!re.getPlnum().equals("")) {
                viewHolder.mPl.setText(re.getPlnum());
            }
            // The picture grid gets an adapter only when the item has at least one image;
            // otherwise it stays without an adapter.
            if (re.getImg() != null && re.getImg().size() > 0) {

                viewHolder.mAddImgLayout.setAdapter(new PictureGridAdapter(getActivity(), re.getImg()));
            }
            viewHolder.mZan.setText(re.getDiggtop());
            // The item is stored as the row's tag so onClick can recover which question was
            // tapped.
            pictureItem.setTag(re);
            mContentLayout.addView(pictureItem);
            // The click reaches the switch in onClick, which matches item_forum_layout, so the
            // row's root view must carry that id for taps to do anything.
            pictureItem.setOnClickListener(this);
        }
        // Ends the pull indicator once every row has been added.
        pull.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_forum_layout:
                // The tag was set to the item in loadView, so this cast holds for rows built
                // there.
                MyIssyeEN res = (MyIssyeEN) v.getTag();
                Bundle b = new Bundle();
                // Only the question id is passed on, under the key "id".
                b.putString("id", res.getId());
                IntentUtil.intent(getActivity(), b, IssueDetailsActivity.class, false);
                break;
        }
    }

    /**
     * Set in onAttach; the load callback uses it without a null check.
     */
    AllIssueFragmentListener mListener;

    /**
     * Contract the host activity implements to receive the number of questions loaded.
     */
    public interface AllIssueFragmentListener {
        public void onAllIssueFragmentListener(int shu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here, and the exception is rethrown
        // with the activity's description in its message.
        try {
            mListener = (AllIssueFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementOnArticleSelectedListener");
        }
    }

    /**
     * Groups the row's views while loadView fills them in.
     */
    private class MyViewHolder {
        TextView mTitle;
        ImageView mIocmImg;
        TextView mContent;
        TextView mFrom;
        TextView mPl;
        TextView mZan;
        GridView mAddImgLayout;
    }
}
