/*
 * Builds a law-tips screen from three independent web requests: a top image carousel, a list of
 * tip rows, and one daily item with its picture. onCreate shows a loading dialog, binds the views,
 * then fires all three requests. Only the list request's callbacks close that dialog and end the
 * pull-to-refresh spinner. A pull-down sets isRef and repeats the list and daily requests, but not
 * the carousel, so loadView can replace the old rows. Taps go through onClick, which picks the
 * case by view id and reads the clicked entry from the view's tag.
 */
package com.pelbelor.lawyer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.ViewFlowAdapter;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.lawyer.utils.view.PercentLinearLayout;
import com.pelbelor.lawyer.utils.widget.CircleFlowIndicator;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.utils.widget.ViewFlow;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;
import com.pelbelor.lawyer.webapi.responseEN.EveryDayNewsEN;
import com.pelbelor.lawyer.webapi.responseEN.LawCommonEN;

import java.util.List;

/**
 * 法律常识
 */
public class LawCommonActivity extends BaseActivity implements View.OnClickListener {
    ViewFinder viewFinder;
    private LinearLayout mContentLayout;
    private LayoutInflater mLayoutInflater;
    private ViewFlow loopViewPager;
    private ViewFlowAdapter mViewFlowAdapter;
    private CircleFlowIndicator indic;
    private SpotsDialog mDialog;
    private PullToRefreshScrollView pull;
    /**
     * Set only by a pull-down and cleared by loadView. It makes the next successful list response
     * replace the existing rows instead of appending to them. If that response is empty or fails,
     * the flag stays set until a later loadView.
     */
    private boolean isRef = false;
    private ImageView mEveryImg, mFenxiang;
    private PercentLinearLayout everyLayout;
    private TextView everyTitle, everyYuedu, everyPl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawcommon_layout);
        mDialog = new SpotsDialog(this);
        // The dialog is shown before any request starts. It is dismissed only from the list
        // request's paths: empty result, error, or loadView.
        mDialog.show();
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        // loadView uses this inflater to create one row per list entry.
        mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();
        loadTop();
        loadContent();
        getEveryDay();
    }

    /**
     * 控件初始化
     */
    public void findView() {
        pull = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The flag must be set before loadContent runs so that its response clears the old
                // rows.
                isRef = true;
                loadContent();
                getEveryDay();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        everyTitle = (TextView) viewFinder.find(R.id.head_item_title_id);
        everyYuedu = (TextView) viewFinder.find(R.id.head_item_content_id);
        everyPl = (TextView) viewFinder.find(R.id.head_item_content_ids);
        mFenxiang = (ImageView) viewFinder.find(R.id.everyday_fenxiang);
        mEveryImg = (ImageView) viewFinder.find(R.id.header_item_img_id);
        everyLayout = (PercentLinearLayout) viewFinder.find(R.id.everyday_layout_id);
        viewFinder.onClick(this, new int[]{R.id.header_item_img_id});
        loopViewPager = (ViewFlow) findViewById(R.id.pager);
        indic = (CircleFlowIndicator) findViewById(R.id.point_group);
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        viewFinder.onClick(this, new int[]{R.id.everyday_layout_id});
        viewFinder.onClick(this, new int[]{R.id.everyday_fenxiang});
        mContentLayout = (LinearLayout) viewFinder.find(R.id.law_common_content_layout);
    }

    /**
     * 加载顶部轮播图
     */
    public void loadTop() {
        WebApiHelper.getTopImg("http://www.lawapp.example/App/flcs_picture", new MyListener<List<CarouselImgEN>>() {
            @Override
            public void onResponse(List<CarouselImgEN> object) {
                // A null or empty list leaves the carousel without an adapter, and errors are
                // ignored, so the header area stays blank.
                if (object != null && object.size() > 0) {
                    mViewFlowAdapter = new ViewFlowAdapter(LawCommonActivity.this, object);
                    loopViewPager.setAdapter(mViewFlowAdapter);
                    // The side buffer is sized to the number of images, and the adapter and
                    // indicator are attached before the auto-flow timer starts.
                    loopViewPager.setmSideBuffer(object.size());
                    loopViewPager.setFlowIndicator(indic);
                    loopViewPager.setTimeSpan(3000);
                    loopViewPager.setSelection(3000);
                    loopViewPager.startAutoFlowTimer();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 加载内容
     */
    public void loadContent() {
        // The first load and every pull-down call this with the same fixed arguments 1 and 20.
        WebApiHelper.getLayCommonList("http://www.lawapp.example/App/flcs_list", 1, 20, new MyListener<List<LawCommonEN>>() {
            @Override
            public void onResponse(List<LawCommonEN> object) {
                if (object != null && object.size() > 0) {
                    loadView(object);
                } else {
                    // An empty result keeps whatever rows are already shown and only stops the
                    // dialog and spinner.
                    mDialog.dismiss();
                    pull.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                pull.onRefreshComplete();
            }
        });
    }

    /**
     * 加载视图
     *
     * @param object
     */
    public void loadView(List<LawCommonEN> object) {
        // Clearing happens once per refresh, right before the new rows are added, so the old
        // content stays visible until the replacement arrives.
        if (isRef) {
            isRef = false;
            mContentLayout.removeAllViews();
        }
        for (LawCommonEN pic : object) {
            View pictureItem = mLayoutInflater.inflate(R.layout.item_lawcommon_layout, null);
            TextView title = (TextView) pictureItem.findViewById(R.id.item_lawcommon_title_id);
            TextView content = (TextView) pictureItem.findViewById(R.id.item_lawcommon_content_id);
            TextView zan = (TextView) pictureItem.findViewById(R.id.item_lawcommon_zan_id);
            title.setText(pic.getTitle());
            content.setText(pic.getSmalltext());
            zan.setText(pic.getDiggtop());
            // onClick reads this entry back in its item_layout case, which casts the tag to
            // LawCommonEN. Taps open the detail screen only when the row's root view carries that
            // id.
            pictureItem.setTag(pic);
            pictureItem.setOnClickListener(this);
            mContentLayout.addView(pictureItem);
        }
        // The dialog and refresh spinner are ended only after every row has been added.
        mDialog.dismiss();
        pull.onRefreshComplete();
    }

    /**
     * 获取每日一条
     */
    public void getEveryDay() {
        WebApiHelper.getEveryDayNews("http://www.lawapp.example/App/Adaily", new MyListener<EveryDayNewsEN>() {
            @Override
            public void onResponse(EveryDayNewsEN object) {
                if (object != null) {
                    everyTitle.setText(object.getTitle());
                    everyYuedu.setText("阅读 " + object.getOnclick());
                    everyPl.setText("评论 " + object.getPlnum());
                    UniversalImageLoaderHelper.displayImage(object.getTitlepic(), mEveryImg);
                    // The tag is set only after a successful response. Until then onClick reads
                    // null for this layout and ignores the tap.
                    everyLayout.setTag(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case that opens MediumWebActivity passes the entry's id and link under the keys
        // "id" and "url".
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.item_layout:
                LawCommonEN en = (LawCommonEN) view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putString("id", en.getId());
                mBundle.putString("url", en.getLinkurl());
                IntentUtil.intent(LawCommonActivity.this, mBundle, MediumWebActivity.class, false);
                break;
            case R.id.everyday_layout_id:
                EveryDayNewsEN ens = (EveryDayNewsEN) view.getTag();
                // This guard covers taps on the daily block before its request has answered, or
                // after that request failed.
                if (ens == null) {
                    break;
                }
                Bundle mBundles = new Bundle();
                mBundles.putString("id", ens.getId());
                mBundles.putString("url", ens.getLinkurl());
                IntentUtil.intent(LawCommonActivity.this, mBundles, MediumWebActivity.class, false);
                break;
        }
    }
}
