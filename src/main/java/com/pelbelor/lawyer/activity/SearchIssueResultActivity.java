/*
 * Shows the forum topics that match the query passed in the "q" extra, with q shown as the
 * screen's title. searchIssue sends q through WebApiHelper. A non-empty reply is handed to
 * loadView, which inflates one row per topic into a LinearLayout inside a pull-to-refresh scroll
 * view. The isRef flag links the two: pulling down sets it, and the next loadView clears the old
 * rows before adding the new ones. Tapping a row opens IssueDetailsActivity with that topic's id.
 * An empty reply or a network error ends the refresh instead.
 */
package com.pelbelor.lawyer.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.PictureGridAdapter;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.ForumHotTopicEN;

import java.util.List;

/**
 * 搜索结果
 */

public class SearchIssueResultActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mContentLayout;
    private ViewFinder viewFinder;

    private View mNoView;
    private String q = "";
    private String c_name = "";
    private String name = "";
    protected PullToRefreshScrollView pull;
    private TextView mEditText;
    /**
     * It is set only by pull-down and cleared by the next loadView. The first load just appends to
     * the empty layout.
     */
    private boolean isRef = false; // false--加载  true--刷新
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_issue_result_layout);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewFinder = new ViewFinder(this);
        // q must be read before findView, which puts it in the title.
        q = getIntent().getExtras().getString("q");
        findView();
        searchIssue(q);
    }

    public void findView() {
        mEditText = (TextView) viewFinder.find(R.id.search_title);
        mEditText.setText(q);
        mNoView = viewFinder.find(R.id.no_search_content);
        viewFinder.onClick(this, R.id.back_layout);

        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        pull = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
        // OnRefreshListener2 gives separate callbacks. Only pull-down does anything; pull-up is
        // left empty.
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRef = true;
                // Runs the same query on the field q again, so a refresh reloads the same results.
                searchIssue(q);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    public void searchIssue(String q) {
        WebApiHelper.searchIssue("http://www.app-host.example/Forum/search",
                q, 1, 20, new MyListener<List<ForumHotTopicEN>>() {
                    @Override
                    public void onResponse(List<ForumHotTopicEN> object) {
                        // A null or empty result drops the current items, shows the no-result view
                        // and ends the refresh; loadView is not called.
                        if (object != null && object.size() > 0) {
                            mNoView.setVisibility(View.GONE);
                            loadView(object);
                        } else {
                            mContentLayout.removeAllViews();
                            mNoView.setVisibility(View.VISIBLE);
                            pull.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After an error the rows already shown stay in place. Only the refresh
                        // indicator stops, and a toast appears.
                        pull.onRefreshComplete();
                        ToastUtil.show(R.string.network_error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.back_layout:
            finish();
            break;

        case R.id.item_forum_layout:
            ForumHotTopicEN res = (ForumHotTopicEN) v.getTag();
            Bundle b = new Bundle();
            b.putString("id", res.getId());
            IntentUtil.intent(SearchIssueResultActivity.this, b, IssueDetailsActivity.class, false);
            break;
        }
    }

    /**
     * Adds one row per topic. On a refresh it first clears the old rows: a pull-down that returns
     * 5 topics, after 3 were shown, leaves 5 rows, not 8.
     */
    public void loadView(List<ForumHotTopicEN> date) {
        try {
            if (isRef) {
                mContentLayout.removeAllViews();
                isRef = false;
            }
            for (ForumHotTopicEN re : date) {
                // Inflated with no parent, so the item root's layout params are applied only when
                // addView attaches it.
                View pictureItem = mLayoutInflater.inflate(R.layout.item_forum_list_layout, null);
                // The holder is local and never stored on the view. It only groups the lookups for
                // this row.
                MyViewHolder viewHolder = new MyViewHolder();

                viewHolder.mIocmImg = (ImageView) pictureItem
                        .findViewById(R.id.item_forum_img_id);
                viewHolder.mTitle = (TextView) pictureItem
                        .findViewById(R.id.item_forum_title_id);
                viewHolder.mContent = (TextView) pictureItem
                        .findViewById(R.id.item_forum_content_id);
                viewHolder.mFrom = (TextView) pictureItem
                        .findViewById(R.id.item_forum_from_id);
                viewHolder.mPl = (TextView) pictureItem
                        .findViewById(R.id.item_forum_pl_id);
                viewHolder.mZan = (TextView) pictureItem
                        .findViewById(R.id.item_forum_zan_id);
                viewHolder.mAddImgLayout = (GridView) pictureItem
                        .findViewById(R.id.grid_content);

                UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(),
                        viewHolder.mIocmImg);
                viewHolder.mTitle.setText(re.getTitle());
                viewHolder.mContent.setText(re.getContent());
                viewHolder.mFrom.setText(re.getCategory_name());
                // A null Plnum throws here and the exception is swallowed. A null or "" value
                // leaves the text view's layout default.
                try {
                    if (!re.getPlnum().equals("")) {
                        viewHolder.mPl.setText(re.getPlnum());
                    }
                } catch (Exception e) {
                }
                // The picture grid gets an adapter only when the topic has at least one image.
                // Otherwise it stays empty.
                if (re.getImg() != null && re.getImg().size() > 0) {
                    viewHolder.mAddImgLayout
                            .setAdapter(new PictureGridAdapter(
                                    SearchIssueResultActivity.this, re.getImg()));
                }
                viewHolder.mZan.setText(re.getDiggtop());
                // onClick reads the topic back from this tag. It only acts when the row's root id
                // is R.id.item_forum_layout.
                pictureItem.setTag(re);
                mContentLayout.addView(pictureItem);
                pictureItem.setOnClickListener(this);
            }
            // Stops the refresh indicator once all rows are added. Exceptions thrown inside the
            // loop are only logged.
            pull.onRefreshComplete();
        } catch (Exception e) {
            Log.e("搜索结果", "", e);
        }
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mFrom;
        TextView mPl;
        TextView mZan;
        GridView mAddImgLayout;
    }
}
