/*
 * Settings screen with back, cache-clearing, update-check and sign-out actions. The sign-out
 * button is hidden when LawyerApplication has no login info. Clearing the cache runs on a new
 * thread and then sends message 2 to a Handler. That Handler was created when the activity was
 * built, so the toast is shown on the main thread. Signing out clears the login state, resets
 * isAtt and broadcasts the action "lawyer_out_infos" for any registered receivers.
 */
package com.pelbelor.lawyer.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.UpadateManager;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.webapi.responseEN.AppPackage;

import java.io.File;

/**
 * <p/>
 * 系统设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    ViewFinder viewFinder;
    AppPackage app = null;
    private Button signBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layout);
        AppManager.getAppManager().addActivity(this);
        viewFinder = new ViewFinder(this);
        findView();
    }

    public void findView() {

        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.pc_qlhc_id);
        viewFinder.onClick(this, R.id.pc_xxtz_id);
        viewFinder.onClick(this, R.id.pc_jcgx_id);
        viewFinder.onClick(this, R.id.sign_out_id);
        signBtn = (Button) viewFinder.find(R.id.sign_out_id);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        if (LawyerApplication.getLoginInfo() == null) {
            signBtn.setVisibility(View.INVISIBLE);
        }

    }

    public void clearcache() {

        new Thread() {
            public void run() {
                File file = getCacheDir();
                if (file != null && file.exists() && file.isDirectory()) {
                    // Deletes only the direct children of the cache directory. java.io.File.delete
                    // fails on a non-empty subdirectory, and then the cache directory itself is
                    // not removed either.
                    for (File item : file.listFiles()) {
                        item.delete();
                    }
                    file.delete();
                }
                // deleteDatabase just returns false when the database does not exist, so these
                // calls are harmless on a fresh install.
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
                // A toast cannot be shown from this worker thread, so the result is passed to the
                // main-thread handler as what == 2.
                handler.sendEmptyMessage(2);
            }

            ;
        }.start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ToastUtil.show("已清理缓存");
                    break;
            }
        }

        ;
    };

    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            // Concatenating with "" turns a null versionName into the text "null". The fallback
            // "1.0" is used only when the package lookup throws.
            return "" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.pc_qlhc_id:
                clearcache();
                break;

            case R.id.pc_jcgx_id:
                new UpadateManager(this).checkUpdate();
                break;

            case R.id.sign_out_id:
                // Login data and isAtt are cleared before the broadcast, so receivers already see
                // the signed-out state.
                LawyerApplication.clearLoginInfo();
                LawyerApplication.isAtt = "";
                Intent intent = new Intent("lawyer_out_infos");
                sendBroadcast(intent);
                signBtn.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
