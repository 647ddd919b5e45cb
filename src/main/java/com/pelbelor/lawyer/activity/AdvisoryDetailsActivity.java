/*
 * Shows one consultation's details and lets the user change its status. The id and isProcessed
 * values come from intent extras, and the detail is fetched from the server and written into the
 * icon, title, name and content views. The two buttons post status 2 or 1 for the same id. A
 * "success" reply sends the "lawyer_update_advisory" broadcast and closes the screen. When
 * isProcessed equals "is", the first button is hidden, the second is made unclickable and shows
 * the server's status text.
 */
package com.pelbelor.lawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AdvisoryDetailEN;

//咨询详情
public class AdvisoryDetailsActivity extends BaseActivity {
    private ViewFinder viewFinder;
    private Button mGBBtn;
    private Button mWCBtn;
    private TextView mNameText;
    private TextView mContentText;
    private TextView mTitleText;
    private ImageView mIconImg;

    /**
     * Defaults are replaced in onCreate. The intent must carry both extras, because initView and
     * loadView call equals on isProcessed.
     */
    private String strId = "";
    private String isProcessed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_details_layout);
        viewFinder = new ViewFinder(this);
        // Extras are read before initView, since initView branches on isProcessed.
        strId = getIntent().getExtras().getString("id");
        isProcessed = getIntent().getExtras().getString("isProcessed");
        initView();
        load();
    }

    public void initView(){
        mIconImg = (ImageView) viewFinder.find(R.id.lawyer_detail_comment_icon_id);
        mTitleText = (TextView) viewFinder.find(R.id.top_title_textsss);
        mContentText = (TextView) viewFinder.find(R.id.advisory_detail_content_id);
        mNameText = (TextView) viewFinder.find(R.id.lawyer_detail_comment__name_id);

        mWCBtn = (Button) viewFinder.find(R.id.wancheng_btn_id);
        mGBBtn = (Button) viewFinder.find(R.id.guanbi_btn_id);

        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.wancheng_btn_id);
        viewFinder.onClick(this, R.id.guanbi_btn_id);
        // For "is", INVISIBLE hides the first button while it keeps its layout space.
        if(isProcessed.equals("is")){
            mWCBtn.setVisibility(View.INVISIBLE);
            mGBBtn.setClickable(false);
        }
    }
    public void loadView(AdvisoryDetailEN date){
        UniversalImageLoaderHelper.displayImage(date.getHeadPhoto(),mIconImg);
        mTitleText.setText(date.getTitle());
        mNameText.setText(date.getNickname());
        mContentText.setText(date.getContent());
        // Only when isProcessed is "is" does the second button's label become the status text from
        // the detail.
        if(isProcessed.equals("is"))
            mGBBtn.setText(date.getStatus());

    }

    public void load(){
        // The detail for strId is passed straight to loadView; a network error only shows a toast.
        WebApiHelper.getAdvisoryDetail("http://www.app-backend.example/Lawyer/my_ask_detail", strId, new MyListener<AdvisoryDetailEN>() {
            @Override
            public void onResponse(AdvisoryDetailEN advisoryDetailEN) {
                loadView(advisoryDetailEN);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    public void updateAdvisory(int status){
        // The status int goes as a string, so 2 becomes "2".
        WebApiHelper.updateAdvisory("http://www.app-backend.example/Lawyer/update_ask_status", strId,status+"", new MyListener<String>() {
            @Override
            public void onResponse(String s) {
                // Only the exact reply "success" acts. Any other reply, or null, leaves the screen
                // open with no message.
                if (s != null && !s.equals("")) {
                    if(s.equals("success")){
                        ToastUtil.show("状态已修改");
                        // Broadcasts the "lawyer_update_advisory" action before finishing, so
                        // receivers registered for that action can refresh.
                        Intent intent = new Intent("lawyer_update_advisory");
                        sendBroadcast(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Calls BaseActivity's onClick before handling this screen's own ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.wancheng_btn_id:
                updateAdvisory(2);
                break;
            case R.id.guanbi_btn_id:
                updateAdvisory(1);
                break;
        }

    }
}
