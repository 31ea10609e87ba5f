/*
 * Turns conversation rows from a database cursor into an in-memory list of ECConversation objects,
 * which getCount and getItem then hand to an Android list. Three builders fill the list. setCursor
 * copies each row. setCursorByBody keeps one item per session whose messages match a keyword.
 * setCursorBySearch makes one item per matching message in a single session. mCount caches the
 * list size and is reset to -1 whenever the source changes. When data changes, onChanged closes
 * the cursor and lets the subclass rebuild through notifyChange, between optional before and after
 * callbacks. The search builders clear a list that only setCursor creates, so setCursor has to run
 * first.
 */
package renvovik.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.BaseAdapter;

import com.calbedor.mobileediting.Storage.SharedPreferencesUtil;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvovik.db.ConversationSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.db.OnMessageChange;
import renvovik.ui.chatting.model.ECConversation;

/**
 * SDK会话列表适配器基类
 *
 * @param <T>
 *            泛型类型
 */
public abstract class CCPConversationListAdapter<T> extends BaseAdapter implements OnMessageChange {

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 数据集缓存
     */
    private Map<Integer, T> mData;
    
    /**
     * 数据库Cursor对象
     */
    private Cursor mCursor;

    /**
     * 列表项数量
     */
    protected int mCount;

    protected T t;

    /**
     * 列表项数据变化监听器
     */
    protected OnCursorChangeListener mOnCursorChangeListener;

    /**
     * 数据模型适配的回调监听
     *
     */
    public interface OnListAdapterCallBackListener{
        void OnListAdapterCallBack();
    }
    /**
     * 构造函数
     *
     * @param mContext
     *            上下文
     * @param t
     *            泛型类型
     */
    public CCPConversationListAdapter(Context mContext, T t) {
        this.mContext = mContext;
        this.t = t;
        // -1 means "not counted yet"; getCount recomputes the size lazily on its next call.
        this.mCount = -1;
    }

    /**
     * Backing list for getCount and getItem. It stays null until setCursor runs, and in that case
     * getCount falls back to the cursor's own row count.
     */
    private List<ECConversation> conversations;
    private Context context;

    /**
     * 根据数据库查询结果构建会话列表
     */
    protected void setCursor(Cursor cursor , Context mContext){

        mCursor = cursor;
        // Resetting the count makes the next getCount call size the rebuilt list instead of
        // returning a stale cached value.
        mCount = -1;
        context = mContext;
        // A new list is made on every call, so earlier items are dropped; with a null cursor the
        // list stays empty and getCount returns 0.
        conversations = new ArrayList<ECConversation>();


        if (cursor == null){
            return;
        }

        // Iteration starts from the cursor's current position, so a freshly queried cursor,
        // positioned before its first row, yields every row.
        while (cursor.moveToNext()) {

            ECConversation conversation = new ECConversation();
            String sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
            int unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
            int msgType = cursor.getInt(cursor.getColumnIndex("type"));
            String state = cursor.getString(cursor.getColumnIndex("sendStatus"));
            String dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
            String content = cursor.getString(cursor.getColumnIndex("text"));
            String contactsex = cursor.getString(cursor.getColumnIndex("contactsex"));
            String contactname = cursor.getString(cursor.getColumnIndex("contactname"));

            conversation.setContactName(contactname);
            conversation.setContactsSex(contactsex);
            conversation.setContent(content);
            // dateTime and sendStatus are read as strings and parsed here; a null or non-numeric
            // value throws NumberFormatException and aborts the whole build.
            conversation.setDateTime(Long.parseLong(dateTime));
            conversation.setMsgType(msgType);
            conversation.setUnreadCount(unreadCount);
            conversation.setSendStatus(Integer.parseInt(state));
            conversation.setSessionId(sessionId);

            conversations.add(conversation);
        }

    }

    /**
     * 按关键字搜索消息，每个有匹配记录的会话生成一项，内容为匹配条数
     */
    protected void setCursorByBody(Cursor cursor , Context mContext,String kye){

        mCursor = cursor;
        mCount = -1;
        context = mContext;
        // Reuses the list that setCursor created and empties it before the search results are
        // added.
        conversations.clear();

        if (cursor == null){
            return;
        }

        while (cursor.moveToNext()) {

            ECConversation conversation = new ECConversation();
            String sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));

            // Maps the session id to the message table's id and fetches that session's messages
            // matching the keyword. The match count becomes the item text, e.g. 3 hits gives
            // "3条相关聊天记录".
            ArrayList<ECMessage> imsg =  IMessageSqlManager
                    .queryIMessageListById(ConversationSqlManager
                            .querySessionIdForBySessionId(sessionId), kye);

            Log.e("tag",imsg.size()+"==size");
            int unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
            int msgType = cursor.getInt(cursor.getColumnIndex("type"));
            String state = cursor.getString(cursor.getColumnIndex("sendStatus"));
            String dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
            String content = imsg.size()+"条相关聊天记录";
            String contactsex = cursor.getString(cursor.getColumnIndex("contactsex"));
            String contactname = cursor.getString(cursor.getColumnIndex("contactname"));

            conversation.setContactName(contactname);
            conversation.setContactsSex(contactsex);
            conversation.setContent(content);
            // Time, type and unread count are fixed at 0, 1 and 0 rather than copied from the row,
            // so these result items carry no session time or unread badge value.
            conversation.setDateTime(0);
            conversation.setMsgType(1);
            conversation.setUnreadCount(0);
            conversation.setSendStatus(Integer.parseInt(state));
            conversation.setSessionId(sessionId);


