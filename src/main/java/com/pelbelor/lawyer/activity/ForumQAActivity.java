/*
 * Shows a paged forum question list inside a pull-to-refresh scroll view, plus four category
 * shortcuts filled from the server. onCreate wires clicks and the refresh listener through
 * initView, then calls loadForum(false) to fetch the first page. Pulling down reloads page 1 and
 * pulling up fetches the next page. Each loadForum call also requests all sections, whose first
 * four entries label the shortcuts. loadView inflates one row per topic into mContentLayout and
 * ends the refresh spinner, and onClick sends shortcut taps to a search screen with the label as
 * query and row taps to the detail screen by topic id.
 */
package com.pelbelor.lawyer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.PictureGridAdapter;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;
import com.pelbelor.lawyer.webapi.responseEN.ForumHotTopicEN;

import java.util.List;

/**
 * 类描述: [ 论坛]
 * 
 */
public class ForumQAActivity extends BaseActivity implements
		View.OnClickListener {

	private LayoutInflater mLayoutInflater;
	protected PullToRefreshScrollView pull;
	/**
	 * Last page loaded with results. It is 0 before any load, so the first non-refresh request
	 * asks for page 1. It only changes after a non-empty response.
	 */
	private int index = 0;
	private ViewFinder viewFinder;
	private LinearLayout mContentLayout;
	private TextView mHunyin, mYiliao, mFangchan, mZhishi;
	/**
	 * Replaced by a new Bundle on each category click, so extras from an earlier tap don't carry
	 * over.
	 */
	private Bundle mBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_layout);

		viewFinder = new ViewFinder(this);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		loadForum(false);
	}

	public void initView() {
		viewFinder.onClick(this, R.id.back_layout);
		viewFinder.onClick(this, R.id.forum_more_layout);
		viewFinder.onClick(this, R.id.forum_search_layout);
		viewFinder.onClick(this, R.id.forum_marriagefamily_layout);
		viewFinder.onClick(this, R.id.forum_malpractice_layout);
		viewFinder.onClick(this, R.id.forum_propertydispute_layout);
		viewFinder.onClick(this, R.id.forum_intellectualproperty_layout);
		mHunyin = (TextView) viewFinder.find(R.id.bottom_fzlt_text);
		mYiliao = (TextView) viewFinder.find(R.id.bottom_zls_text);
		mFangchan = (TextView) viewFinder.find(R.id.bottom_xmt_text);
		mZhishi = (TextView) viewFinder.find(R.id.bottom_user_text);
		pull = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
		// BOTH enables both the pull-down and the pull-up gesture, which the listener below maps
		// to reload and next page.
		pull.setMode(PullToRefreshBase.Mode.BOTH);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadForum(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadForum(false);
			}

		});

		mContentLayout = (LinearLayout) viewFinder
				.find(R.id.law_common_content_layout);
	}

	/**
	 * Requests page 1 when isRefresh, otherwise page index + 1, with 20 topics per page. Example:
	 * after two pages index is 2, so a pull-up asks for page 3 and, if rows come back, index
	 * becomes 3 and the rows are appended. A pull-down asks for page 1, sets index to 1, and
	 * loadView clears the old rows first. A null or empty page leaves index unchanged and only
	 * stops the spinner, so the next pull-up retries the same page.
	 */
	public void loadForum(final boolean isRefresh) {
		WebApiHelper.getForumList(
				"http://www.legalhelp.example/Forum/questionlist", isRefresh ? 1 : index + 1, 20,
				new MyListener<List<ForumHotTopicEN>>() {

					@Override
					public void onResponse(List<ForumHotTopicEN> object) {
						if (object != null && object.size() > 0) {
							index = isRefresh ? 1 : index + 1;
							loadView(object, isRefresh);
						} else {
							pull.onRefreshComplete();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						pull.onRefreshComplete();
						ToastUtil.show(R.string.network_error);
					}
				});
		// Sections are fetched on every loadForum call, refresh or not. Failures are ignored and
		// the labels keep their previous text.
		WebApiHelper.getAllSections(
				"http://www.legalhelp.example/Forum/category_all",
				new MyListener<List<AllSectionEN>>() {

					@Override
					public void onResponse(List<AllSectionEN> object) {
						if (object != null && object.size() > 0) {
							// The full list goes to LawyerApplication.setMK even when it has more
							// than four entries; only the first four are shown here.
							LawyerApplication.setMK(object);
							// The bound i < object.size() stops early when fewer than four
							// sections arrive, leaving the remaining labels as laid out.
							for (int i = 0; i < 4 && i < object.size(); i++) {
								if (i == 0) {
									mHunyin.setText(object.get(i).getName());
									// The section id is stored as the view tag, but onClick uses
									// the label text, not this tag, as the search query.
									mHunyin.setTag(object.get(i).getId());
								} else if (i == 1) {
									mYiliao.setText(object.get(i).getName());
									mYiliao.setTag(object.get(i).getId());
								} else if (i == 2) {
									mFangchan.setText(object.get(i).getName());
									mFangchan.setTag(object.get(i).getId());
								} else if (i == 3) {
									mZhishi.setText(object.get(i).getName());
									mZhishi.setTag(object.get(i).getId());
								}

							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	/**
	 * Appends one row per topic, or replaces all rows when isRef is true. Each row's root view
	 * carries its topic as tag and this activity as click listener, so onClick can open its
	 * details. The pull refresh ends once all rows are added.
	 */
	public void loadView(List<ForumHotTopicEN> date, boolean isRef) {

		if (isRef) {
			mContentLayout.removeAllViews();
		}
		for (ForumHotTopicEN re : date) {
			// Inflating with a null parent returns the row's root view itself, which is then added
			// to mContentLayout. The holder is only used locally while binding.
			View pictureItem = mLayoutInflater.inflate(
					R.layout.item_forum_list_layout, null);
			MyViewHolder viewHolder = new MyViewHolder();
			viewHolder.mIocmImg = (ImageView) pictureItem.findViewById(R.id.item_forum_img_id);
			viewHolder.mTitle = (TextView) pictureItem.findViewById(R.id.item_forum_title_id);
			viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.item_forum_content_id);
			viewHolder.mFrom = (TextView) pictureItem.findViewById(R.id.item_forum_from_id);
			viewHolder.mPl = (TextView) pictureItem.findViewById(R.id.item_forum_pl_id);
			viewHolder.mZan = (TextView) pictureItem.findViewById(R.id.item_forum_zan_id);
			viewHolder.mAddImgLayout = (GridView) pictureItem.findViewById(R.id.grid_content);

			UniversalImageLoaderHelper.displayImages(re.getHeadPhoto(), viewHolder.mIocmImg);
			viewHolder.mTitle.setText(re.getTitle());
			viewHolder.mContent.setText(re.getContent());
			viewHolder.mFrom.setText(re.getCategory_name());
			// Expects getPlnum() to be non-null. The comment count is set only when it is
			// non-empty; otherwise the layout's default text stays.
			if (!re.getPlnum().equals("")) {
				viewHolder.mPl.setText(re.getPlnum());
			}
			
			viewHolder.mZan.setText(re.getDiggtop());
			// The picture grid gets an adapter only when the topic has images; otherwise it is
			// left without one.
			if (re.getImg() != null && re.getImg().size() > 0) {
				viewHolder.mAddImgLayout.setAdapter(new PictureGridAdapter(
						this, re.getImg()));
			}
			pictureItem.setTag(re);
			mContentLayout.addView(pictureItem);
			pictureItem.setOnClickListener(this);
		}
		pull.onRefreshComplete();
	}

	class MyViewHolder {

		ImageView mIocmImg;
		TextView mTitle, mContent, mFrom, mPl, mZan;
		GridView mAddImgLayout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.forum_more_layout:
			IntentUtil.intent(this, AllSectionsActivity.class);
			break;
		case R.id.forum_search_layout:
			IntentUtil.intent(this, SearchIssueActivity.class);
			break;
		// Each category tap opens SearchIssueResultActivity with the label's current text as the
		// "q" extra, so the query follows whatever getAllSections last set.
		case R.id.forum_marriagefamily_layout:
			mBundle = new Bundle();
			mBundle.putString("q", mHunyin.getText().toString());
			IntentUtil.intent(this, mBundle,
					SearchIssueResultActivity.class, false);
			break;
		case R.id.forum_malpractice_layout:
			mBundle = new Bundle();
			mBundle.putString("q", mYiliao.getText().toString());
			IntentUtil.intent(this, mBundle,
					SearchIssueResultActivity.class, false);
			break;
		case R.id.forum_propertydispute_layout:
			mBundle = new Bundle();
			mBundle.putString("q", mFangchan.getText().toString());
			IntentUtil.intent(this, mBundle,
					SearchIssueResultActivity.class, false);
			break;
		case R.id.forum_intellectualproperty_layout:
			mBundle = new Bundle();
			mBundle.putString("q", mZhishi.getText().toString());
			IntentUtil.intent(this, mBundle,
					SearchIssueResultActivity.class, false);
			break;
		// Matches topic rows, whose tag was set to their ForumHotTopicEN in loadView. The topic id
		// is passed as "id" to IssueDetailsActivity.
		case R.id.item_forum_layout:
			ForumHotTopicEN res = (ForumHotTopicEN) view.getTag();
			Bundle b = new Bundle();
			b.putString("id", res.getId());
			IntentUtil.intent(this, b, IssueDetailsActivity.class, false);

			break;
		}

	}

}
