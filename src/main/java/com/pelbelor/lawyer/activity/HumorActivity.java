/*
 * Shows a humor list with an auto-scrolling image carousel above it. onCreate shows a loading
 * dialog, then load() fetches carousel pictures and loadDate(1, 25) fetches the first list page;
 * the two requests run independently. The list response or its failure dismisses the dialog and
 * ends the pull-down refresh. A pull-down calls loadDate(1, 20) to replace the list.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.HumorAdapter;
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

public class HumorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shown in onCreate and dismissed by whichever list callback arrives first. It stays up until
	 * the list request finishes, even if the carousel request is still pending.
	 */
	private SpotsDialog mDialog;
	ViewFinder viewFinder;
	Handler hander;
	private ListView stuInfoListView; // 列表
	protected PullDownListView pull; // 刷新

	private ViewFlowAdapter mViewFlowAdapter;
	private ViewFlow loopViewPager; // 轮播图
	private CircleFlowIndicator indic;
	private PercentLinearLayout icon;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_humor_layout);
		AppManager.getAppManager().addActivity(this);

		viewFinder = new ViewFinder(this);
		mDialog = new SpotsDialog(this);
		mDialog.show();
		findView();
		load();
		loadDate(1, 25);
	}

	public void findView() {
		loopViewPager = (ViewFlow) findViewById(R.id.pager);
		indic = (CircleFlowIndicator) findViewById(R.id.point_group);
		icon = (PercentLinearLayout) findViewById(R.id.icon);

		pull = (PullDownListView) findViewById(R.id.pull_alarml_content);
		// The ListView inside the pull-down widget. Its adapter is replaced on each successful
		// load.
		stuInfoListView = pull.mListView;

		hander = new Handler();
		pull.setRefreshListioner(mOnRefreshListioner);

		viewFinder.onClick(this, R.id.back_layout);

	}

	public void load() {
		WebApiHelper.getTopImg(
				"http://www.legalhelp.example/App/ymgs_picture",
				new MyListener<List<CarouselImgEN>>() {

					@Override
					public void onResponse(final List<CarouselImgEN> object) {
						// Without pictures the carousel never gets an adapter or timer; errors are
						// ignored in the same way.
						if (object != null && object.size() > 0) {
							mViewFlowAdapter = new ViewFlowAdapter(
									HumorActivity.this, object);
							loopViewPager.setAdapter(mViewFlowAdapter);
							// The side buffer equals the picture count, and slides change every
							// 3000 ms once the timer starts.
							loopViewPager.setmSideBuffer(object.size());
							loopViewPager.setFlowIndicator(indic);
							loopViewPager.setTimeSpan(3000);
							loopViewPager
									.setSelection(3000);
							loopViewPager.startAutoFlowTimer();

						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	public void loadList(List<HeadLinesEN> object) {
		stuInfoListView.setAdapter(new HumorAdapter(this, object));
		mDialog.dismiss();
	}

	/**
	 * p is the page and k the page size. Both callbacks dismiss the dialog and end the refresh, so
	 * the spinner also stops when the page is empty. An empty page keeps the old list.
	 */
	public void loadDate(int p, int k) {
		WebApiHelper.getHumorList(
				"http://www.legalhelp.example/App/ymgs_list", p, k,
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

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			pull.onRefreshComplete();
		}
	};
	PullDownListView.OnRefreshListioner mOnRefreshListioner = new PullDownListView.OnRefreshListioner() {

		@Override
		public void onRefresh() {
			// A pull-down always reloads page 1 with 20 items, replacing the whole adapter.
			loadDate(1, 20);
		}

		@Override
		public void onLoadMore() {

		}

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back_layout:
			finish();
			break;

		}

	}

}
