/*
 * Shows a two-page news screen in which a TabViewPager pages through a toutiao fragment and a
 * zhuanti fragment supplied by MyPagerAdapter. Tapping a title only moves the pager to that page.
 * The page-change listener then recolors the titles, so both swiping and tapping reach switchTitle
 * through onPageSelected. initView colors the titles for page 0 directly, because no page
 * selection has happened yet at that point.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.MyPagerAdapter;
import com.pelbelor.lawyer.fragment.ToutiaoFragment;
import com.pelbelor.lawyer.fragment.ZhuantiFragment;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.TabViewPager;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity {

    private FragmentManager mFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ToutiaoFragment toutiaoFragment;
    private ZhuantiFragment zhuantiFragment;
    /**
     * The list order sets the page positions: toutiao is 0 and zhuanti is 1, matching the indexes
     * used in onClick and switchTitle.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TabViewPager tabViewPager;
    private TextView mToutiao, mZhuanti;
    /**
     * Position of the last selected page; it starts at 0 and is updated in onPageSelected.
     */
    private int currIndex = 0;
    private ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_layout);
        viewFinder = new ViewFinder(this);
        initView();
    }

    public void initView() {
        // The fragment_body view is cast to TabViewPager, so the layout must declare that type
        // under this id.
        tabViewPager = (TabViewPager) viewFinder.find(R.id.fragment_body);
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        mToutiao = (TextView) viewFinder.find(R.id.toutiao_id);
        mZhuanti = (TextView) viewFinder.find(R.id.zhuanti_id);
        // The toutiao, zhuanti and back ids registered here are the cases of onClick.
        viewFinder.onClick(this, new int[]{R.id.toutiao_layout_id});
        viewFinder.onClick(this, new int[]{R.id.zhuanti_layout_id});
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        toutiaoFragment = new ToutiaoFragment();
        zhuantiFragment = new ZhuantiFragment();
        fragments.add(toutiaoFragment);
        fragments.add(zhuantiFragment);
        tabViewPager.setOffscreenPageLimit(0);
        // The listener is attached before the adapter, so every page change after setup updates
        // the titles.
        tabViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        tabViewPager.setAdapter(new MyPagerAdapter(fragments, mFragmentManager, this));
        // Colors the titles for the starting page, since no page selection has happened yet.
        switchTitle(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toutiao_layout_id:
                // This only moves the pager; the title colors change when the listener's
                // onPageSelected runs.
                tabViewPager.setCurrentItem(0);
                break;
            case R.id.zhuanti_layout_id:
                tabViewPager.setCurrentItem(1);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * The selected title gets top_layout_color and the other gets login_text_1, so index 1
     * highlights zhuanti. An index other than 0 or 1 leaves both colors as they were.
     */
    public void switchTitle(int index) {
        switch (index) {
            case 0:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                break;
            case 1:
                mToutiao.setTextColor(getResources().getColorStateList(R.color.login_text_1));
                mZhuanti.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                break;
        }
    }

    /**
     * Only page selection is handled; scroll events are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 and 1 recolor the titles, and any other position is still recorded in
            // currIndex below.
            switch (position) {
                case 0:
                    switchTitle(0);
                    break;
                case 1:
                    switchTitle(1);
                    break;
            }
            currIndex = position;
        }
    }

}
