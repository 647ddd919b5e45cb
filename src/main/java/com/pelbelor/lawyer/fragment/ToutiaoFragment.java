/*
 * Shows a headline feed: a carousel at the top and, below it, article rows built by hand into a
 * LinearLayout inside a pull-to-refresh scroll view. onCreateView shows a loading dialog, starts
 * the carousel request and asks for page 1 with 20 items. Pull-down reloads page 1 and replaces
 * the rows; pull-up asks for the next page and appends it. The refresh listener, loadDate's
 * callback and loadList share the index and isRef fields. Every answer path, whether rows, an
 * empty list or an error, ends the refresh and dismisses the dialog. Tapping a row passes its
 * HeadLinesEN entity to MediumWebActivity.
 */
package com.pelbelor.lawyer.fragment;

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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.MediumWebActivity;
import com.pelbelor.lawyer.adapter.ViewFlowAdapter;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.lawyer.utils.widget.CircleFlowIndicator;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.utils.widget.ViewFlow;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;
import com.pelbelor.lawyer.webapi.responseEN.HeadLinesEN;

import java.util.List;

public class ToutiaoFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Holds one inflated row per article; it is cleared only when isRef is set.
     */
    private LinearLayout mContentLayout;
    private LayoutInflater mLayoutInflater;
    /**
     * Overwritten for each row in loadList, so it only keeps the last row's views.
     */
    private MyViewHolder myViewHolder;
    private ViewFinder viewFinder;
    protected PullToRefreshScrollView mScrollView;
    private CircleFlowIndicator indic;// 点布局
    private ViewFlow loopViewPager;// 轮播图
    private ViewFlowAdapter mViewFlowAdapter;
    /**
     * Last page number requested, counted from 1.
     */
    private int index = 1;
    private SpotsDialog mDialog;
    /**
     * Pull-down sets this so that the next loadList replaces rows instead of appending; loadList
     * clears it again.
     */
    private boolean isRef = false;
    PullToRefreshListView mmm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_toutiao_layout, null, false);
        viewFinder = new ViewFinder(view);
        // Row inflater that loadList uses.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Created before initView, which shows it. loadDate's answer dismisses it, rows or not.
        mDialog = new SpotsDialog(getActivity());
        initView();
        loadTop();
        // A new view starts again from page 1. The field advances on pull-up.
        index = 1;
        loadDate(index, 20);
        return view;
    }

    public void initView() {
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        loopViewPager = (ViewFlow) view.findViewById(R.id.pager);
        indic = (CircleFlowIndicator) view.findViewById(R.id.point_group);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down always asks for page 1, resets index to it and sets isRef, so loadList
                // drops the current rows before adding the new ones.
                isRef = true;
                index = 1;
                loadDate(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up appends: with isRef false, the existing rows stay.
                isRef = false;
                // Advances index to the next page, then requests it.
                index++;
                loadDate(index, 20);
            }
        });
        mDialog.show();
    }

    /**
     * Same carousel setup as the home screen: only a non-empty image list attaches the adapter and
     * starts auto-play, and errors are ignored.
     */
    public void loadTop() {
        WebApiHelper.getTopImg("http://www.lawapp.example/App/turn_picture", new MyListener<List<CarouselImgEN>>() {

            @Override
            public void onResponse(List<CarouselImgEN> object) {
                if (object != null && object.size() > 0) {
                    mViewFlowAdapter = new ViewFlowAdapter(getActivity(), object);
                    loopViewPager.setAdapter(mViewFlowAdapter);
                    loopViewPager.setmSideBuffer(object.size()); // 实际图片张数
                    loopViewPager.setFlowIndicator(indic);
                    loopViewPager.setTimeSpan(3000);
                    loopViewPager.setSelection(3000); // 设置初始位置
                    loopViewPager.startAutoFlowTimer(); // 启动自动播放
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * The index parameter shadows the field, so each caller picks the page. num is the page size,
     * 20 at every call here. The callback sends non-empty pages to loadList.
     */
    public void loadDate(int index, int num) {
        WebApiHelper.getHeadLinesList("http://www.lawapp.example/App/turn_list", index, num, new MyListener<List<HeadLinesEN>>() {

            @Override
            public void onResponse(List<HeadLinesEN> object) {
                // Null or empty pages add no rows and only end the refresh and the dialog, as an
                // error does.
                if (object != null && object.size() > 0) {
                    loadList(object);
                } else {
                    mScrollView.onRefreshComplete();
                    mDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mScrollView.onRefreshComplete();
                mDialog.dismiss();
            }
        });
    }

    /**
     * Example: after a pull-down, isRef is true, so the 20 old rows are removed and the 20 new
     * ones added. A following pull-up leaves isRef false, and the next 20 rows go below them,
     * giving 40.
     */
    public void loadList(List<HeadLinesEN> object) {
        if (isRef) {
            mContentLayout.removeAllViews();
            isRef = false;
        }
        for (HeadLinesEN articlesEN : object) {
            View pictureItem = mLayoutInflater
                    .inflate(R.layout.item_headlines_list_layout, null);
            ViewFinder viewFinders=new ViewFinder(pictureItem);
            myViewHolder = new MyViewHolder();
            myViewHolder.mIocmImg = viewFinders.imageView(R.id.header_item_img_id);
            myViewHolder.mTitle = viewFinders.textView(R.id.head_item_title_id);
            myViewHolder.mContent = viewFinders.textView(R.id.head_item_content_id);
            myViewHolder.mComment = viewFinders.textView(R.id.header_item_comment_id);
            myViewHolder.mTitle.setText(articlesEN.getTitle());
            myViewHolder.mContent.setText(articlesEN.getSmalltext());
            // Shows the comment count followed by a fixed suffix.
            myViewHolder.mComment.setText(articlesEN.getPlnum() + "评论");
            UniversalImageLoaderHelper.displayImage(articlesEN.getTitlepic(), myViewHolder.mIocmImg);
            // The entity is stored as the row's tag so onClick can read it back without a
            // position.
            pictureItem.setTag(articlesEN);
            mContentLayout.addView(pictureItem);
            // Clicks reach onClick, which acts only if the row's root view has the id item_layout.
            pictureItem.setOnClickListener(this);
        }
        // Runs after all rows are added; it ends both the pull and the first-load dialog.
        mScrollView.onRefreshComplete();
        mDialog.dismiss();
    }

    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mComment;
    }

    @Override
    public void onClick(View view) {
        // Only item_layout rows respond, and their tag must be a HeadLinesEN or the cast throws.
        switch (view.getId()) {
            case R.id.item_layout:
                HeadLinesEN headLinesEN = (HeadLinesEN) view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("toutiao", headLinesEN);
                IntentUtil.intent(getActivity(), mBundle, MediumWebActivity.class, false);
                break;
        }
    }

}
