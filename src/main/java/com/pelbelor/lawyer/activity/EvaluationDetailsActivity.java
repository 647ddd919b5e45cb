/*
 * Shows one evaluation, chosen by the "id" extra, and lets the user reply unless "isreply" is
 * "no". onCreate reads both extras, initView binds views and locks the reply UI for "no", and load
 * then fetches the details. loadView fills the avatar, nickname, four ratings, comment text and
 * any existing reply. replyEvaluation posts the trimmed reply for strId and closes the screen on
 * "success".
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.EvaluationDetailsEN;

public class EvaluationDetailsActivity extends BaseActivity {

	private ViewFinder viewFinder;
	private String strId = "";
	/**
	 * Overwritten in onCreate; initView calls equals on it, so the launching intent must supply
	 * "isreply".
	 */
	private String isreply = "";
	private ImageView mIcon;
	private TextView mNickName;
	private TextView mOffice;
	private RatingBar mOverallBar;
	private RatingBar mSuduBar;
	private RatingBar mTaiduBar;
	private RatingBar mZhuanyeBar;
	private TextView mContent;
	private EditText mReContent;
	private TextView mOk;
	private EvaluationDetailsEN date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_detail_layout);
		viewFinder = new ViewFinder(this);
		// The intent must carry extras, since getExtras() is dereferenced directly for both keys.
		strId = getIntent().getExtras().getString("id");
		isreply = getIntent().getExtras().getString("isreply");
		initView();
		load();
	}

	public void initView() {
		mIcon = (ImageView) viewFinder
				.find(R.id.lawyer_detail_comment_icon_id);
		mNickName = (TextView) viewFinder
				.find(R.id.lawyer_detail_comment__name_id);
		mOffice = (TextView) viewFinder
				.find(R.id.lawyer_detail_comment__office_id);
		mOverallBar = (RatingBar) viewFinder
				.find(R.id.comment_lawyer_rating);
		mSuduBar = (RatingBar) viewFinder
				.find(R.id.comment_lawyer_rating_sudu);
		mTaiduBar = (RatingBar) viewFinder
				.find(R.id.comment_lawyer_rating_taidu);
		mZhuanyeBar = (RatingBar) viewFinder
				.find(R.id.comment_lawyer_rating_zhuanye);
		mContent = (TextView) viewFinder
				.find(R.id.comment_lawyer_content_text_id);
		mReContent = (EditText) viewFinder
				.find(R.id.comment_lawyer_content);
		mOk = (TextView) viewFinder.find(R.id.comment_lawyer_ok);
		viewFinder.onClick(this, R.id.back_layout);
		viewFinder.onClick(this, R.id.comment_lawyer_ok);

		// "no" hides the submit button and makes the field non-focusable, so any existing reply is
		// read-only; any other value leaves replying open.
		if (isreply.equals("no")) {
			mOk.setVisibility(View.GONE);
			mReContent.setFocusable(false);
		}

	}

	public void load() {
		WebApiHelper.getEvaluationDetail(
				"http://www.app-backend.example/Lawyer/assessdetail", strId,
				new MyListener<EvaluationDetailsEN>() {
					@Override
					public void onResponse(EvaluationDetailsEN con) {
						// A null body leaves the views empty and date unset; only a non-null
						// result is rendered and kept.
						if (con != null) {
							loadView(con);
							date = con;
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(R.string.network_error);
					}
				});
	}

	public void loadView(EvaluationDetailsEN con) {
		UniversalImageLoaderHelper.displayImage(con.getHeadPhoto(), mIcon);
		mNickName.setText(con.getNickname());
		// Ratings arrive as strings and are parsed here, e.g. "4.5" gives 4.5 stars; a non-numeric
		// string makes Float.parseFloat throw NumberFormatException.
		mOverallBar.setRating(Float.parseFloat(con.getStar()));
		mSuduBar.setRating(Float.parseFloat(con.getSpeed()));
		mTaiduBar.setRating(Float.parseFloat(con.getAttitude()));
		mZhuanyeBar.setRating(Float.parseFloat(con.getSpecial()));
		mContent.setText(con.getContent());
		// Pre-fills the existing reply, so the user edits it rather than starting from empty.
		mReContent.setText(con.getLa_reply());
	}

	// 回复评论
	public void replyEvaluation() {
		// A blank reply is rejected locally and no request is sent.
		if (mReContent.getText().toString().trim().equals("")) {
			ToastUtil.show("回复内容不能为空！");
			return;
		} else {
			Log.e("回复评论=", "id=" + strId + "content="
					+ mReContent.getText().toString().trim());
			WebApiHelper.getReplyEvaluationDetail(
					"http://www.app-backend.example/Lawyer/reply_assess",
					strId,
					mReContent.getText().toString().trim(),
					new MyListener<String>() {
						@Override
						public void onResponse(String str) {
							if (str != null && !str.equals("")) {
								// Only an exact "success" shows the toast and closes; other
								// non-empty bodies are ignored without feedback.
								if (str.equals("success")) {
									ToastUtil.show("回复成功");
									finish();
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

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs before the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.comment_lawyer_ok:
			replyEvaluation();
			break;
		default:
			break;
		}
	}

}
