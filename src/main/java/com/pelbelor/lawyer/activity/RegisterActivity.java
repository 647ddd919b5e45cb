/*
 * Registers a new account with a phone number, an SMS code and a password. The get-code button
 * starts a 60-second countdown and requests an SMS. The register button validates the input and
 * has the server verify the code, and only a "success" reply leads to register(), which creates
 * the account and opens LoginActivity. The progress dialog stays open across the verify and
 * register requests and is dismissed by whichever step ends the chain. TimeCount drives the
 * get-code button's label, background and clickability.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

public class RegisterActivity extends BaseActivity {
    private ViewFinder viewFinder;
    private EditText mEtPhone,mCode,mPassWord;
    private TextView mGetCodeBtn;
    /**
     * Created once in initView and started or cancelled by getCodes and onDestroy.
     */
    private TimeCount time;
    private SpotsDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        viewFinder=new ViewFinder(this);
        spotsDialog=new SpotsDialog(this);
        initView();
    }

    public void initView(){
        viewFinder.onClick(this,R.id.ic_back);
        viewFinder.onClick(this,R.id.login_id);
        mEtPhone= (EditText) viewFinder.find(R.id.register_phone);
        mCode= (EditText) viewFinder.find(R.id.security_code);
        mPassWord=(EditText) viewFinder.find(R.id.edit_pwd);
        mGetCodeBtn= (TextView) viewFinder.find(R.id.get_security_code);
        viewFinder.onClick(this,R.id.get_security_code);
        viewFinder.onClick(this,R.id.btn_registers);
        // 60000 ms in total with 1000 ms ticks, so the label counts down from 59 or 60 seconds to
        // about 1.
        time=new TimeCount(60000, 1000);
        mEtPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//限制输入框只能输入数字 这里使用了setKeyListener方法，当然也可以在xml里面设置
    }

    public void getCodes(){
        if(mEtPhone.getText().toString().trim().equals("")){
            ToastUtil.show("请输入正确的手机号");
        }else {
            // The countdown starts before the request is sent, so the button locks on its first
            // tick while the request is still pending.
            time.start();
            WebApiHelper.getCode("http://www.appserver.example/ronglian/sendSms",  mEtPhone.getText().toString().trim(), 1,new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object.equals("success")) {
                        ToastUtil.show("已发送，请注意查收！");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Cancels the timer and calls onFinish directly, so the button resets at once
                    // instead of after the full 60 seconds.
                    time.cancel();
                    time.onFinish();
                    ToastUtil.show(R.string.network_error);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: phone, code, empty password, then a trimmed password length of
     * 6 to 16. For example, 5 characters are rejected and 16 are accepted.
     */
    public void checkCode(){
        if(mEtPhone.getText().toString().trim().equals("")){
            ToastUtil.show("请输入正确的手机号");
        }else if(mCode.getText().toString().trim().equals("")){
            ToastUtil.show("请输入验证码");
        }else if(mPassWord.getText().toString().trim().equals("")){
            ToastUtil.show("请输入密码");
        }else if(mPassWord.getText().toString().trim().length()<6||mPassWord.getText().toString().trim().length()>16){
            ToastUtil.show("密码长度不对！请重新输入");
        }else {
            spotsDialog.show();
            // The verify request sends only "1" and the code, not the phone number.
            WebApiHelper.checkCodes("http://www.appserver.example/ronglian/verify", "1", mCode.getText().toString().trim(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // On "success" the dialog is left open, because register() dismisses it when
                    // its own reply arrives.
                    if(object.equals("success")){
                        register();
                    }else {
                        spotsDialog.dismiss();
                        ToastUtil.show("验证码不正确，请您重新获取！");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    ToastUtil.show("注册失败");
                }
            });
        }
    }

    public void register(){
        WebApiHelper.registers("http://www.appserver.example/Lawyer/lawyer", mEtPhone.getText().toString().trim(), mPassWord.getText().toString().trim(), new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                // Dismisses the dialog before the reply is examined. Only "success", "error" and
                // "repeat" get a message, and any other reply shows nothing.
                spotsDialog.dismiss();
                if(object.equals("success")){
                    ToastUtil.show("注册成功");
                    IntentUtil.intent(RegisterActivity.this, LoginActivity.class, true);
                }else if(object.equals("error")){
                    ToastUtil.show("注册失败");
                }else if(object.equals("repeat")){
                    ToastUtil.show("您已经重复注册过了");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                ToastUtil.show("注册失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks update the button after the screen is
        // destroyed.
        time.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.login_id:
                IntentUtil.intent(this,LoginActivity.class,true);
                break;
            case R.id.get_security_code:
                getCodes();
                break;
            case R.id.btn_registers:
                checkCode();
                break;
            case  R.id.ic_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so its callbacks can reach mGetCodeBtn.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            // 计时完毕时触发
            mGetCodeBtn.setText("重新验证");
            mGetCodeBtn.setBackgroundResource(R.color.login_interval_line);
            mGetCodeBtn.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            mGetCodeBtn.setClickable(false);
            // Integer division of the remaining milliseconds by 1000, for example 59999 becomes
            // 59.
            mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
            mGetCodeBtn.setBackgroundResource(R.color.login_interval);
        }
    }
}
