/*
 * Shows the logged-in user's notices in a pull-to-refresh list. onCreateView inflates the layout,
 * wires the pull-down listener and sends the first request, and every later pull-down sends the
 * same request again. Each non-empty response builds a fresh NoticeAdapter over the returned list
 * and replaces the one shown before.
 */
package com.pelbelor.lawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.NoticeAdapter;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.LawyerNoticeEN;

import java.util.List;

/**
 * 消息
 */
public class NoticeMsgFragment extends Fragment {
    private View view;
    private Context mContext;
    private ViewFinder viewFinder;
    private PullToRefreshListView pull;
    private ListView mList;
    /**
     * Built again on every non-empty response instead of being updated in place, so it always
     * holds exactly the latest returned list.
     */
    private NoticeAdapter noticeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allmsg_layout, container, false);
        mContext = this.getActivity();
        viewFinder = new ViewFinder(view);
        initView();
        loadDate();
        return view;
    }

    public void initView() {
        pull = (PullToRefreshListView) view.findViewById(R.id.listView);//下拉刷新
        // Only pull-down reloads; the pull-up handler is empty, so pulling up never fetches more
        // notices.
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }


    public void loadView(final List<LawyerNoticeEN> object) {
        noticeAdapter = new NoticeAdapter(this.getActivity(), object);
        pull.setAdapter(noticeAdapter);
        pull.onRefreshComplete();
    }

    private void loadDate() {
        // No request is made without login info, because the phone number sent to the server comes
        // from it.
        if (LawyerApplication.getLoginInfo() != null) {
            Log.e("电话", "" + LawyerApplication.getLoginInfo().getUserPhone());
                WebApiHelper.getNoticeList("http://www.legal-service.example/lawyer/notice_list", LawyerApplication.getLoginInfo().getUserPhone(), new MyListener<List<LawyerNoticeEN>>() {
                    @Override
                    public void onResponse(List<LawyerNoticeEN> object) {
                        // A null or an empty list both skip loadView, so the previous adapter and
                        // its rows stay on screen.
                        if (object != null) {
                            if (object.size() > 0) {
                                loadView(object);
                            }
                        }
                        // Runs after every successful response so the pull-down spinner stops even
                        // when nothing new is shown.
                        pull.onRefreshComplete();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the current list is kept; only the spinner is
                        // stopped and an error toast is shown.
                        pull.onRefreshComplete();
                        ToastUtil.show(R.string.network_error);
                    }
                });

        }
    }

}
