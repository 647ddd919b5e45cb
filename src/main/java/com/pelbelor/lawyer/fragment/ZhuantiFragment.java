/*
 * Builds the topic screen: an auto-scrolling image carousel, three category links and a paged
 * article list. onCreateView wires the views, then load fetches the carousel and loadDate(1, 20)
 * fetches the first page. A pull-down resets index to 1 with isRef true so the rows are replaced.
 * A pull-up sets isRef false and increments index so the next page is appended. Each row carries
 * its HeadLinesEN as a tag, and tapping it opens MediumWebActivity with that entry put into a
 * Bundle.
 */
package com.pelbelor.lawyer.fragment;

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
import com.pelbelor.lawyer.activity.HumorActivity;
import com.pelbelor.lawyer.activity.LawCommonActivity;
import com.pelbelor.lawyer.activity.MediumWebActivity;
import com.pelbelor.lawyer.activity.QingYuFaAvtivity;
import com.pelbelor.lawyer.adapter.ViewFlowAdapter;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.CircleFlowIndicator;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.utils.widget.ViewFlow;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;
import com.pelbelor.lawyer.webapi.responseEN.HeadLinesEN;

import java.util.List;

/**
 * 专题Fragment
 */
public class ZhuantiFragment extends Fragment implements View.OnClickListener {


    private ViewFinder viewFinder;
    private LinearLayout mLawCommonLayout;
    private LinearLayout mLawQingyufaLayout;
    private LinearLayout mContentLayout;
    private View view;

    //轮播图
    private CircleFlowIndicator indic;
    private ViewFlow loopViewPager;
    private ViewFlowAdapter mViewFlowAdapter;
    /**
     * Overwritten for every row in loadList, so it only ever holds the last row's views; rows are
     * never looked up through it later.
     */
    private MyViewHolder myViewHolder;

    private LayoutInflater mLayoutInflater;


    protected PullToRefreshScrollView mScrollView;//上拉下拉刷新

    public boolean isRef = false;//上拉下拉刷新标记

    /**
     * One-based page number. For example, the first load asks for page 1, and two pull-ups then
     * ask for pages 2 and 3.
     */
    private int index = 1;//服务器请求数据页数


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zhuanti_layout, null, false);
        viewFinder = new ViewFinder(view);


        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        findView();
        load();//轮播图加载
        // Reset before the first page because the fragment's fields outlive a recreated view, so a
        // new view always starts from page 1.
        index = 1;
        loadDate(index, 20);

        return view;
    }


    public void findView() {

        loopViewPager = (ViewFlow) view.findViewById(R.id.pager);
        indic = (CircleFlowIndicator) view.findViewById(R.id.point_group);


        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRef = true;
                index = 1;
                loadDate(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRef = false;
                // index advances before the request is sent and is not rolled back when the page
                // comes back empty or fails.
                index++;
                loadDate(index, 20);
            }
        });

        mLawCommonLayout = (LinearLayout) view.findViewById(R.id.law_common_id);
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
        viewFinder.onClick(this, new int[]{R.id.law_common_id});
        viewFinder.onClick(this, new int[]{R.id.law_qingyufa_id});
        viewFinder.onClick(this, new int[]{R.id.law_humor_id});
    }

  //轮播图

    public void load() {
        WebApiHelper.getTopImg("http://www.legal-api.example/App/zt_picture", new MyListener<List<CarouselImgEN>>() {
            @Override
            public void onResponse(List<CarouselImgEN> object) {
               // A null, empty or failed carousel reply leaves the pager without an adapter.
               if (object != null && object.size() > 0) {

                    mViewFlowAdapter = new ViewFlowAdapter(getActivity(), object); // 适配器
                    loopViewPager.setAdapter(mViewFlowAdapter); //适配器
                    // Tells the pager how many real images there are.
                    loopViewPager.setmSideBuffer(object.size()); // 实际图片张数
                    loopViewPager.setFlowIndicator(indic);
                    loopViewPager.setTimeSpan(3000L); //设置自动滚动间隔
                    loopViewPager.setSelection(3000);//设置初始位置
                    loopViewPager.startAutoFlowTimer();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

   //列表

    public void loadList(List<HeadLinesEN> object) {
        // isRef is false on the initial load and after a pull-up, so those rows are appended. Only
        // a pull-down clears the layout first.
        if (isRef) {
            mContentLayout.removeAllViews();
        }
        for (final HeadLinesEN en : object) {
            final View pictureItem = mLayoutInflater.inflate(R.layout.item_headlines_list_layout, null);
            myViewHolder = new MyViewHolder();
            ViewFinder viewFinders = new ViewFinder(pictureItem);
            myViewHolder.mIocmImg = viewFinders.imageView(R.id.header_item_img_id);//图片
            myViewHolder.mTitle = viewFinders.textView(R.id.head_item_title_id);//标题
            myViewHolder.mContent = viewFinders.textView(R.id.head_item_content_id); //说明内容
            myViewHolder.mComment = viewFinders.textView(R.id.header_item_comment_id);//评论数
            myViewHolder.mTitle.setText(en.getTitle()); //标题
            myViewHolder.mContent.setText(en.getSmalltext());  // 内容说明
            // Shows the comment count followed by the "评论" suffix.
            myViewHolder.mComment.setText(en.getPlnum() + "评论");//评论数
            UniversalImageLoaderHelper.displayImage(en.getTitlepic(), myViewHolder.mIocmImg);//图片展示
            pictureItem.setTag(en);
            mContentLayout.addView(pictureItem);
            pictureItem.setOnClickListener(this);
        }
        // Ends the refresh spinner on the success path; loadDate's other branches end it
        // otherwise, so every request stops the spinner.
        mScrollView.onRefreshComplete();
    }


    //文章列表
    public void loadDate(int page, int num) {
        WebApiHelper.getZhuantiList("http://www.legal-api.example/App/zt_list", page, num, new MyListener<List<HeadLinesEN>>() {
            @Override
            public void onResponse(List<HeadLinesEN> object) {
                // An empty page only stops the spinner and keeps the current rows, even after a
                // pull-down.
                if (object != null && object.size() > 0) {
                    loadList(object);
                } else {
                    mScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.law_qingyufa_id:// 情与法

                IntentUtil.intent(getActivity(), QingYuFaAvtivity.class);

                break;
            case R.id.law_humor_id://幽默法律

                IntentUtil.intent(getActivity(), HumorActivity.class);

                break;
            case R.id.law_common_id: //法律常识

                IntentUtil.intent(getActivity(), LawCommonActivity.class);

                break;

            // Matches only if the root of the row layout has the id item_layout; the tag set in
            // loadList supplies the entry.
            case R.id.item_layout:  //列表点击 跳转详情

                HeadLinesEN en = (HeadLinesEN) v.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("toutiao", en);
                IntentUtil.intent(getActivity(), mBundle, MediumWebActivity.class, false);

                break;
        }
    }
    /**
     * Holds one row's image, title, summary and comment views while loadList fills them.
     */
    class MyViewHolder {
        ImageView mIocmImg;
        TextView mTitle;
        TextView mContent;
        TextView mComment;
    }
}
