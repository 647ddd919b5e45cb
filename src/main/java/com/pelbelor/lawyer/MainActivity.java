/*
 * Runs the app's two-tab main screen. A bottom bar with two clickable areas switches between two
 * fragments. Both fragments are added once to the same container, and switching only shows one and
 * hides the other, so neither is recreated. onCreate registers the activity with AppManager,
 * stores the screen size in LawyerApplication's static fields, builds the tabs, connects to RongIM
 * when login info exists, tints the status bar and starts an update check. The back key exits only
 * when pressed twice within 2 seconds, which the isExit flag tracks.
 */
package com.pelbelor.lawyer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.lawyer.activity.BaseActivity;
import com.pelbelor.lawyer.fragment.ShouyeFragment;
import com.pelbelor.lawyer.fragment.UserCenterFragment;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.UpadateManager;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.rongyun.RongCloudEvent;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    /**
     * Holds only the latest transaction. setFragmentChange replaces it on each switch because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Both fragments are created once in initView and passed by onClick to setFragmentChange in
     * show/hide order.
     */
    private ShouyeFragment shouyeFragment;
    private UserCenterFragment userInfoFragment;

    private ViewFinder viewFinder;
    private ImageView mShouyeImg;
    private ImageView mUserImg;
    private TextView mShouyeText;
    private TextView mUserText;
    /**
     * True only during the 2000 ms window after a first back press; a delayed Handler task resets
     * it to false.
     */
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers with AppManager, whose AppExit is called from exit_main on the second back
        // press.
        AppManager.getAppManager().addActivity(this);
        viewFinder = new ViewFinder(this);
        // Writes the display's pixel width and height into LawyerApplication's static fields; the
        // context argument is not read.
        getScreenWidth(this);
        initView();
        initRong();
        setSystem();
        UpadateManager upadateManager = new UpadateManager(this);
        upadateManager.checkUpdate();
    }

    public void initView() {

        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();


        mShouyeImg  = (ImageView) viewFinder.find(R.id.bottom_sy_img);
        mUserImg  = (ImageView) viewFinder.find(R.id.bottom_user_img);

        mShouyeText  = (TextView) viewFinder.find(R.id.bottom_sy_text);
        mUserText  = (TextView) viewFinder.find(R.id.bottom_user_text);


        viewFinder.onClick(this, R.id.bottom_layout_left);
        viewFinder.onClick(this, R.id.bottom_layout_right);
        shouyeFragment = new ShouyeFragment();
        userInfoFragment = new UserCenterFragment();

        // Both fragments go into the same container in one transaction with the second hidden. The
        // first is therefore visible at start, which matches iconChange(0) below.
        fragmentTransaction.add(R.id.fragment_body,
                shouyeFragment, "fragment1");// 默认显示第一个fragment
        fragmentTransaction.add(R.id.fragment_body,
                userInfoFragment, "fragment2").hide(userInfoFragment);
        fragmentTransaction.commit();
        // Sets the bottom bar to the first tab's highlighted look so it agrees with the fragment
        // shown.
        iconChange(0);
    }

    @Override
    public void onClick(View view) {

        // Each tap updates the bar first, then shows the tapped fragment and hides the other.
        // Tapping the active tab just re-shows a visible fragment.
        switch (view.getId()) {
            case R.id.bottom_layout_left:
                iconChange(0);
                setFragmentChange(shouyeFragment, userInfoFragment);
                break;
            case R.id.bottom_layout_right:
                iconChange(1);
                setFragmentChange(userInfoFragment, shouyeFragment);
                break;
            default:
                break;
        }
    }

    /**
     * With 0 the first tab gets the highlighted icon and text colour and the second the plain
     * ones; 1 does the reverse. Any other value leaves the bar unchanged.
     */
    public void iconChange(int i){
        switch (i){
            case 0:
                mShouyeImg.setImageResource(R.mipmap.sy_d_icon);
                mUserImg.setImageResource(R.mipmap.xmt_gezx_icon);

                mShouyeText.setTextColor(this.getResources().getColorStateList(R.color.top_layout_color));
                mUserText.setTextColor(this.getResources().getColorStateList(R.color.black));
                break;
            case 1:
                mUserImg.setImageResource(R.mipmap.xmt_gezx_d_icon);
                mShouyeImg.setImageResource(R.mipmap.sy_icon);

                mUserText.setTextColor(this.getResources().getColorStateList(R.color.top_layout_color));
                mShouyeText.setTextColor(this.getResources().getColorStateList(R.color.black));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default finish never runs and exit_main decides.
        // Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit_main();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * The first call sets isExit, shows a toast and posts a reset after 2000 ms. A call while
     * isExit is still true finishes and calls AppExit. For example, presses at 0 ms and 1500 ms
     * exit, while presses at 0 ms and 2500 ms only show the toast twice.
     */
    public void exit_main() {
        if (!isExit) {
            isExit = true;
            ToastUtil.show("再点击一次退出程序！");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
            AppManager.getAppManager().AppExit(this);// 调用AppExit方法退出
        }
    }

    // 动态显示fragment视图
    private void setFragmentChange(Fragment showFragment, Fragment hideFragment) {
        // A fresh transaction is needed for every switch, because a transaction can be committed
        // only once.
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(showFragment);
        fragmentTransaction.hide(hideFragment);

        fragmentTransaction.commit();
    }

    /**
     * 获得屏幕宽度和高度
     */
    public void getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LawyerApplication.screenWidth = dm.widthPixels;
        LawyerApplication.screenHeigh = dm.heightPixels;
    }

    public void initRong() {
        // Runs only when login info exists. It requests a token for the user's phone with the
        // argument 2. Any reply that is non-null, non-empty and not "error" is used as the RongIM
        // token.
        if(LawyerApplication.getLoginInfo()!=null){
            WebApiHelper.getToken("http://www.app-backend.example/RongyunServer/getToken", LawyerApplication.getLoginInfo().getUserPhone(), 2, new MyListener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null && !s.equals("") && !s.equals("error")){
                        RongIM.connect(s, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                //token过期或者不正确
                                Log.e("MainActivity", "——onTokenIncorrect—-");
                            }
                            @Override
                            public void onSuccess(String userid) {
                                //连接成功
                                Log.e("MainActivity", "——onSuccess—-" + userid);
                                // Extra RongCloudEvent listeners are set only after the connection
                                // succeeds.
                                RongCloudEvent.getInstance().setOtherListener();
                            }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                //连接错误
                                Log.e("MainActivity", "——errorCode—-" + errorCode);
                            }
                        });
                    }
                }

                // A failed token request is ignored, and no connection is attempted.
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        }

    }

    public void setSystem(){
        // The translucent status flag is set only on API 19 and above; the tint manager below runs
        // on every version.
        if(Build.VERSION.SDK_INT >= 19){
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.top_layout_color);//通知栏所需颜色
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on ORs the flag bit into the window flags and off clears it with AND NOT. setAttributes
        // then applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


}