            // Sessions with zero matches are skipped, so the list only holds sessions that have at
            // least one hit.
            if (imsg.size() > 0){
                conversations.add(conversation);
            }

        }

    }

    /**
     * 在指定会话中按关键字搜索消息，每条匹配消息生成一项
     */
    protected void setCursorBySearch(Cursor cursor , Context mContext,String sessionId,String kye){

        mCursor = cursor;
        mCount = -1;
        context = mContext;
        conversations.clear();

        if (cursor == null)return;

        while (cursor.moveToNext()) {

            String seId = cursor.getString(cursor.getColumnIndex("sessionId"));

            // Only rows for the requested session are expanded; rows for every other session are
            // passed over.
            if (!seId.equals(sessionId)){
                continue;
            }

            ArrayList<ECMessage> imsg =  IMessageSqlManager
                    .queryIMessageListById(ConversationSqlManager
                            .querySessionIdForBySessionId(seId), kye);

            // One item is made per matching message, holding that message's own time and text.
            // Name, sex and send status are repeated from the session row.
            for (int i=0;i< imsg.size(); i++){
                ECConversation conversation = new ECConversation();
                String state = cursor.getString(cursor.getColumnIndex("sendStatus"));
                long msgTime = imsg.get(i).getMsgTime();

                // The cast assumes every matching message has a text body; any other body type
                // throws ClassCastException.
                String content = ((ECTextMessageBody)imsg.get(i).getBody()).getMessage();

                String contactsex = cursor.getString(cursor.getColumnIndex("contactsex"));
                String contactname = cursor.getString(cursor.getColumnIndex("contactname"));

                conversation.setContactName(contactname);
                conversation.setContactsSex(contactsex);
                conversation.setContent(content);
                conversation.setDateTime(msgTime);
                conversation.setMsgType(1);
                conversation.setUnreadCount(0);
                conversation.setSendStatus(Integer.parseInt(state));
                conversation.setSessionId(seId);


                conversations.add(conversation);

            }


        }
    }

    /**
     * 初始化数据缓存
     */
    public void initCache() {
        // An existing cache is kept, so repeated calls do not discard entries already stored.
        if (mData != null) {
            return;
        }
        mData = new HashMap<Integer, T>();
    }

    /**
     * 初始化数据库查询Cursor对象
     */
    public abstract void initCursor();
    /**
     * 数据内容发生变化时刷新列表项
     */
    public abstract void notifyChange();
    /**
     * 获取列表项内容,通过回调抛出
     *
     * @param conversation
     *            会话对象，用于组装列表项内容对象
     * @return 返回列表项内容对象
     */
    public abstract T getItem(ECConversation conversation);

    /**
     * 获取cursor对象
     *
     * @return 返回cursor实例
     */
    protected Cursor getCursor() {
        // Lazily asks the subclass to create the cursor. If initCursor does not set mCursor, null
        // is returned.
        if (this.mCursor == null) {
            initCursor();
        }
        return this.mCursor;
    }

    /**
     * 设置列表项数据变化监听器
     *
     * @param listener
     *            列表项数据变化监听器实例
     */
    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        mOnCursorChangeListener = listener;
    }

    /**
     * 重置列表项数据变化监听器
     */
    public void resetListener() {
        mOnCursorChangeListener = null;
    }

    /**
     * 关闭Cursor对象
     */
    public void closeCursor() {
        // Clears the cache, closes the cursor and resets the count. The closed cursor's reference
        // is kept, so getCursor will not call initCursor again afterwards.
        if (mData != null) {
            mData.clear();
        }
        if (this.mCursor != null) {
            this.mCursor.close();
        }

        this.mCount = -1;
    }

    /**
     * 列表项数据变化监听
     */
    public interface OnCursorChangeListener {

        /**
         * 方法调用前的回调
         */
        public void onCursorChangeBefore();

        /**
         * 方法调用后的回调
         */
        public void onCursorChangeAfter();
    }

    @Override
    public int getCount() {
        // The count is computed once per change. The built list takes precedence, and the cursor
        // count is used only when no list exists.
        if (mCount < 0) {
            if(conversations != null){
                mCount = conversations.size();
            }else{
                if (getCursor() != null) {
                    mCount = getCursor().getCount();
                }
            }

        }
        return mCount;
    }

    /**
     * 置顶会话排在最前
     */
    @Override
    public T getItem(int paramInt) {

        // Indexes outside the list give null rather than an exception.
        if(paramInt < 0 || paramInt > conversations.size()-1){
            return null;
        }

        // A reordered copy is rebuilt on every call. A conversation whose session id equals the
        // stored pinned tag is inserted at the front, and the others keep their order. Example:
        // [A,B,C] with tag B becomes [B,A,C], so getItem(0) returns B.
        List<ECConversation>conversationList = new ArrayList<ECConversation>();
        for (int i = 0; i < conversations.size(); i++) {
            if(conversations.get(i).getSessionId().equals(SharedPreferencesUtil.getGrouptoptag(context))){

                conversationList.add(0,conversations.get(i));

            }else{

                    conversationList.add(conversations.get(i));

            }
        }
        // The ECConversation is cast to T without a runtime check, so a mismatched T only fails
        // where the caller uses the result.
        return (T) conversationList.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public void onChanged(String sessionId) {
        // The order is: before callback, close the cursor and clear the cache, let the subclass
        // rebuild in notifyChange, then the after callback. The sessionId argument is not
        // consulted, so every change rebuilds the whole list.
        if (mOnCursorChangeListener != null) {
            mOnCursorChangeListener.onCursorChangeBefore();
        }
        closeCursor();
        notifyChange();

        if (mOnCursorChangeListener == null) {
            return;
        }
        mOnCursorChangeListener.onCursorChangeAfter();
    }

}
