// Stand-in for the RongCloud IM SDK's message model: a plain local stand-in, not the real SDK.
package io.rong.imlib.model;

public class Message {
    private String senderUserId;
    private String content;

    public Message(String senderUserId, String content) {
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getContent() {
        return content;
    }
}
