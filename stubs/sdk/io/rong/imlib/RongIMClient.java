// Stand-in for the RongCloud IM client SDK (io.rong.imlib): a plain local stand-in, not the real SDK.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN, CONNECTED, DISCONNECTED, RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
