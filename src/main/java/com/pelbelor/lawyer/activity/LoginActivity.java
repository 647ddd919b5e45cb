/*
 * Handles password sign-in: it checks the two fields, sends them to the login endpoint and, on an
 * exact "success" reply, moves to the main screen. After success it stores the credentials, starts
 * a separate request for the certification state and broadcasts that profile data should refresh.
 * The other buttons open registration, code-based login and password recovery.
 */
package com.pelbelor.lawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.pelbelor.lawyer.MainActivity;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.enetity.User;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.Constants;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

/**
 * 密码登录
 */
public class LoginActivity extends BaseActivity {
	private EditText mEtPhone;
	private EditText mEtPwd;
	private ViewFinder viewFinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		viewFinder = new ViewFinder(this);
		AppManager.getAppManager().addActivity(this);
		init();
	}

	public void init() {
		mEtPhone = (EditText) viewFinder.find(R.id.login_userPhone);
		mEtPwd = (EditText) viewFinder.find(R.id.login_userPwd);
		// Each id must exist in the inflated layout; the activity itself receives every click and
		// dispatches on the id in onClick.
		viewFinder.onClick(this, R.id.btn_login);
		viewFinder.onClick(this, R.id.back_layout);
		viewFinder.onClick(this, R.id.login_register_id);
		viewFinder.onClick(this, R.id.login_dynamic_id);
		viewFinder.onClick(this, R.id.login_findpwd_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.login_register_id:
			IntentUtil.intent(this, RegisterActivity.class, false);
			break;
		case R.id.login_dynamic_id:
			IntentUtil.intent(this, DynamicLoginActivity.class, false);
			break;
		case R.id.login_findpwd_id:
			IntentUtil.intent(this, FindPwdActivity.class, false);
			break;

		default:
			break;
		}
	}

	/**
	 * 密码登录，登陆一定要跳到主界面
	 */
	public void login() {
		// Checks run in order and stop at the first failure, so an empty phone is reported even
		// when the password is empty too; whitespace-only input counts as empty after trim.
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");
		} else if (mEtPwd.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入密码");
		} else {
			WebApiHelper.login(Constants.LOGIN,
					mEtPhone.getText().toString().trim(), mEtPwd.getText()
							.toString().trim(), new MyListener<String>() {
						@Override
						public void onResponse(String str) {
							// Only the exact reply "success" counts as a login; any other body,
							// including a differently cased one, is shown as a wrong phone or
							// password.
							if (str.equals("success")) {
								// Passing true makes the helper finish this activity once
								// MainActivity has been started.
								IntentUtil.intent(LoginActivity.this,
										MainActivity.class, true);
								LawyerApplication.saveLoginInfo(new User(
										mEtPhone.getText().toString().trim(),
										mEtPwd.getText().toString().trim()));
								// Fires a separate request whose result arrives later, so the
								// certification state is not yet known when the broadcast below
								// goes out.
								getAtt(mEtPhone.getText().toString().trim());// 获取律师认证状态
								Intent intent = new Intent(
										"lawyer_update_infos");
								LoginActivity.this.sendBroadcast(intent);
								Log.e("登录", "发出广播+lawyer_update_infos");
								finish();
							} else {
								ToastUtil.show("用户名或密码错误");
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.show(R.string.network_error);
						}
					});
		}
	}

	/**
	 * Asks the server for the certification state of the given phone and stores any non-empty
	 * reply in the shared LawyerApplication.isAtt; a null or empty reply and network errors leave
	 * the previous value in place.
	 */
	public void getAtt(String str) {
		WebApiHelper.getAttIsOk(Constants.LAWYER_ATT_IS_OK, str,
				new MyListener<String>() {
					@Override
					public void onResponse(String state) {
						if (state != null && !state.equals("")) {
							LawyerApplication.isAtt = state;
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
}
