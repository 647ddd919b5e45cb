/*
 * Shows a two-tab evaluation screen, with unanswered evaluations on the left and replied ones on
 * the right, each in its own fragment inside R.id.fragment_body. initView adds both fragments in a
 * single transaction, hides the replied one and highlights the left tab. Taps on the tab layouts
 * then toggle fragment visibility and the header style together. Each fragment pushes its count
 * back through a listener callback, which rewrites the label of the matching tab.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.fragment.RepliedEvaluationFragment;
import com.pelbelor.lawyer.fragment.UnansweredEvaluationFragment;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.ViewFinder;

/**
 * MineEvaluationActivity
 * 回复状态界面
 */
public class MineEvaluationActivity extends BaseActivity implements UnansweredEvaluationFragment.UnansweredEvaluationFragmentListener, RepliedEvaluationFragment.RepliedEvaluationFragmentListener {

    /**
     * Shared by initView and every tab switch, since each switch starts its own transaction from
     * this manager.
     */
    private FragmentManager mFragmentManager;
    /**
     * Holds only the most recent transaction; a committed transaction cannot be committed again,
     * so each switch replaces it.
     */
    private FragmentTransaction fragmentTransaction;
    private UnansweredEvaluationFragment unansweredEvaluationFragment;
    private RepliedEvaluationFragment repliedEvaluationFragment;
    private View topSelectLayout;
    private TextView leftText, rightText;
    private ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not forwarded; the base class receives null.
        super.onCreate(null);
        setContentView(R.layout.activity_evaluation_layout);
        viewFinder = new ViewFinder(this);
        // Adds this activity to the shared AppManager instance.
        AppManager.getAppManager().addActivity(MineEvaluationActivity.this);
        initView();

    }

    public void initView() {
        topSelectLayout = viewFinder.find(R.id.top_select_layout_id);
        leftText = (TextView) viewFinder.find(R.id.left_text_id);
        rightText = (TextView) viewFinder.find(R.id.right_text_id);
        // The left, right and back ids registered here are the cases of the onClick switch.
        viewFinder.onClick(this, new int[]{R.id.left_layout_id});
        viewFinder.onClick(this, new int[]{R.id.right_layout_id});
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        unansweredEvaluationFragment = new UnansweredEvaluationFragment();
        repliedEvaluationFragment = new RepliedEvaluationFragment();
        // The fragments are added once and from then on only shown or hidden, so switching tabs
        // never recreates them. The replied fragment starts hidden, so the unanswered list appears
        // first.
        fragmentTransaction.add(R.id.fragment_body, unansweredEvaluationFragment, "fragment1");
        fragmentTransaction.add(R.id.fragment_body, repliedEvaluationFragment, "fragment2").hide(repliedEvaluationFragment);
        fragmentTransaction.commit();
        // Highlights the left tab to match the fragment left visible above.
        selectTop(1);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class react to every click before the tab ids are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout_id:
                selectTop(1);
                setFragmentChange(unansweredEvaluationFragment, repliedEvaluationFragment);
                break;
            case R.id.right_layout_id:
                // The fragment is swapped before the header is restyled; both happen in the same
                // click, so the order does not change what the user sees.
                setFragmentChange(repliedEvaluationFragment, unansweredEvaluationFragment);
                selectTop(2);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Index 1 selects the left tab and index 2 the right one, by swapping the background image and
     * making the selected label white and the other black. An index outside 1 and 2 changes
     * nothing.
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

    @Override
    public void onUnansweredEvaluationFragmentListener(int num) {
        leftText.setText("未回复(" + num + ")");
    }

    @Override
    public void onRepliedEvaluationFragmentListener(int num) {
        // Rewrites the right label the same way, so a count of 0 shows 已回复(0).
        rightText.setText("已回复(" + num + ")");
    }

    private void setFragmentChange(Fragment showFragment, Fragment hideFragment) {
        // Each call starts its own transaction because the one from initView was already
        // committed.
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(showFragment);
        fragmentTransaction.hide(hideFragment);
        fragmentTransaction.commit();
    }

}
