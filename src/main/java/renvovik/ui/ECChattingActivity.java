/*
 * Chat screen for one session. It resolves the session from intent extras, decides whether the
 * session is a group by looking it up in the local group table, builds its views in code, and
 * loads the stored messages. Sending goes through IMChattingHelper, which stores the message; the
 * change notification then comes back through onChanged, which reloads the whole list. While the
 * screen is resumed, the session is marked read on resume and again whenever a reload changes the
 * message count. Group sessions get an info button whose result can close the screen, rename the
 * title or reload the list.
 */
package renvovik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;

import renvovik.db.ConversationSqlManager;
import renvovik.db.GroupSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.db.OnMessageChange;
import renvovik.ui.chatting.model.ECConversation;
import renvovik.ui.chatting.model.IMChattingHelper;
import renvovik.ui.group.GroupInfoActivity;
import renvovik.utils.TextUtil;
import renvovik.view.CCPEditText;

/**
 * 会话页面：消息列表、输入框和发送。群组会话可进入群组详情。
 */
public class ECChattingActivity extends Activity implements OnMessageChange, View.OnClickListener {
    /** 会话id：对方帐号或群组id */
    public static final String RECIPIENTS = "com.yuntongxun.renvovik.conversation.target";
    /** 对方姓名或群组名称 */
    public static final String CONTACT_USER = "contact_user";
    /** 对方性别 */
    public static final String CONTACT_SEX = "contact_sex";
    /**
     * Request code for GroupInfoActivity; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_GROUP_INFO = 1;

    private String mSessionId;
    private String mName;
    private String mSex;
    private boolean mIsGroup;
    private TextView mTitle;
    private CCPEditText mInput;
    private final ArrayList<ECMessage> mMessages = new ArrayList<>();
    private ArrayAdapter<ECMessage> mAdapter;
    /**
     * True between onResume and onPause; decides whether new messages are marked read at once.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Explicit extras take precedence; a serialized ECConversation only fills fields that are
        // still null.
        mSessionId = intent.getStringExtra(RECIPIENTS);
        mName = intent.getStringExtra(CONTACT_USER);
        mSex = intent.getStringExtra(CONTACT_SEX);
        ECConversation conversation = (ECConversation) intent.getSerializableExtra(ECConversation.class.getName());
        if (conversation != null) {
            if (mSessionId == null) {
                mSessionId = conversation.getSessionId();
            }
            if (mName == null) {
                mName = conversation.getContactName();
            }
            if (mSex == null) {
                mSex = conversation.getContactsSex();
            }
        }
        // Must be set before initView, which uses it to add the group info button and to prefix
        // senders in received messages.
        mIsGroup = GroupSqlManager.getECGroup(mSessionId) != null;
        initView();
        IMessageSqlManager.registerMsgObserver(this);
        loadMessages();
    }

    private TextView newText(String text) {
        // Converts 10dp to pixels; at density 3.0 this gives 30px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(this);
        TextView back = newText("返回");
        back.setOnClickListener(this);
        // Tags route clicks in onClick, which compares them as strings.
        back.setTag("back");
        top.addView(back);
        mTitle = newText(mName == null ? mSessionId : mName);
        mTitle.setGravity(Gravity.CENTER);
        top.addView(mTitle, new LinearLayout.LayoutParams(0, -2, 1));
        if (mIsGroup) {
            TextView info = newText("群信息");
            info.setOnClickListener(this);
            info.setTag("info");
            top.addView(info);
        }
        root.addView(top);

        ListView list = new ListView(this);
        // Stacking from the bottom, together with always-scroll transcript mode, keeps the newest
        // message in view after each reload.
        list.setStackFromBottom(true);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = new ArrayAdapter<ECMessage>(this, 0, mMessages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ECMessage msg = getItem(position);
                boolean send = msg.getDirection() == ECMessage.Direction.SEND;
                String text = ((ECTextMessageBody) msg.getBody()).getMessage();
                // In a group, received lines are prefixed with the sender id, e.g. "u1: hello";
                // sent lines get no prefix.
                if (!send && mIsGroup) {
                    text = msg.getForm() + ": " + text;
                }
                if (msg.getMsgStatus() == ECMessage.MessageStatus.SENDING) {
                    text += " (发送中)";
                } else if (msg.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
                    text += " (发送失败)";
                }
                // Every row comes from newText, so a recycled view is always a TextView and can be
                // reused through the cast.
                TextView view = convertView == null ? newText("") : (TextView) convertView;
                view.setText(text);
                view.setGravity(send ? Gravity.END : Gravity.START);
                return view;
            }
        };
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        mInput = new CCPEditText(this);
        mInput.setHint("输入消息");
        bottom.addView(mInput, new LinearLayout.LayoutParams(0, -2, 1));
        Button sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setTag("send");
        sendButton.setOnClickListener(this);
        bottom.addView(sendButton);
        root.addView(bottom);
        setContentView(root);
    }

    private void loadMessages() {
        mMessages.clear();
        // Replaces the list with a fresh query instead of appending to it, so status changes to
        // existing messages also show.
        mMessages.addAll(IMessageSqlManager.queryIMessageListById(mSessionId, null));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Marks the session read each time the screen comes back, covering messages that arrived
        // while it was paused.
        ConversationSqlManager.setChattingSessionRead(mSessionId);
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if ("back".equals(v.getTag())) {
            finish();
        } else if ("info".equals(v.getTag())) {
            Intent intent = new Intent(this, GroupInfoActivity.class);
            intent.putExtra("groupId", mSessionId);
            startActivityForResult(intent, REQUEST_GROUP_INFO);
        } else if ("send".equals(v.getTag())) {
            sendTextMessage();
        }
    }

    /**
     * 发送输入框中的文字，空内容不发送
     */
    private void sendTextMessage() {
        String text = mInput.getText().toString();
        if (TextUtil.isEmpty(text)) {
            return;
        }
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setSessionId(mSessionId);
        msg.setTo(mSessionId);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setBody(new ECTextMessageBody(text));
        // Groups pass null as the sex. mName becomes the conversation's name, and it changes when
        // the group is renamed.
        IMChattingHelper.getInstance().sendECMessage(msg, mName, mIsGroup ? null : mSex);
        mInput.setText("");
    }

    @Override
    public void onChanged(String sessionId) {
        // A null id means the change may involve any session, so it also triggers a reload.
        if (sessionId == null || sessionId.equals(mSessionId)) {
            int shown = mMessages.size();
            loadMessages();
            // Example: 5 messages are shown and a received one arrives, so the reload gives 6; if
            // the screen is resumed, the session is marked read again. While paused, the unread
            // count is left to grow until onResume.
            if (mResumed && mMessages.size() != shown) {
                ConversationSqlManager.setChattingSessionRead(mSessionId);
            }
        }
    }

    /**
     * 群组详情返回（结果码 7）：quit 退出或解散，newName 新名称，clearMsg 已清空消息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only the request code and non-null data are required.
        if (requestCode != REQUEST_GROUP_INFO || data == null) {
            return;
        }
        // Quitting or dissolving the group ends the chat screen, and the other extras are not
        // read.
        if (data.getBooleanExtra("quit", false)) {
            finish();
            return;
        }
        if (data.getStringExtra("newName") != null) {
            mName = data.getStringExtra("newName");
            mTitle.setText(mName);
        }
        if (data.getBooleanExtra("clearMsg", false)) {
            loadMessages();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the static observer list so it is not kept alive and called
        // after it is gone.
        IMessageSqlManager.unregisterMsgObserver(this);
        super.onDestroy();
    }
}
