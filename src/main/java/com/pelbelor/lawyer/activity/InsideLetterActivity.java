/*
 * Switches between two message fragments under a two-tab header. inintView styles the header for
 * tab 1, adds both fragments to the same container with the unread one hidden, and commits. Each
 * tab click restyles the header through selectTop and swaps visibility with setFragmentChange, so
 * both fragments stay attached and keep their state.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.fragment.NoticeMsgFragment;
import com.pelbelor.lawyer.fragment.UnreadMsgFragment;
import com.pelbelor.lawyer.utils.ViewFinder;

/**
 * 站内信
 * 
 * 
 */
public class InsideLetterActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView mUnreadMsg, mAllMsg;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager mFragmentManager;
	private UnreadMsgFragment unreadMsgFragment;
	private NoticeMsgFragment noticeMsgFragment;
	private View mTopLayout;
	ViewFinder viewFinder;

	int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state stops FragmentActivity from restoring earlier
		// fragments, so the two added in inintView are not stacked on restored copies after
		// recreation.
		super.onCreate(null);
		setContentView(R.layout.activity_insideletter_layout);
		viewFinder = new ViewFinder(this);
		inintView();
	}

	public void inintView() {
		viewFinder.onClick(this, R.id.back_layout);
		viewFinder.onClick(this, R.id.unreadmsg_layout_id);
		viewFinder.onClick(this, R.id.allmsg_layout_id);
		mUnreadMsg = (TextView) viewFinder.find(R.id.unreadmsg_id);
		mAllMsg = (TextView) viewFinder.find(R.id.allmsg_id);
		mTopLayout = viewFinder.find(R.id.top_title_layout);
		selectTop(1);
		mFragmentManager = getSupportFragmentManager();
		fragmentTransaction = mFragmentManager.beginTransaction();
		noticeMsgFragment = new NoticeMsgFragment();
		unreadMsgFragment = new UnreadMsgFragment();
		fragmentTransaction.add(R.id.realtabcontent, noticeMsgFragment,
				"fragment1");
		fragmentTransaction.add(R.id.realtabcontent, unreadMsgFragment,
				"fragment2").hide(unreadMsgFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.unreadmsg_layout_id:
			selectTop(1);
			setFragmentChange(noticeMsgFragment, unreadMsgFragment);
			break;

		case R.id.allmsg_layout_id:
			selectTop(2);
			setFragmentChange(unreadMsgFragment, noticeMsgFragment);
			break;

		}
	}

	/**
	 * 1 and 2 pick the header background and swap the white and black label colors; any other
	 * value changes nothing. The parameter shadows the index field.
	 */
	public void selectTop(final int index) {

		if (index == 1) {
			mTopLayout.setBackgroundResource(R.mipmap.xx_bq02);
			mAllMsg.setTextColor(getResources().getColorStateList(R.color.black));
			mUnreadMsg.setTextColor(getResources().getColorStateList(R.color.white));
		} else if (index == 2) {
			mTopLayout.setBackgroundResource(R.mipmap.xx_bq01);
			mAllMsg.setTextColor(getResources().getColorStateList(R.color.white));
			mUnreadMsg.setTextColor(getResources().getColorStateList(R.color.black));
		}
	}

	/**
	 * Uses a new transaction each time, because a committed transaction can't be reused; it shows
	 * fragment1 and hides fragment2.
	 */
	private void setFragmentChange(Fragment fragment1, Fragment fragment2) {
		fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.show(fragment1);
		fragmentTransaction.hide(fragment2);
		fragmentTransaction.commit();
	}
}
