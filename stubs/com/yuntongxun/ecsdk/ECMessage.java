// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECMessage: in process, no network.
package com.yuntongxun.ecsdk;

/** 一条消息 */
public class ECMessage {
    public enum Type { TXT }

    public enum Direction { SEND, RECEIVE }

    public enum MessageStatus { SENDING, SUCCESS, FAILED }

    private Type type;
    private String msgId;
    private String sessionId;
    private String form;
    private String to;
    private long msgTime;
    private ECMessageBody body;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;

    public static ECMessage createECMessage(Type type) {
        ECMessage msg = new ECMessage();
        msg.type = type;
        return msg;
    }

    public Type getType() { return type; }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    /** 发送者帐号 */
    public String getForm() { return form; }

    public void setForm(String form) { this.form = form; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    public long getMsgTime() { return msgTime; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public ECMessageBody getBody() { return body; }

    public void setBody(ECMessageBody body) { this.body = body; }

    public Direction getDirection() { return direction; }

    public void setDirection(Direction direction) { this.direction = direction; }

    public MessageStatus getMsgStatus() { return msgStatus; }

    public void setMsgStatus(MessageStatus msgStatus) { this.msgStatus = msgStatus; }
}
