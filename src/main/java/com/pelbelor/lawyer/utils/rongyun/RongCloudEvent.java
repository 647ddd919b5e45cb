/*
 * Holds the app context in a static instance so a RongIM receive listener can broadcast when
 * messages arrive; init must run before getInstance, which otherwise returns null.
 */
package com.pelbelor.lawyer.utils.rongyun;

import android.content.Context;
import android.content.Intent;

import com.pelbelor.lawyer.utils.Constants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云事件监听
 */
public class RongCloudEvent {
    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;

    private RongCloudEvent(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        mRongCloudInstance = new RongCloudEvent(context);
    }

    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 连接成功后注册收到消息的监听，收到消息时显示首页小红点
     */
    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Each received message sends the same broadcast regardless of its content.
                mContext.sendBroadcast(new Intent(Constants.ISSUE_UPDATE_MESSAGE_SHOW));
                return false;
            }
        });
    }
}
