/*
 * Shows an auto-advancing image carousel above a pull-to-refresh list, each filled by its own
 * request started in onCreate. A loading dialog is shown before both requests and dismissed when
 * the list request answers, whether it succeeds or fails. Pulling down repeats the list request
 * for page 1 with 20 items and replaces the adapter, so the list is rebuilt rather than appended
 * to.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.QingYuFaListAdapter;
import com.pelbelor.lawyer.adapter.ViewFlowAdapter;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.lawyer.utils.view.PercentLinearLayout;
import com.pelbelor.lawyer.utils.widget.CircleFlowIndicator;
import com.pelbelor.lawyer.utils.widget.PullDownListView;
import com.pelbelor.lawyer.utils.widget.ViewFlow;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;
import com.pelbelor.lawyer.webapi.responseEN.HeadLinesEN;

import java.util.List;

public class QingYuFaAvtivity extends BaseActivity implements
		View.OnClickListener {
	protected PullDownListView pull;
	private ViewFlow loopViewPager;
	private ViewFlowAdapter mViewFlowAdapter;
	private CircleFlowIndicator indic;
	private PercentLinearLayout icon;
	private SpotsDialog mDialog;
	private ViewFinder viewFinder;
	private ListView stuInfoListView;
	Handler hander;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qingyufa_layout);
		AppManager.getAppManager().addActivity(this);
		viewFinder = new ViewFinder(this);
		mDialog = new SpotsDialog(this);
		mDialog.show();
		// findView must run before the requests, because their callbacks use pull, stuInfoListView
		// and loopViewPager.
		findView();
		load();
		loadDate(1, 20);
	}

	public void findView() {
		loopViewPager = (ViewFlow) findViewById(R.id.pager);
		indic = (CircleFlowIndicator) findViewById(R.id.point_group);
		icon = (PercentLinearLayout) findViewById(R.id.icon);
		pull = (PullDownListView) findViewById(R.id.pull_alarml_content);
		// The adapter is set on the ListView held inside the PullDownListView, not on the pull
		// view itself.
		stuInfoListView = pull.mListView;
		hander = new Handler();
		pull.setRefreshListioner(mOnRefreshListioner);
		viewFinder.onClick(this, R.id.back_layout);
	}

	public void load() {
		WebApiHelper.getTopImg("http://api.example/App/qyf_picture",
				new MyListener<List<CarouselImgEN>>() {
					@Override
					public void onResponse(List<CarouselImgEN> object) {
						// A null or empty image list leaves the pager without an adapter and the
						// indicator unattached.
						if (object != null && object.size() > 0) {
							mViewFlowAdapter = new ViewFlowAdapter(
									QingYuFaAvtivity.this, object);
							loopViewPager.setAdapter(mViewFlowAdapter);
							// The side buffer equals the image count, e.g. 4 images give a buffer
							// of 4. The indicator is attached before the timer starts.
							loopViewPager.setmSideBuffer(object.size());
							loopViewPager.setFlowIndicator(indic);
							loopViewPager.setTimeSpan(3000);
							loopViewPager.setSelection(3000);
							loopViewPager.startAutoFlowTimer();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	public void loadList(List<HeadLinesEN> object) {
		stuInfoListView.setAdapter(new QingYuFaListAdapter(this, object));
		mDialog.dismiss();
	}

	/**
	 * A null or empty page keeps the current adapter, but both callbacks still dismiss the dialog
	 * and call onRefreshComplete, so the pull header is reset after success and failure alike.
	 */
	public void loadDate(int page, int num) {
		WebApiHelper.getQingYuFaList("http://api.example/App/qyf_list", page, num,
				new MyListener<List<HeadLinesEN>>() {
					@Override
					public void onResponse(List<HeadLinesEN> object) {
						if (object != null && object.size() > 0) {
							loadList(object);
						}
						mDialog.dismiss();
						pull.onRefreshComplete();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						pull.onRefreshComplete();
					}
				});
	}

	/**
	 * A refresh always reloads the first page of 20 items.
	 */
	PullDownListView.OnRefreshListioner mOnRefreshListioner = new PullDownListView.OnRefreshListioner() {

		@Override
		public void onRefresh() {
			loadDate(1, 20);
		}

		@Override
		public void onLoadMore() {

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		}
	}
}
