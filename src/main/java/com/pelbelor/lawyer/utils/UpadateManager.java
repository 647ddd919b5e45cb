/*
 * Checks the server for a newer app build, asks the user, then downloads the package on a
 * background thread while a progress dialog tracks it, and finally opens the system installer. The
 * download thread never touches views directly: every progress update, the dismissal and the
 * install or failure toast are posted to the main looper's handler. The context must be able to
 * show dialogs, because both the prompt and the progress dialog are built from it.
 */
package com.pelbelor.lawyer.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AppPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新
 */
public class UpadateManager {
    private static final String SAVE_FILE_NAME = Constants.PATH_BASE + "lvye_lawyer.apk";

    private Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so runnables posted from the download thread run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpadateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 检查是否有新版本
     */
    public void checkUpdate() {
        WebApiHelper.checkUpdate(Constants.FINDLAWYER_UPDATE_URL, new MyListener<AppPackage>() {
            @Override
            public void onResponse(AppPackage object) {
                // Prompts only when the server's version code is strictly higher than the
                // installed one; a null reply or a network error does nothing.
                if (object != null && object.getVersionCode() > getVersionCode()) {
                    showNoticeDialog(object.getVersionName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Reads the installed versionCode; if the package lookup fails it returns 0, so any positive
     * server code then counts as newer.
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showNoticeDialog(String versionName) {
        new AlertDialog.Builder(mContext)
                .setTitle("软件更新")
                .setMessage("发现新版本" + versionName + "，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // Non-cancelable so the user cannot dismiss it while the thread is still writing the file.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    /**
     * 下载安装包
     */
    private void downloadApk() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Constants.APP_DOWNLOAD_URL).openConnection();
            // Can be -1 when the server sends no length; progress is then never updated and the
            // bar stays at 0 until the download ends.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            new File(Constants.PATH_BASE).mkdirs();
            final File apkFile = new File(SAVE_FILE_NAME);
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[4096];
            int count = 0;
            int numRead;
            while ((numRead = is.read(buf)) != -1) {
                fos.write(buf, 0, numRead);
                count += numRead;
                if (length > 0) {
                    // Multiplying as long avoids int overflow on large files; e.g. 2048 of 8192
                    // bytes gives 2048 * 100 / 8192 = 25.
                    final int progress = (int) (count * 100L / length);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.setProgress(progress);
                        }
                    });
                }
            }
            fos.close();
            is.close();
            conn.disconnect();
            // Runs after both streams are closed, so the installer sees the complete file.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    installApk(apkFile);
                }
            });
        } catch (Exception e) {
            // Any failure, such as a bad URL or an I/O error mid-transfer, logs the cause and
            // replaces the dialog with a failure toast.
            Log.e("UpadateManager", "下载失败", e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    ToastUtil.show("下载失败");
                }
            });
        }
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is added so the installer can be started even when the stored context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
