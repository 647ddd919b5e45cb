/*
 * Resets the password for a phone number passed in the launching intent's "phone" extra. The user
 * types the new password twice. resetPwd checks that both trimmed values are non-empty and equal,
 * then sends the second one with the phone number. A "success" reply closes the screen, and any
 * other outcome keeps it open.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener{
    private ViewFinder viewFinder;
    private EditText mEtPwd1,mEtPwd2;
    private Button mBtn;
    /**
     * Read once in onCreate. The launching intent must carry extras that include "phone".
     */
    private String phone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_layout);
        viewFinder=new ViewFinder(this);
        phone=this.getIntent().getExtras().getString("phone");
        initView();
        initEdit();
    }

    public void initView(){
        mEtPwd1= (EditText) viewFinder.find(R.id.login_userPhone);
        mEtPwd2= (EditText) viewFinder.find(R.id.login_userPwd);
        mBtn= (Button) viewFinder.find(R.id.btn_login);
        viewFinder.onClick(this,R.id.btn_login);
    }

    public void initEdit(){
        // Each watcher sets the button's clickability from its own field only, so the field edited
        // last decides. For example, typing in the first field and then clearing the second leaves
        // the button non-clickable even though the first field still has text.
        mEtPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mBtn.setClickable(true);
                } else {
                    mBtn.setClickable(false);
                }
            }
        });
        mEtPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mBtn.setClickable(true);
                } else {
                    mBtn.setClickable(false);
                }
            }
        });
    }

    public void resetPwd(){
        if(mEtPwd1.getText().toString().trim().equals("")){
            ToastUtil.show("密码不能为空");
        }else if(mEtPwd2.getText().toString().trim().equals("")){
            ToastUtil.show("确认密码不能为空");
        }else if(!mEtPwd1.getText().toString().trim().equals(mEtPwd2.getText().toString().trim())){
            ToastUtil.show("两次输入密码不一致！");
        }else {
            // The second field is sent, and by this point it is equal to the first after trimming.
            WebApiHelper.resetPwd("http://www.appserver.example/Lawyer/lawyerreset", phone, mEtPwd2.getText().toString().trim(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // "error" and network failure show the same toast. Any other reply shows
                    // nothing and the screen stays open.
                    if(object.equals("success")){
                        ToastUtil.show("密码重置成功");
                        finish();
                    }else if(object.equals("error")){
                        ToastUtil.show("密码重置失败，请重新尝试");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show("密码重置失败，请重新尝试");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The only id handled, because btn_login is the one view registered with this
            // listener.
            case R.id.btn_login:
                resetPwd();
            break;
            default:
                break;
        }
    }
}
