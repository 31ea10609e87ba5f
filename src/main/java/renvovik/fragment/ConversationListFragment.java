/*
 * Shows the conversation list with a search entry above it, and refreshes it whenever
 * IMessageSqlManager reports a change or the fragment resumes. After each refresh, the host
 * activity is asked to update its unread counts if it implements OnUpdateMsgUnreadCountsListener.
 * The observer is registered in onCreateView and removed in onDestroyView, where the adapter's
 * cursor is closed and the adapter is dropped.
 */
package renvovik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import renvovik.adapter.ConversationAdapter;
import renvovik.core.CCPAppManager;
import renvovik.db.IMessageSqlManager;
import renvovik.db.OnMessageChange;
import renvovik.ui.SerchActivity;
import renvovik.ui.chatting.model.ECConversation;

/**
 * 会话列表：消息变化时刷新，并通知宿主Activity更新未读数
 */
public class ConversationListFragment extends Fragment implements OnMessageChange {

    /**
     * 未读消息数变化，由宿主Activity实现
     */
    public interface OnUpdateMsgUnreadCountsListener {
        void OnUpdateMsgUnreadCounts();
    }

    private ConversationAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converts 12dp to pixels; at density 2.0 this gives 24px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView search = new TextView(getActivity());
        search.setText("搜索聊天记录");
        search.setPadding(pad, pad, pad, pad);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SerchActivity.class));
            }
        });
        root.addView(search);
        ListView listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        // The list and the empty view each take weight 1 of the remaining height; setEmptyView
        // keeps only one of them visible at a time.
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(-1, 0, 1));
        listView.setEmptyView(empty);
        mAdapter = new ConversationAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ECConversation item = mAdapter.getItem(position);
                CCPAppManager.startChattingAction(getActivity(), item.getSessionId(),
                        item.getContactName(), item.getContactsSex());
            }
        });
        IMessageSqlManager.registerMsgObserver(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made while the fragment was not visible show up;
        // null names no particular session.
        onChanged(null);
    }

    @Override
    public void onChanged(String sessionId) {
        // Turns callbacks into no-ops once onDestroyView has released the adapter.
        if (mAdapter == null) {
            return;
        }
        mAdapter.onChanged(sessionId);
        if (getActivity() instanceof OnUpdateMsgUnreadCountsListener) {
            ((OnUpdateMsgUnreadCountsListener) getActivity()).OnUpdateMsgUnreadCounts();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; skipping it would leave this fragment in
        // the static observer list.
        IMessageSqlManager.unregisterMsgObserver(this);
        mAdapter.closeCursor();
        mAdapter = null;
        super.onDestroyView();
    }
}
