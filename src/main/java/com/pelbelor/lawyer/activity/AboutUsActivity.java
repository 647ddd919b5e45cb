/*
 * Shows a static about screen whose only interaction is the back area, which closes the activity.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.view.View;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.ViewFinder;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_layout);
        viewFinder = new ViewFinder(this);
        // Registered with the shared activity stack so that an app-wide exit also finishes this
        // screen.
        AppManager.getAppManager().addActivity(this);
        viewFinder.onClick(this, R.id.back_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
