/*
 * Plain data holder for one entry in the conversation list, with getters and setters only. It is
 * Serializable so a whole entry can travel as an intent extra, which ECChattingActivity reads
 * under this class's name.
 */
package renvovik.ui.chatting.model;

import java.io.Serializable;

/**
 * 会话列表中的一项
 */
public class ECConversation implements Serializable {
    private String sessionId;
    private String contactName;
    private String contactsSex;
    private String content;
    private long dateTime;
    private int msgType;
    private int sendStatus;
    private int unreadCount;

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getContactName() { return contactName; }

    public void setContactName(String contactName) { this.contactName = contactName; }

    public String getContactsSex() { return contactsSex; }

    public void setContactsSex(String contactsSex) { this.contactsSex = contactsSex; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public long getDateTime() { return dateTime; }

    public void setDateTime(long dateTime) { this.dateTime = dateTime; }

    public int getMsgType() { return msgType; }

    public void setMsgType(int msgType) { this.msgType = msgType; }

    public int getSendStatus() { return sendStatus; }

    public void setSendStatus(int sendStatus) { this.sendStatus = sendStatus; }

    public int getUnreadCount() { return unreadCount; }

    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }

    @Override
    public String toString() {
        // Prints only the id, name and unread count; content, time, type and status are left out.
        return "ECConversation{sessionId=" + sessionId + ", contactName=" + contactName
                + ", unreadCount=" + unreadCount + "}";
    }
}
