/*
 * Shows the user's verification state based on the static LawyerApplication.isAtt string. "0"
 * shows the two wrz layouts, "1" and "2" the zzrz layout, and "3" the zzsb layout. Any other value
 * leaves the layouts as inflated. When isAtt is empty and login info exists, it is fetched once
 * from the server by phone, stored, and the layouts are redrawn. Both buttons open
 * PersonalDataActivity.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.view.View;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.view.PercentLinearLayout;
import com.pelbelor.lawyer.utils.view.PercentRelativeLayout;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

public class AttActivity extends BaseActivity {

    private PercentRelativeLayout noRzTopLayout;
    private PercentRelativeLayout noRzBottomLayout;
    private PercentLinearLayout mRzIngLayout;
    private PercentRelativeLayout sbRzLayout;
    private ViewFinder viewFinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_layout);
        viewFinder = new ViewFinder(this);
        init();
        // getAtt runs before loadView. So loadView first shows the stored value, and the response
        // later calls loadView again with the fetched one.
        if(LawyerApplication.getLoginInfo()!= null)
            getAtt(LawyerApplication.getLoginInfo().getUserPhone());
        loadView();
    }


    public void init(){
        noRzTopLayout = (PercentRelativeLayout) findViewById(R.id.wrz_top_layout);
        noRzBottomLayout = (PercentRelativeLayout) findViewById(R.id.wrz_bottom_layout);
        mRzIngLayout = (PercentLinearLayout) findViewById(R.id.zzrz_layout);
        sbRzLayout = (PercentRelativeLayout) findViewById(R.id.zzsb_layout);
        viewFinder.onClick(this, R.id.att_rz_btn_id);
        viewFinder.onClick(this, R.id.jx_rz_btn_id);
        viewFinder.onClick(this, R.id.back_layout);
    }
    public void loadView(){
        // isAtt must be non-null here, since equals is called on it. The checks run in order "0"
        // to "3".
        if(LawyerApplication.isAtt.equals("0")){
            mRzIngLayout.setVisibility(View.GONE);
            sbRzLayout.setVisibility(View.GONE);
            noRzTopLayout.setVisibility(View.VISIBLE);
            noRzBottomLayout.setVisibility(View.VISIBLE);
        }else if(LawyerApplication.isAtt.equals("1")){
            mRzIngLayout.setVisibility(View.VISIBLE);
            sbRzLayout.setVisibility(View.GONE);
            noRzTopLayout.setVisibility(View.GONE);
            noRzBottomLayout.setVisibility(View.GONE);
        }else if(LawyerApplication.isAtt.equals("2")){
            mRzIngLayout.setVisibility(View.VISIBLE);
            sbRzLayout.setVisibility(View.GONE);
            noRzTopLayout.setVisibility(View.GONE);
            noRzBottomLayout.setVisibility(View.GONE);
        }else if(LawyerApplication.isAtt.equals("3")){
            mRzIngLayout.setVisibility(View.GONE);
            sbRzLayout.setVisibility(View.VISIBLE);
            noRzTopLayout.setVisibility(View.GONE);
            noRzBottomLayout.setVisibility(View.GONE);
        }
    }

    public void getAtt(String phone) {
        // The server is asked only while isAtt is empty. Once it holds a value, this screen reuses
        // it without asking again.
        if(LawyerApplication.isAtt.equals("")) {
            WebApiHelper.getAttIsOk("http://www.app-backend.example/Lawyer/check_ident_lawyer", phone, new MyListener<String>() {
                @Override
                public void onResponse(String s) {
                    // Any non-empty reply is stored as is. A value outside "0" to "3" is kept, but
                    // loadView changes no visibility for it.
                    if (s != null && !s.equals("")) {
                        LawyerApplication.isAtt = s;
                        loadView();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.show(R.string.network_error);
                }
            });
        }

    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.att_rz_btn_id:
                // Both buttons open the same PersonalDataActivity with the same flag.
                IntentUtil.intent(this,PersonalDataActivity.class,true);
                break;
            case R.id.jx_rz_btn_id:
                IntentUtil.intent(this,PersonalDataActivity.class,true);
                break;
        }
    }
}
