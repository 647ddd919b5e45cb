/*
 * Hosts a RongIM chat screen, fetches profile data for both participants and lets the user change
 * the consultation's status. onCreate loads the signed-in user's profile, which becomes RongIM's
 * current user info. It also loads the target's profile, taken from the targetId query parameter
 * of the launching intent's data URI, which titles the screen. The bottom bar's state depends on
 * LawyerApplication.isIm and isProcessed, and its buttons post a new status for
 * LawyerApplication.mId.
 */
package com.pelbelor.lawyer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.view.PercentLinearLayout;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AdvisoryDetailEN;
import com.pelbelor.lawyer.webapi.responseEN.UserDataEN;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class ImActivity extends BaseActivity {
	private ViewFinder viewFinder;
	private TextView mTitleView;
	private PercentLinearLayout mView;
	private Button mGbBtn, mWcBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_im_layout);

		viewFinder = new ViewFinder(this);
		init();
		personaldata(LawyerApplication.getLoginInfo().getUserPhone());
		// The launching intent must carry a data URI; its targetId query parameter names the other
		// participant.
		personaldata(getIntent().getData().getQueryParameter("targetId"));
	}

	public void init() {
		mTitleView = (TextView) viewFinder.find(R.id.top_title_textsss);
		mView = (PercentLinearLayout) findViewById(R.id.im_bottom_layout);
		mGbBtn = (Button) findViewById(R.id.guanbi_btn_id);
		mWcBtn = (Button) findViewById(R.id.wancheng_btn_id);
		viewFinder.onClick(this, R.id.back_layout);
		viewFinder.onClick(this, R.id.guanbi_btn_id);
		viewFinder.onClick(this, R.id.wancheng_btn_id);

		// isIm hides the status bar entirely. Otherwise an unprocessed ("no") consultation shows
		// the bar. Any other value hides only the finish button, and INVISIBLE keeps its space. It
		// then asks the server for the current status to label the close button.
		if (LawyerApplication.isIm) {
			mView.setVisibility(View.GONE);
		} else
			 if (LawyerApplication.isProcessed.equals("no")) {
				 mView.setVisibility(View.VISIBLE);

			} else {
				mWcBtn.setVisibility(View.INVISIBLE);
				load(); //获取是否关闭状态
		
		}
	}

	public void loadView(AdvisoryDetailEN object) {

		mGbBtn.setText(object.getStatus());

	}

	UserInfo userInfo;

	private void personaldata(final String num) {
		// Set before each profile request so that RongIM attaches user info to messages.
		RongIM.getInstance().setMessageAttachedUserInfo(true);
		WebApiHelper.personalData(
				"http://www.legalhelp.example/Uc/get_person_detail", num,
				new MyListener<UserDataEN>() {

					@Override
					public void onResponse(UserDataEN object) {
						if (object != null) {
							// Both profile requests share this callback. The request whose num
							// differs from the logged-in phone only sets the title and returns,
							// while the user's own profile becomes RongIM's current user.
							if (!num.equals(LawyerApplication.getLoginInfo().getUserPhone())) {
								mTitleView.setText("与" + object.getNickname()
										+ "的聊天");
								return;
							}
							userInfo = new UserInfo(num, object.getNickname(),
									Uri.parse(object.getHeadPhoto()));

							RongIM.getInstance().setCurrentUserInfo(userInfo);

						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	public void load() {
		WebApiHelper.getAdvisoryDetail(
				"http://www.legalhelp.example/Lawyer/my_ask_detail",
				LawyerApplication.mId,
				new MyListener<AdvisoryDetailEN>() {

					@Override
					public void onResponse(AdvisoryDetailEN object) {
						
						loadView(object);

					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.wancheng_btn_id:
			// Finish posts status 2 and close posts status 1 for the consultation in
			// LawyerApplication.mId.
			updateAdvisory(2);
			break;
		case R.id.guanbi_btn_id:
			updateAdvisory(1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared consultation id and phone so a later screen does not act on this
		// chat's values.
		LawyerApplication.mId = "";
		LawyerApplication.userPhone = "";
	}

	/**
	 * 修改咨询状态 status
	 **/
	public void updateAdvisory( final int status) {
		WebApiHelper.updateAdvisory(
				"http://www.legalhelp.example/Lawyer/update_ask_status",
				LawyerApplication.mId, status + "",
				new MyListener<String>() {

					@Override
					public void onResponse(String object) {

						// Only the exact reply "success" counts. It notifies receivers of the
						// "lawyer_update_advisory" broadcast and closes the chat. Any other reply
						// leaves the screen open without a message.
						if (object != null && !object.equals("")) {
							if (object.equals("success")) {
								ToastUtil.show("状态已修改");
								Intent intent = new Intent("lawyer_update_advisory");
								sendBroadcast(intent);
								finish(); //关闭聊天窗口
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(R.string.network_error);
					}
				});
	}

}
