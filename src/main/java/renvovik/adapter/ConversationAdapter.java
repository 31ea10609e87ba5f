/*
 * Lists conversations from ConversationSqlManager's cursor, newest first. Each row shows the
 * contact name or session id, the unread count and the last text. notifyChange requeries all
 * conversations, while the two search methods pass a fresh conversation cursor plus the search
 * text to superclass filters. Every path closes the old cursor first and notifies the list
 * afterwards.
 */
package renvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renvovik.db.ConversationSqlManager;
import renvovik.ui.chatting.model.ECConversation;

/**
 * 会话列表，也用于按消息内容搜索会话
 */
public class ConversationAdapter extends CCPConversationListAdapter<ECConversation> {

    public ConversationAdapter(Context context) {
        super(context, new ECConversation());
        // The cursor is opened at construction rather than on first display.
        initCursor();
    }

    @Override
    public void initCursor() {
        setCursor(ConversationSqlManager.getConversationCursor(), mContext);
    }

    @Override
    public void notifyChange() {
        closeCursor();
        initCursor();
        notifyDataSetChanged();
    }

    /**
     * 每个有消息包含 text 的会话一项，内容为匹配条数
     */
    public void searchByBody(String text) {
        closeCursor();
        setCursorByBody(ConversationSqlManager.getConversationCursor(), mContext, text);
        notifyDataSetChanged();
    }

    /**
     * 会话 sessionId 中每条包含 text 的消息一项
     */
    public void searchResult(String sessionId, String text) {
        closeCursor();
        setCursorBySearch(ConversationSqlManager.getConversationCursor(), mContext, sessionId, text);
        notifyDataSetChanged();
    }

    @Override
    public ECConversation getItem(ECConversation conversation) {
        // Returns the row object as given, without copying it.
        return conversation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ECConversation item = getItem(position);
        // Falls back to the session id when no contact name is stored.
        String title = item.getContactName() == null ? item.getSessionId() : item.getContactName();
        if (item.getUnreadCount() > 0) {
            // For example, session group-1 with 3 unread messages shows as "group-1 (3)".
            title += " (" + item.getUnreadCount() + ")";
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getContent());
        return convertView;
    }
}
