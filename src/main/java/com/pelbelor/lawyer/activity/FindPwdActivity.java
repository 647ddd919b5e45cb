/*
 * First step of password recovery: the user requests an SMS code for a phone number, then submits
 * the code for verification. getCodes starts a 60-second TimeCount that disables the resend
 * button, resetting it at once if the send request fails. checkCode verifies the code; on
 * "success" it opens ResetPwdActivity with the phone in a Bundle under "phone". The timer is
 * shared by getCodes, its error callback and onDestroy.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;

public class FindPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEtPhone;
	private EditText mCode;
	private TextView mGetCodeBtn;
	private ViewFinder viewFinder;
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
		viewFinder.onClick(this, R.id.get_security_code);
		viewFinder.onClick(this, R.id.btn_registers);
		viewFinder.onClick(this, R.id.back_layout);

		// 60 s total, ticking every second; created before any click can call getCodes.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the button is no longer updated once the activity is gone.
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
		// Only blankness is checked before sending.
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");

		} else {
			// Locks the button immediately, before the server has answered.
			time.start();
			WebApiHelper.getCode("http://www.app-backend.example/ronglian/sendSms",
					mEtPhone.getText().toString().trim(), 2,
					new MyListener<String>() {
						@Override
						public void onResponse(String str) {
							if (str.equals("success")) {
								ToastUtil.show("验证码已发送，请注意查收");
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// cancel() does not trigger onFinish, so it is called by hand to make
							// the button usable again after a failure.
							time.cancel();
							time.onFinish();
							ToastUtil.show(R.string.network_error);
						}
					});
		}
	}

	/**
	 * 验证短信验证码是否正确，正确则跳到重置密码界面
	 */
	public void checkCode() {
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");
		} else if (mCode.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入验证码");
		} else {

			// The request carries "2" and the trimmed code; the phone number is passed on only
			// through the Bundle built on success.
			WebApiHelper.checkCodes(
					"http://www.app-backend.example/ronglian/verify", "2", mCode
							.getText().toString().trim(),
					new MyListener<String>() {
						@Override
						public void onResponse(String str) {
							if (str.equals("success")) {
								Bundle bu = new Bundle();
								// Read again at response time, so whatever the field holds when
								// the answer arrives is what ResetPwdActivity receives.
								bu.putString("phone", mEtPhone.getText()
										.toString().trim());
								IntentUtil.intent(FindPwdActivity.this, bu,
										ResetPwdActivity.class, true);
							} else {
								// Any body other than exactly "success" is shown as a wrong code.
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
			// Reapplied on every tick, so the button stays unclickable for the whole countdown.
			mGetCodeBtn.setClickable(false);
			mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
			mGetCodeBtn.setBackgroundResource(R.color.login_interval);
		}
	}

}
