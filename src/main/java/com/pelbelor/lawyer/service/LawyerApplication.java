/*
 * Holds process-wide static state for the app and sets up shared helpers once when the process
 * starts. onCreate stores this Application in mContext before initializing the toast, web API,
 * database, image loader and RongIM helpers. The static login methods reach AppSharedPref through
 * mContext, so they depend on onCreate having run first. saveLoginInfo and clearLoginInfo keep the
 * in-memory user field and the saved login JSON in step. getLoginInfo reads back from preferences,
 * not from the field.
 */
package com.pelbelor.lawyer.service;

import android.app.Application;
import android.content.Context;

import com.pelbelor.lawyer.db.DatabaseHelper;
import com.pelbelor.lawyer.enetity.User;
import com.pelbelor.lawyer.utils.AppSharedPref;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.rongyun.RongCloudEvent;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;

import io.rong.imkit.RongIM;

import java.util.List;

public class LawyerApplication extends Application {

	public static Context mContext;

	public static int screenWidth = 0;
	public static int screenHeigh = 0;

	// 是否是律师认证通过,isIm:是否建立过咨询
	public static String isAtt = "";;
	public static boolean isIm = false;
	// 判断个人信息的修改的状态
	public static String mStatus = "";
	// 判断该用户是否是用户端发送的消息
	public static String mId = "";
	// 判断未处理中的最下面紫框加载
	public static String isProcessed = "";
	// 存储用户手机号
	public static String userPhone = "";

	public static List<AllSectionEN> MKDate;

	public static User user;

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this;

		ToastUtil.init(this);
		WebApiHelper.init(this);
		DatabaseHelper.init(this);
		UniversalImageLoaderHelper.initImageLoader(mContext);
		RongIM.init(this);
		RongCloudEvent.init(this);

	}

	/**
	 * 获取登录信息
	 */
	public static User getLoginInfo() {
		return AppSharedPref.getInstance(mContext).getLoginInfo();
	}

	/**
	 * 保存登录信息
	 */
	public static void saveLoginInfo(User data) {
		// A null argument is ignored, so this cannot log a user out; clearLoginInfo is the way to
		// do that.
		if (data != null) {
			user = data;
			AppSharedPref.getInstance(mContext).setLoginInfo(data);
		}
	}

	/**
	 * 清除缓存的登录信息
	 */
	public static void clearLoginInfo() {
		user = null;
		// Passing null stores Gson's JSON form of null under the key rather than removing it, and
		// getLoginInfo then parses that back to null.
		AppSharedPref.getInstance(mContext).setLoginInfo(null);
	}

	public static Context getmContext() {
		return mContext;
	}

	/* 法律M模块的数据 */
	public static void setMK(List<AllSectionEN> MKDate) {
		LawyerApplication.MKDate = MKDate;
	}

	public static List<AllSectionEN> getMK() {
		return MKDate;
	}

}
