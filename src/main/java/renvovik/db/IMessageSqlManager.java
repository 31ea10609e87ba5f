/*
 * Stores text messages in im_messages, keeps the conversations table in step through
 * ConversationSqlManager, and tells registered OnMessageChange observers which session changed.
 * Each write ends with notifyMsgChanged, which posts to the main thread, so observers run there no
 * matter which thread wrote. Direction and status are stored as enum ordinals and turned back into
 * enums by queryIMessageListById, so stored rows depend on those enum orders staying the same.
 * Unread totals come from SUM queries over conversations.
 */
package renvovik.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表（文本消息），变化时在主线程通知 OnMessageChange 观察者
 */
public class IMessageSqlManager extends AbstractSQLManager {
    /**
     * Static, so any observer that is not unregistered stays referenced for the life of the
     * process.
     */
    private static final List<OnMessageChange> OBSERVERS = new ArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void registerMsgObserver(OnMessageChange observer) {
        // Registering the same observer twice keeps one entry, so it gets one callback per change.
        if (!OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        OBSERVERS.remove(observer);
    }

    static void notifyMsgChanged(final String sessionId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so an observer can unregister itself inside onChanged
                // without disturbing the loop.
                for (OnMessageChange observer : new ArrayList<>(OBSERVERS)) {
                    observer.onChanged(sessionId);
                }
            }
        });
    }

    private static String getText(ECMessage msg) {
        // Only text bodies are supported; any other body type makes this cast throw
        // ClassCastException.
        return ((ECTextMessageBody) msg.getBody()).getMessage();
    }

    /**
     * 保存一条消息并更新所在会话；收到的消息计入未读
     */
    public static void insertIMessage(ECMessage msg, String contactName, String contactSex) {
        ContentValues values = new ContentValues();
        values.put("msgid", msg.getMsgId());
        values.put("sid", msg.getSessionId());
        values.put("sender", msg.getForm());
        values.put("text", getText(msg));
        values.put("direction", msg.getDirection().ordinal());
        values.put("status", msg.getMsgStatus().ordinal());
        values.put("time", msg.getMsgTime());
        getDb().insert("im_messages", null, values);
        // The last argument is 1 for received messages and 0 for sent ones, which is how incoming
        // messages count as unread.
        ConversationSqlManager.updateSession(msg.getSessionId(), contactName, contactSex, getText(msg),
                msg.getMsgStatus().ordinal(), msg.getMsgTime(),
                msg.getDirection() == ECMessage.Direction.RECEIVE ? 1 : 0);
        notifyMsgChanged(msg.getSessionId());
    }

    /**
     * 更新消息的发送状态；是会话最后一条时会话状态一并更新
     */
    public static void setIMessageSendStatus(ECMessage msg) {
        ContentValues values = new ContentValues();
        values.put("status", msg.getMsgStatus().ordinal());
        getDb().update("im_messages", values, "msgid = ?", new String[]{msg.getMsgId()});
        values = new ContentValues();
        values.put("sendStatus", msg.getMsgStatus().ordinal());
        // Matching on dateTime limits the change to a conversation whose stored time equals this
        // message's time. If a newer message has replaced it since, no row matches and only the
        // message row changes.
        getDb().update("conversations", values, "sessionId = ? AND dateTime = ?",
                new String[]{msg.getSessionId(), String.valueOf(msg.getMsgTime())});
        notifyMsgChanged(msg.getSessionId());
    }

    /**
     * 会话中的消息，按时间先后；keyword 非空时只取内容包含它的消息
     */
    public static ArrayList<ECMessage> queryIMessageListById(String sessionId, String keyword) {
        ArrayList<ECMessage> list = new ArrayList<>();
        if (sessionId == null) {
            return list;
        }
        // A null keyword becomes %%, which matches every non-null text. Messages with equal times
        // fall back to id order.
        Cursor cursor = getDb().rawQuery("SELECT * FROM im_messages WHERE sid = ? AND text LIKE ?"
                + " ORDER BY time, id", new String[]{sessionId, "%" + (keyword == null ? "" : keyword) + "%"});
        try {
            while (cursor.moveToNext()) {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
                msg.setSessionId(sessionId);
                msg.setForm(cursor.getString(cursor.getColumnIndex("sender")));
                msg.setBody(new ECTextMessageBody(cursor.getString(cursor.getColumnIndex("text"))));
                msg.setDirection(ECMessage.Direction.values()[cursor.getInt(cursor.getColumnIndex("direction"))]);
                msg.setMsgStatus(ECMessage.MessageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
                msg.setMsgTime(cursor.getLong(cursor.getColumnIndex("time")));
                list.add(msg);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static int queryInt(String sql) {
        Cursor cursor = getDb().rawQuery(sql, null);
        try {
            // Returns 0 when the query yields no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 全部会话的未读数
     */
    public static int qureyAllSessionUnreadCount() {
        // IFNULL turns the NULL that SUM gives over an empty table into 0.
        return queryInt("SELECT IFNULL(SUM(unreadCount), 0) FROM conversations");
    }

    /**
     * 设置了免打扰的群组会话的未读数
     */
    public static int getUnNotifyUnreadCount() {
        // The inner join leaves out sessions with no im_groups row, so only stored groups with
        // isnotice 0 contribute.
        return queryInt("SELECT IFNULL(SUM(c.unreadCount), 0) FROM conversations c JOIN im_groups g"
                + " ON c.sessionId = g.groupid WHERE g.isnotice = 0");
    }

    /**
     * 清空会话中的消息，会话保留
     */
    public static void deleteChattingMessage(String sessionId) {
        getDb().delete("im_messages", "sid = ?", new String[]{sessionId});
        ContentValues values = new ContentValues();
        // Clears the conversation's preview text and unread count but keeps its row.
        values.put("text", "");
        values.put("unreadCount", 0);
        ConversationSqlManager.update(sessionId, values);
        notifyMsgChanged(sessionId);
    }
}
