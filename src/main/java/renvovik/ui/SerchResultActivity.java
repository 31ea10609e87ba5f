/*
 * Shows the messages in one conversation that match a search string, using the conversation and
 * the text passed in by SerchActivity. onCreate reads both extras and queries the matching
 * messages only to count them for the header. The list itself is filled by the adapter's
 * searchResult for the same session and text. Tapping a row opens ECChattingActivity for that
 * conversation.
 */
package renvovik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;

import renvovik.adapter.ConversationAdapter;
import renvovik.db.ConversationSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.ui.chatting.model.ECConversation;

public class SerchResultActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lvSearch;
	private TextView tvChatList;
	private ConversationAdapter mConversationAdapter;
	private ECConversation mECConversation;
	private TextView tvTitle;
	private TextView tvSize;
	private ArrayList<ECMessage> mess;
	private String searchStr = "";
	private ImageView ivBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_searchresult);
		// Both extras must be present: onCreate and initView use mECConversation and searchStr
		// without checking for null.
		mECConversation = (ECConversation) getIntent().getSerializableExtra("conersation");
		searchStr = getIntent().getStringExtra("searchStr");
		// The session id is first resolved through ConversationSqlManager, then messages
		// containing searchStr are queried; the result is used only for its size.
		mess = IMessageSqlManager.queryIMessageListById(ConversationSqlManager.querySessionIdForBySessionId(mECConversation.getSessionId()),searchStr);
		Log.e("tag",mECConversation.toString());
		initView();
	}
	
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
		ivBack.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
		tvTitle.setText(mECConversation.getContactName());
		
		tvSize = (TextView) findViewById(R.id.tvSerachSize);
		// For 3 matches on "abc" the header reads 共3条与"abc"相关的聊天记录.
		tvSize.setText("共"+mess.size()+"条与\""+searchStr+"\"相关的聊天记录");
		
		lvSearch = (ListView) findViewById(R.id.lv_searchResult);
		mConversationAdapter = new ConversationAdapter(this);
		lvSearch.setAdapter(mConversationAdapter);
		// The rows come from the adapter's own query on the raw session id, not from mess.
		mConversationAdapter.searchResult(
				mECConversation.getSessionId(),searchStr);
		lvSearch.setOnItemClickListener(this);
		tvChatList = (TextView) findViewById(R.id.tvChatList);

	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		ECConversation item = mConversationAdapter.getItem(position);
		Intent intent = new Intent(this, ECChattingActivity.class);
		// The chat screen is given the session id, the contact name and the whole conversation,
		// keyed by the ECConversation class name.
		intent.putExtra("com.yuntongxun.renvovik.conversation.target",
				item.getSessionId());
		intent.putExtra("contact_user", item.getContactName());
		intent.putExtra(ECConversation.class.getName(), item);
		
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_contacts_topBack) {
			finish();
		}
	}
}
