/*
 * Builds the home screen: a grid of tiles that open feature screens, an auto-scrolling image
 * carousel filled by a web request, and a message badge that broadcasts show or hide. onCreate
 * registers a receiver on the host activity and onDestroy unregisters it, so these two calls
 * bracket the fragment's life. onCreateView inflates the layout, wires clicks through initView and
 * then starts the carousel request in loadTop. The message icon and three of the tiles first check
 * LawyerApplication's login info. Those three tiles also require LawyerApplication.isAtt to equal
 * "2". The news and forum tiles open with no check.
 */
package com.pelbelor.lawyer.fragment;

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
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.ForumQAActivity;
import com.pelbelor.lawyer.activity.InsideLetterActivity;
import com.pelbelor.lawyer.activity.MineAdvisoryActivity;
import com.pelbelor.lawyer.activity.MineEvaluationActivity;
import com.pelbelor.lawyer.activity.MineIssueActivity;
import com.pelbelor.lawyer.activity.NewsActivity;
import com.pelbelor.lawyer.adapter.ViewFlowAdapter;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.CircleFlowIndicator;
import com.pelbelor.lawyer.utils.widget.ViewFlow;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;

import java.util.List;

public class ShouyeFragment extends Fragment implements View.OnClickListener {

    /**
     * Carousel view; it has no adapter until loadTop gets a non-empty image list.
     */
    private ViewFlow loopViewPager;// 轮播图
    private ViewFlowAdapter mViewFlowAdapter;
    /**
     * Dot indicator, linked to loopViewPager only once images arrive.
     */
    private CircleFlowIndicator indic;// 点布局
    private ViewFinder viewFinder;
    private View view;
    /**
     * Badge that mBroadcastReceiver shows or hides; assigned in initView.
     */
    private TextView mMessageImg;//消息提醒

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root takes no layout params from the
        // container. It is kept in the field so initView can look up its children.
        view = inflater.inflate(R.layout.fragment_shouye_layout, null, false);
        viewFinder = new ViewFinder(view);
        initView();
        loadTop();
        return view;
    }

    /**
     * Caches the carousel and indicator views and routes clicks from the five tiles and the
     * message icon to onClick. It must run after view is inflated, because every lookup goes
     * through it.
     */
    public void initView() {
        loopViewPager = (ViewFlow) view.findViewById(R.id.pager);
        indic = (CircleFlowIndicator) view.findViewById(R.id.point_group);
        viewFinder.onClick(this, new int[]{R.id.sy_pjgl_layout});
        viewFinder.onClick(this, new int[]{R.id.sy_zxgl_layout});
        viewFinder.onClick(this, new int[]{R.id.sy_wdwt_layout});
        viewFinder.onClick(this, new int[]{R.id.sy_xwzx_layout});
        viewFinder.onClick(this, new int[]{R.id.sy_ltwd_layout});
        viewFinder.onClick(this, new int[]{R.id.forum_message_img});
        // Assigned here, in the same pass as onCreate, which registers the receiver that toggles it,
        // so onReceive never sees it null.
        mMessageImg = (TextView) viewFinder.find(R.id.forum_message_img_id);
    }

    @Override
    public void onClick(View view) {
        // Each tile id maps to one screen; any id not listed falls through and does nothing.
        switch (view.getId()) {
            case R.id.forum_message_img:
                // The inbox needs only a login; with no login info, a toast asks the user to sign
                // in.
                if (LawyerApplication.getLoginInfo() != null) {
                    IntentUtil.intent(getActivity(), InsideLetterActivity.class);
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case R.id.sy_pjgl_layout:
                // This tile is gated twice. With no login info, the user gets the sign-in toast. A
                // logged-in user whose isAtt is anything other than "2" gets a second toast
                // instead of the screen.
                if (LawyerApplication.getLoginInfo() != null) {
                    if (LawyerApplication.isAtt.equals("2")) {
                        IntentUtil.intent(getActivity(), MineEvaluationActivity.class);
                    } else {
                        ToastUtil.show("认证通过之后才能操作哦！");
                    }
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case R.id.sy_zxgl_layout:
                // Same two checks as the evaluation tile, then opens the advisory screen.
                if (LawyerApplication.getLoginInfo() != null) {
                    if (LawyerApplication.isAtt.equals("2")) {
                        IntentUtil.intent(getActivity(), MineAdvisoryActivity.class);
                    } else {
                        ToastUtil.show("认证通过之后才能操作哦！");
                    }
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case R.id.sy_wdwt_layout:
                // Same two checks again, then opens the issue screen.
                if (LawyerApplication.getLoginInfo() != null) {
                    if (LawyerApplication.isAtt.equals("2")) {
                        IntentUtil.intent(getActivity(), MineIssueActivity.class);
                    } else {
                        ToastUtil.show("认证通过之后才能操作哦！");
                    }
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            // News and forum open with no login check.
            case R.id.sy_xwzx_layout:
                IntentUtil.intent(getActivity(), NewsActivity.class);
                break;
            case R.id.sy_ltwd_layout:
                IntentUtil.intent(getActivity(), ForumQAActivity.class);
                break;

        }
    }


    /**
     * Requests carousel images once per created view. The listener fills loopViewPager only for a
     * non-empty list, and errors are ignored, so a failed or empty load leaves the carousel with
     * no adapter.
     */
    public void loadTop() {
        WebApiHelper.getTopImg("http://www.lawapp.example/App/turn_picture", new MyListener<List<CarouselImgEN>>() {

            @Override
            public void onResponse(List<CarouselImgEN> object) {
                if (object != null && object.size() > 0) {
                    mViewFlowAdapter = new ViewFlowAdapter(getActivity(), object);
                    loopViewPager.setAdapter(mViewFlowAdapter);
                    // The side buffer is set to the real number of images returned.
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

    //注册消息提醒的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Only the two badge actions change anything. "show" makes mMessageImg visible; "hide"
        // sets it GONE, so it takes no layout space. Screen-off, which the filter also accepts,
        // matches neither branch and is ignored, as is any other action.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is dropped before the string compares, which would throw on a
            // null action.
            if (action == null || action.equals("")) {
                return;
            }
            if (action.equals("lawyer_update_message_show")) {    //显示小红点
                mMessageImg.setVisibility(View.VISIBLE);
            } else if (action.equals("lawyer_update_message_hide")) {  //隐藏小红点
                mMessageImg.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The receiver is registered on the activity, not the fragment, and this happens in onCreate,
     * before onCreateView builds the badge. onDestroy holds the matching unregister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lawyer_update_message_show");//显示小红点
        intentFilter.addAction("lawyer_update_message_hide");//隐藏小红点
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The filter passed is a copy built from intentFilter, holding the same three actions.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter));
    }

    /**
     * This must stay one-to-one with the register in onCreate, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
