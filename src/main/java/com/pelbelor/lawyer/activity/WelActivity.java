/*
 * Welcome screen that waits 2000 ms and then chooses the next activity. It opens MainActivity when
 * LawyerApplication has login info, and InitActivity otherwise. For a logged-in user it also asks
 * the server for the user's status by phone number, through getAtt. A non-empty reply is stored in
 * LawyerApplication.isAtt and errors are ignored. Pressing back during the wait exits the whole
 * app through AppManager.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.pelbelor.lawyer.MainActivity;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

/**
 * 欢迎页
 */
public class WelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_layout);
        AppManager.getAppManager().addActivity(this);
        MobclickAgent.updateOnlineConfig(this);
        // The Handler is created on the main thread, so the routing runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LawyerApplication.getLoginInfo() != null) {
                    IntentUtil.intent(WelActivity.this, MainActivity.class, true);
                    // The status request starts after MainActivity has been launched. isAtt may
                    // change after MainActivity is already showing.
                    getAtt(LawyerApplication.getLoginInfo().getUserPhone());
                } else {
                    IntentUtil.intent(WelActivity.this, InitActivity.class,
                            true);
                }
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit_main();
            // Returning true uses up the back key, so the default handling does not run after
            // exit_main.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit_main() {
        finish();
        AppManager.getAppManager().AppExit(WelActivity.this);
    }


    /**
     * 获取认证状态接口
     */
    public void getAtt(String userPhone) {
        WebApiHelper.getAttIsOk("http://www.app-host.example/Lawyer/check_ident_lawyer",
                userPhone, new MyListener<String>() {
                    @Override
                    public void onResponse(String object) {
                        // A null or empty reply keeps the old isAtt value.
                        if (object!=null && !object.equals("")){
                            LawyerApplication.isAtt=object;
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }
}
