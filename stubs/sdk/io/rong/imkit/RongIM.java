// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): a plain local stand-in, not the real SDK.
// It keeps the connection and the receive-message listener in memory and opens the app's chat
// screen the way the real kit does, by an implicit rong:// Intent.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM instance;

    private String connectedToken;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private boolean messageAttachedUserInfo;
    private UserInfo currentUserInfo;

    public static void init(Context context) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * This stub always reports success, posted to the main looper, and passes the token to
     * onSuccess as the user id. The RongCloud kit instead connects to its server and can call
     * onTokenIncorrect or onError.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        instance.connectedToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public String getConnectedToken() {
        return connectedToken;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public boolean receiveMessage(Message message) {
        if (receiveMessageListener == null) {
            return false;
        }
        receiveMessageListener.onReceived(message, 0);
        return true;
    }
}
