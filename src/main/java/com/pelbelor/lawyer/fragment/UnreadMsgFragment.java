/*
 * Inflates the unread-message screen and looks up its list view, keeping the host activity as
 * mContext.
 */
package com.pelbelor.lawyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.utils.ViewFinder;

/**
 * Describe:未读消息
 */
public class UnreadMsgFragment extends Fragment {

    private Context mContext;
    private View view;
    private ViewFinder viewFinder;
    private ListView mList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the root keeps its layout params and
        // the fragment manager adds it.
        view = inflater.inflate(R.layout.fragment_unreadmsg_layout,container,false);
        mContext = getActivity();
        viewFinder = new ViewFinder(view);
        initView();
        return view;
    }

    /**
     * Must run after view is assigned, because the lookup goes through it.
     */
    public void initView(){
        mList = (ListView)view.findViewById(R.id.allmsg_list_id);
    }

    private void initAllMsg(String url){

    }
}
