/*
 * Logs a user in with a phone number and an SMS code. getCodes asks the server for a code and
 * starts a 60-second TimeCount that locks the resend button, restoring it at once if the request
 * fails. checkCode sends the phone and code. On "success" it opens MainActivity, saves a User
 * built from them, connects to RongCloud through initRong, fetches the certification status
 * through getAtt, broadcasts "lawyer_update_infos" and finishes. The timer is shared by the send
 * flow, its error callback and onDestroy.
 */
package com.pelbelor.lawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.lawyer.MainActivity;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.enetity.User;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.rongyun.RongCloudEvent;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class DynamicLoginActivity extends BaseActivity {
	private EditText mEtPhone;
	private EditText mCode;
	private TextView mGetCodeBtn;
	private ViewFinder viewFinder;
	/**
	 * Created in init, which onCreate calls before any click can reach getCodes or onDestroy can
	 * cancel it.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_layout);
		viewFinder = new ViewFinder(this);
		AppManager.getAppManager().addActivity(this);
		init();
	}

	public void init() {
		mEtPhone = (EditText) viewFinder.find(R.id.register_phone);
		mCode = (EditText) viewFinder.find(R.id.security_code);
		mGetCodeBtn = (TextView) viewFinder.find(R.id.get_security_code);
		// Each registered view routes its click to this activity's onClick, which dispatches on
		// the view id.
		viewFinder.onClick(this, R.id.get_security_code);
		viewFinder.onClick(this, R.id.btn_registers);
		viewFinder.onClick(this, R.id.back_layout);

		// 60000 ms total with 1000 ms ticks; onTick divides by 1000 with integer division, so
		// 59999 ms remaining shows as 59.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, so the timer no longer updates the button after the
		// activity is destroyed.
		time.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.get_security_code:
			getCodes();
			break;
		case R.id.btn_registers:
			checkCode();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void getCodes() {
		// Only blankness is checked; any non-blank text is sent as the phone number.
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");

		} else {
			// The countdown starts before the request goes out, so the button is locked while the
			// request is in flight.
			time.start();
			WebApiHelper.getCode("http://www.app-backend.example/ronglian/sendSms",
					mEtPhone.getText().toString().trim(), 3,
					new MyListener<String>() {
						@Override
						public void onResponse(String str) {
							// Any body other than "success" leaves the countdown running and shows
							// no message.
							if (str.equals("success")) {
								ToastUtil.show("验证码已发送，请注意查收");
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// cancel() alone does not run onFinish, so it is called directly to
							// restore the label, background and clickability of the button right
							// away.
							time.cancel();
							time.onFinish();
							ToastUtil.show(R.string.network_error);
						}
					});
		}
	}

	/**
	 * 验证短信验证码是否正确，正确则登陆，登陆一定要跳到主界面
	 */
	public void checkCode() {
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");
		} else if (mCode.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入验证码");
		} else {
			WebApiHelper.codesLogin(
					"http://www.app-backend.example/api/check_code_verify",
					mEtPhone.getText().toString().trim(), mCode.getText()
							.toString().trim(), new MyListener<String>() {
						@Override
						public void onResponse(String str) {
							if (str.equals("success")) {
								// Runs only when the body is exactly "success"; every later step
								// in this branch depends on that.
								IntentUtil.intent(DynamicLoginActivity.this,
										MainActivity.class, true);
								// Must come before initRong, which reads the phone back through
								// getLoginInfo() and sends no token request when that returns
								// null.
								LawyerApplication.saveLoginInfo(new User(
										mEtPhone.getText().toString().trim(),
										mCode.getText().toString().trim()));
								initRong();
								// Fires its own request; the status arrives later and
								// independently of the RongCloud connection.
								getAtt(mEtPhone.getText().toString().trim());// 获取律师认证状态
								Intent intent = new Intent(
										"lawyer_update_infos");
								DynamicLoginActivity.this.sendBroadcast(intent);
								Log.e("登录", "发出广播+lawyer_update_infos");
								finish();
							} else {
								// Any non-"success" body, whatever it says, is reported as a wrong
								// code.
								ToastUtil.show("验证码不正确，请您重新获取！");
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
	 * Stores a non-empty status string in LawyerApplication.isAtt; a null or empty response keeps
	 * the previous value, and network errors are ignored.
	 */
	public void getAtt(String str) {
		WebApiHelper.getAttIsOk(
				"http://www.app-backend.example/Lawyer/check_ident_lawyer", str,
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

	/**
	 * 融云token
	 */
	public void initRong() {
		if (LawyerApplication.getLoginInfo() != null) {
			WebApiHelper.getToken(
					"http://www.app-backend.example/RongyunServer/getToken",
					LawyerApplication.getLoginInfo().getUserPhone(), 2,
					new MyListener<String>() {
						@Override
						public void onResponse(String object) {
							// Only a token that is non-null, non-empty and not the literal "error"
							// is used to connect; otherwise nothing happens.
							if (object != null && !object.equals("")
									&& !object.equals("error")) {
								RongIM.connect(object,
										new RongIMClient.ConnectCallback() {
											@Override
											public void onTokenIncorrect() {
												Log.e("MainActivity",
														"——onTokenIncorrect—-");
											}

											@Override
											public void onSuccess(String s) {
												Log.e("MainActivity",
														"——onSuccess—-" + s);
												// The RongCloud listener is set only after a
												// successful connect; the other outcomes are only
												// logged.
												RongCloudEvent.getInstance()
														.setOtherListener();

											}

											@Override
											public void onError(
													RongIMClient.ErrorCode errorCode) {
												Log.e("MainActivity",
														"——errorCode—-"
																+ errorCode);
											}
										});
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mGetCodeBtn.setText("重新验证");
			mGetCodeBtn.setBackgroundResource(R.color.login_interval_line);
			mGetCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled on every tick, so taps cannot restart the timer or send another code
			// request until onFinish re-enables it.
			mGetCodeBtn.setClickable(false);
			mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
			mGetCodeBtn.setBackgroundResource(R.color.login_interval);
		}
	}

}
