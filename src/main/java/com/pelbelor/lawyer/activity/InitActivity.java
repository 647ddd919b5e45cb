/*
 * Entry screen offering login and registration; it opens either screen and intercepts Back so that
 * two presses within two seconds exit the app through AppManager.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;

public class InitActivity extends BaseActivity implements View.OnClickListener {
	private ViewFinder viewFinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_init_layout);
		viewFinder = new ViewFinder(this);
		AppManager.getAppManager().addActivity(this);
		initView();

	}

	public void initView() {
		viewFinder.onClick(this, R.id.init_login_id);
		viewFinder.onClick(this, R.id.init_register_id);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.init_login_id:
			IntentUtil.intent(this, LoginActivity.class, false);
			break;
		case R.id.init_register_id:
			IntentUtil.intent(this, RegisterActivity.class, false);

			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exit_main();

			// Returning true consumes Back, so the default finish does not run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Set by the first Back press and reset 2000 ms later by a posted Runnable. A second press
	 * while it is true finishes this activity and calls AppExit.
	 */
	private boolean isExit = false;

	public void exit_main() {

		if (!isExit) {
			isExit = true;
			ToastUtil.show("再点击一次退出程序！");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			AppManager.getAppManager().AppExit(InitActivity.this);
		}

	}
}
