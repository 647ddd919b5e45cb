/*
 * Backs the personal-center screen: the avatar, nickname, a verification badge and rows for
 * personal data, about and settings. onCreateView binds the views and, if a login exists, calls
 * personaldata, which fetches the profile and passes it to loadItem. A broadcast receiver
 * refetches on "lawyer_update_infos" and blanks the views on "lawyer_out_infos". Each click
 * rechecks LawyerApplication.getLoginInfo(). Without a login, every row except the avatar shows a
 * prompt and opens LoginActivity.
 */
package com.pelbelor.lawyer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.activity.AboutUsActivity;
import com.pelbelor.lawyer.activity.AttActivity;
import com.pelbelor.lawyer.activity.LoginActivity;
import com.pelbelor.lawyer.activity.PersonalDataActivity;
import com.pelbelor.lawyer.activity.SettingsActivity;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.UserDataEN;

public class UserCenterFragment extends Fragment implements View.OnClickListener{

    private ViewFinder viewFinder;
    private View view;

    ImageView mLogin;//头像
    ImageView mIsImg;//是否认证
    TextView mNickName; //昵称
    RelativeLayout mPersonalData;  //个人资料
    RelativeLayout mAboutUs;  //关于我们
    RelativeLayout mSettings;  //设置




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_center_layout,null,false);
        viewFinder = new ViewFinder(view);
        findView();
        // With no login the fetch is skipped and the views stay blank until an update broadcast
        // arrives.
        if(LawyerApplication.getLoginInfo() != null){
            personaldata(LawyerApplication.getLoginInfo().getUserPhone());
        }
        return view;
    }



    public void findView(){    //初始化控件

        mLogin = (ImageView)viewFinder.find(R.id.pc_login_id);
        mPersonalData = (RelativeLayout)viewFinder.find(R.id.user_data_layout);
        mAboutUs= (RelativeLayout)viewFinder.find(R.id.user_about_layout);
        mSettings= (RelativeLayout)viewFinder.find(R.id.user_setting_layout);
        mNickName =  (TextView) viewFinder.find(R.id.user_nickname_text);
        mIsImg = (ImageView)viewFinder.find(R.id.user_is_img);
        // Each call registers this fragment for one id; onClick then dispatches on that id.
        viewFinder.onClick(this, new int[]{R.id.pc_login_id});
        viewFinder.onClick(this, new int[]{R.id.user_data_layout});
        viewFinder.onClick(this, new int[]{R.id.user_about_layout});
        viewFinder.onClick(this, new int[]{R.id.user_setting_layout});

    }

    private void personaldata(String num) {
        WebApiHelper.personalData("http://www.legal-api.example/Uc/get_person_detail", num, new MyListener<UserDataEN>() {
            @Override
            public void onResponse(UserDataEN object) {
                // A null profile leaves the views as they were; a network error only shows a
                // toast.
                if (object != null) {
                    loadItem(object);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }


    public void loadItem(UserDataEN userData){
        mNickName.setText(userData.getNickname()); // 昵称
        UniversalImageLoaderHelper.displayImage(userData.getHeadPhoto(), mLogin); //图片展示
        // The badge is made visible only when isAtt is "2". An empty string skips the check, and
        // any other value leaves the badge's current visibility unchanged rather than hiding it.
        if (!LawyerApplication.isAtt.equals("")) {

            if (LawyerApplication.isAtt.equals("2")) {
                mIsImg.setVisibility(View.VISIBLE);
            }
        }
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && !action.equals("")) {
                if (action.equals("lawyer_update_infos")) {
                    // The refetch reads the login phone, so this broadcast must follow a
                    // successful login that set the login info.
                    Log.e("登录", "收到广播广播+lawyer_update_infos");
                    personaldata(LawyerApplication.getLoginInfo().getUserPhone());
                } else if (action.equals("lawyer_out_infos")) {
                    // On logout the nickname, avatar and badge are cleared locally without any
                    // request.
                    mNickName.setText("");
                    mLogin.setImageBitmap(null);
                    mIsImg.setVisibility(View.GONE);
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("lawyer_update_infos");
        myIntentFilter.addAction("lawyer_out_infos");
        myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered against the host activity in onCreate and removed in onDestroy, pairing the
        // receiver with the fragment's lifetime.
        this.getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(myIntentFilter));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The avatar acts as a login button: logged-in users only get a toast, everyone else
            // goes to LoginActivity.
            case R.id.pc_login_id : // 个人中心 用户头像  点击登录
                if(LawyerApplication.getLoginInfo() !=  null){
                    ToastUtil.show("已经登陆了");
                }else{
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.user_data_layout : // 个人信息点击
                if(LawyerApplication.getLoginInfo() !=  null){
                    // The same isAtt flag that drives the badge picks the target: "2" opens
                    // PersonalDataActivity, any other value opens AttActivity.
                    if(LawyerApplication.isAtt.equals("2")){

                        IntentUtil.intent(getActivity(), PersonalDataActivity.class, false);

                    }else{
                        IntentUtil.intent(getActivity(), AttActivity.class, false);
                    }
                }else{
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.user_setting_layout : //设置点击
                // Settings and About follow the same login gate as personal data, differing only
                // in the target activity.
                if(LawyerApplication.getLoginInfo() !=  null){

                    IntentUtil.intent(getActivity(), SettingsActivity.class, false);

                }else{
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.user_about_layout : //关于我们
                if(LawyerApplication.getLoginInfo() !=  null){
                    IntentUtil.intent(getActivity(), AboutUsActivity.class, false);
                }else{
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
        }
    }
}
