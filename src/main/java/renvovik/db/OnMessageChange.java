/*
 * Called on the main thread when the messages of a session change; receivers treat a null id as
 * all sessions.
 */
package renvovik.db;

/**
 * 会话中的消息发生变化
 */
public interface OnMessageChange {
    void onChanged(String sessionId);
}
