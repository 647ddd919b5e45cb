/*
 * Shows a two-tab advisory screen, with the untreated list on the left and the processed list on
 * the right, each held in a fragment stacked in R.id.fragment_body. initView adds both fragments
 * once, hides the right one and highlights the left tab. After that, onClick switches tabs by
 * calling selectTop for the header look and setFragmentChange to show one fragment and hide the
 * other. Each fragment reports its item count through a listener method, which writes it into that
 * tab's label.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.fragment.ProcessedAdvisoryFragment;
import com.pelbelor.lawyer.fragment.UntreatedAdvisoryFragment;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.ViewFinder;

/**
 * MineAdvisoryActivity
 * 回复状态界面
 */
public class MineAdvisoryActivity extends BaseActivity implements UntreatedAdvisoryFragment.UntreatedAdvisoryFragmentListener, ProcessedAdvisoryFragment.ProcessedAdvisoryFragmentListener {

    /**
     * Kept so that every tab switch can begin a new transaction on the same support fragment
     * manager.
     */
    private FragmentManager mFragmentManager;
    /**
     * Reassigned for each transaction, because a transaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    UntreatedAdvisoryFragment untreatedAdvisoryFragment;
    ProcessedAdvisoryFragment processedAdvisoryFragment;
    private View topSelectLayout;
    private TextView leftText, rightText;

    private ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is given null rather than the saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_mine_advice_layout);
        viewFinder = new ViewFinder(this);
        // Registers this activity with the shared AppManager instance.
        AppManager.getAppManager().addActivity(MineAdvisoryActivity.this);
        initView();

    }

    public void initView() {
        topSelectLayout = viewFinder.find(R.id.top_select_layout_id);
        leftText = (TextView) viewFinder.find(R.id.left_text_id);
        rightText = (TextView) viewFinder.find(R.id.right_text_id);
        // These three ids are the ones the onClick switch below handles.
        viewFinder.onClick(this, new int[]{R.id.left_layout_id});
        viewFinder.onClick(this, new int[]{R.id.right_layout_id});
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        untreatedAdvisoryFragment = new UntreatedAdvisoryFragment();
        processedAdvisoryFragment = new ProcessedAdvisoryFragment();
        // Both fragments are added in one transaction and afterwards only shown or hidden, so each
        // keeps its view and state across tab switches. The processed fragment starts hidden, so
        // only the untreated list is visible at first.
        fragmentTransaction.add(R.id.fragment_body, untreatedAdvisoryFragment, "fragment1");
        fragmentTransaction.add(R.id.fragment_body, processedAdvisoryFragment, "fragment2").hide(processedAdvisoryFragment);
        fragmentTransaction.commit();
        // Makes the header match the fragment left visible by the transaction above.
        selectTop(1);
    }

    @Override
    public void onClick(View v) {
        // The base class handles each click before the tab ids are checked here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout_id:
                selectTop(1);
                // The header and the fragment are switched together, so the highlighted tab always
                // names the visible list.
                setFragmentChange(untreatedAdvisoryFragment, processedAdvisoryFragment);
                break;
            case R.id.right_layout_id:
                selectTop(2);
                setFragmentChange(processedAdvisoryFragment, untreatedAdvisoryFragment);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Index 1 highlights the left tab and index 2 the right one. The background image changes, the
     * selected label turns white and the other turns black; any other index leaves the header as
     * it was.
     */
    public void selectTop(int index) {
        switch (index) {
            case 1:
                topSelectLayout.setBackgroundResource(R.mipmap.xx_bq02);
                leftText.setTextColor(getResources().getColorStateList(R.color.white));
                rightText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
            case 2:
                topSelectLayout.setBackgroundResource(R.mipmap.xx_bq01);
                rightText.setTextColor(getResources().getColorStateList(R.color.white));
                leftText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
        }
    }

    private void setFragmentChange(Fragment showFragment, Fragment hideFragment) {
        // A new transaction is needed here because the one from initView has already been
        // committed.
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(showFragment);
        fragmentTransaction.hide(hideFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onUntreatedAdvisoryFragmentListener(int num) {
        leftText.setText("未处理(" + num + ")");
    }

    @Override
    public void onProcessedAdvisoryFragmentListener(int num) {
        // Does the same for the right label, so a processed count of 0 shows 已处理(0).
        rightText.setText("已处理(" + num + ")");
    }
}
