/*
 * Reads and writes the conversations table, one summary row per session. updateSession inserts or
 * updates that row and adds to its unread count. setChattingSessionRead, updateContactName and
 * delSession change or remove rows, then call IMessageSqlManager.notifyMsgChanged with the session
 * id.
 */
package renvovik.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 会话表：每个会话（单聊对方帐号或群组id）一行，保存最后一条消息和未读数
 */
public class ConversationSqlManager extends AbstractSQLManager {

    /**
     * 全部会话，最近的在前；列：sessionId, contactname, contactsex, text, type, sendStatus, dateTime, unreadCount
     */
    public static Cursor getConversationCursor() {
        // The returned cursor is left open; the caller owns it and must close it, as
        // CCPListAdapter does when it replaces a cursor.
        return getDb().rawQuery("SELECT * FROM conversations ORDER BY dateTime DESC", null);
    }

    /**
     * 本地已有该会话时返回其会话id，否则返回 null
     */
    public static String querySessionIdForBySessionId(String sessionId) {
        Cursor cursor = getDb().rawQuery("SELECT sessionId FROM conversations WHERE sessionId = ?",
                new String[]{sessionId});
        try {
            // The stored id equals the argument, so callers use a non-null result as an existence
            // test.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 记录会话的最后一条消息；会话不存在时新建。contactName、contactSex 为 null 时保留原值
     */
    static void updateSession(String sessionId, String contactName, String contactSex, String text,
                              int sendStatus, long dateTime, int unreadIncrement) {
        ContentValues values = new ContentValues();
        if (contactName != null) {
            values.put("contactname", contactName);
        }
        if (contactSex != null) {
            values.put("contactsex", contactSex);
        }
        values.put("text", text);
        values.put("sendStatus", sendStatus);
        values.put("dateTime", dateTime);
        // Existence is checked by a separate query, so choosing between insert and update takes
        // two steps.
        if (querySessionIdForBySessionId(sessionId) == null) {
            values.put("sessionId", sessionId);
            // A new row starts with the increment as its count, for example 1.
            values.put("unreadCount", unreadIncrement);
            getDb().insert("conversations", null, values);
        } else {
            getDb().update("conversations", values, "sessionId = ?", new String[]{sessionId});
            // The count is raised in SQL without reading it first, for example 2 unread plus an
            // increment of 1 gives 3.
            getDb().execSQL("UPDATE conversations SET unreadCount = unreadCount + ? WHERE sessionId = ?",
                    new Object[]{unreadIncrement, sessionId});
        }
    }

    static void update(String sessionId, ContentValues values) {
        getDb().update("conversations", values, "sessionId = ?", new String[]{sessionId});
    }

    /**
     * 打开会话后未读数清零
     */
    public static void setChattingSessionRead(String sessionId) {
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
        // No row is created for an unknown session id; the update simply matches nothing.
        update(sessionId, values);
        IMessageSqlManager.notifyMsgChanged(sessionId);
    }

    /**
     * 群组改名后同步会话名称
     */
    public static void updateContactName(String sessionId, String contactName) {
        ContentValues values = new ContentValues();
        values.put("contactname", contactName);
        update(sessionId, values);
        IMessageSqlManager.notifyMsgChanged(sessionId);
    }

    /**
     * 删除会话及其消息
     */
    public static void delSession(String sessionId) {
        // Messages are removed before the conversation row.
        getDb().delete("im_messages", "sid = ?", new String[]{sessionId});
        getDb().delete("conversations", "sessionId = ?", new String[]{sessionId});
        IMessageSqlManager.notifyMsgChanged(sessionId);
    }
}
