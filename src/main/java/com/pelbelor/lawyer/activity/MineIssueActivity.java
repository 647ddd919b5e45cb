/*
 * Shows a three-tab question screen whose fragments share R.id.fragment_body. MyIssueFragment sits
 * under the left tab, GrabIssueFragment under the centre tab and AllIssueFragment under the right
 * tab. initView adds all three fragments once and leaves only the left one visible. Each tap on a
 * tab then calls selectTop with index 1, 2 or 3 to restyle the header, and setFragmentChange to
 * show the matching fragment while hiding the other two. The activity implements the three
 * fragments' count listeners.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.fragment.AllIssueFragment;
import com.pelbelor.lawyer.fragment.GrabIssueFragment;
import com.pelbelor.lawyer.fragment.MyIssueFragment;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.ViewFinder;

/**
 * MineIssueActivity
 * 我的问题界面
 */
public class MineIssueActivity extends BaseActivity implements GrabIssueFragment.GrabIssueFragmentListener, MyIssueFragment.MyIssueFragmentListener, AllIssueFragment.AllIssueFragmentListener {
    /**
     * Reused by every tab switch to begin a fresh transaction.
     */
    private FragmentManager mFragmentManager;
    /**
     * Replaced on each switch, since a committed transaction cannot be committed a second time.
     */
    private FragmentTransaction fragmentTransaction;
    private GrabIssueFragment grabIssueFragment;
    private MyIssueFragment myIssueFragment;
    private AllIssueFragment allIssueFragment;
    private View topSelectLayout;
    private TextView leftText, centerText, rightText;

    private ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike a fresh start, a recreated activity passes its saved state on to the base class
        // here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_issue_layout);
        viewFinder = new ViewFinder(this);
        // Adds this activity to the shared AppManager instance.
        AppManager.getAppManager().addActivity(MineIssueActivity.this);
        initView();

    }

    public void initView() {
        topSelectLayout = viewFinder.find(R.id.top_select_layout_id);
        leftText = (TextView) viewFinder.find(R.id.left_text_id);
        centerText = (TextView) viewFinder.find(R.id.center_text_id);
        rightText = (TextView) viewFinder.find(R.id.right_text_id);
        // The four ids registered here match the cases handled in onClick.
        viewFinder.onClick(this, new int[]{R.id.left_layout_id});
        viewFinder.onClick(this, new int[]{R.id.center_layout_id});
        viewFinder.onClick(this, new int[]{R.id.right_layout_id});
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        myIssueFragment = new MyIssueFragment();
        grabIssueFragment = new GrabIssueFragment();
        allIssueFragment = new AllIssueFragment();
        // All three fragments go in through one transaction. The grab and all-issue fragments are
        // hidden straight away, so only the left fragment shows at first and each one keeps its
        // state while hidden.
        fragmentTransaction.add(R.id.fragment_body, myIssueFragment, "fragment1");
        fragmentTransaction.add(R.id.fragment_body, grabIssueFragment, "fragment2").hide(grabIssueFragment);
        fragmentTransaction.add(R.id.fragment_body, allIssueFragment, "fragment3").hide(allIssueFragment);
        fragmentTransaction.commit();
        // Highlights the left tab to match the only visible fragment.
        selectTop(1);
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout_id:
                selectTop(1);
                // Each case passes the visible fragment first and the two to hide after it, so
                // exactly one fragment stays shown.
                setFragmentChange(myIssueFragment, grabIssueFragment, allIssueFragment);
                break;
            case R.id.right_layout_id:
                // The right tab maps to index 3 and to the all-issue fragment.
                selectTop(3);
                setFragmentChange(allIssueFragment, grabIssueFragment, myIssueFragment);
                break;
            case R.id.center_layout_id:
                // The centre tab maps to index 2 and to the grab fragment.
                selectTop(2);
                setFragmentChange(grabIssueFragment, myIssueFragment, allIssueFragment);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Each index selects one of three background images and turns the matching label white, with
     * the other two labels black: 1 is left, 2 is centre and 3 is right. Any other index leaves
     * the header unchanged.
     */
    public void selectTop(int index) {
        switch (index) {
            case 1:
                topSelectLayout.setBackgroundResource(R.mipmap.wdwt_nav01);
                leftText.setTextColor(getResources().getColorStateList(R.color.white));
                centerText.setTextColor(getResources().getColorStateList(R.color.black));
                rightText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
            case 2:
                topSelectLayout.setBackgroundResource(R.mipmap.wdwt_nav02);
                rightText.setTextColor(getResources().getColorStateList(R.color.black));
                centerText.setTextColor(getResources().getColorStateList(R.color.white));
                leftText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
            case 3:
                topSelectLayout.setBackgroundResource(R.mipmap.wdwt_nav03);
                rightText.setTextColor(getResources().getColorStateList(R.color.white));
                centerText.setTextColor(getResources().getColorStateList(R.color.black));
                leftText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
        }
    }

    private void setFragmentChange(Fragment showFragment, Fragment hideFragment1, Fragment hideFragment2) {
        // Begins a new transaction because the one from initView has already been committed.
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(showFragment);
        fragmentTransaction.hide(hideFragment1);
        fragmentTransaction.hide(hideFragment2);
        fragmentTransaction.commit();
    }

    @Override
    public void onMyIssueFragmentListener(int num) {
    }

    @Override
    public void onResultListener(int num) {
    }

    @Override
    public void onAllIssueFragmentListener(int num) {
    }
}
