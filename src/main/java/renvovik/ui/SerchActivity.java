/*
 * Searches conversations by message text and passes the chosen conversation to
 * SerchResultActivity. initView binds a ConversationAdapter to a result list that starts hidden.
 * Each non-empty edit calls searchByBody with the typed text and shows the list in place of the
 * chat-list label. onItemClick sends on both the search text and the conversation, then closes
 * this screen.
 */
package renvovik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

import renvovik.adapter.ConversationAdapter;
import renvovik.ui.chatting.model.ECConversation;

public class SerchActivity extends Activity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {
	private EditText etSearch;
	private ImageView ivCleanSearch;
	private TextView tvCleanSearchl;
	private ListView lvSearch;
	private TextView tvChatList;
	private String searchStr = "";
	private ConversationAdapter mConversationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newsearch);
		initView();
	}

	public void initView() {
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(this);
		etSearch.requestFocus();
		// 弹出键盘
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

		ivCleanSearch = (ImageView) findViewById(R.id.iv_cleanSearch);
		ivCleanSearch.setOnClickListener(this);
		tvCleanSearchl = (TextView) findViewById(R.id.cancle_tv);
		tvCleanSearchl.setOnClickListener(this);

		lvSearch = (ListView) findViewById(R.id.lv_search);
		mConversationAdapter = new ConversationAdapter(this);
		lvSearch.setAdapter(mConversationAdapter);
		lvSearch.setOnItemClickListener(this);
		// The list stays hidden until the first non-empty query.
		lvSearch.setVisibility(View.GONE);
		tvChatList = (TextView) findViewById(R.id.tvChatList);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancle_tv:
			finish();
			break;
		case R.id.iv_cleanSearch:
			// The empty text that results is skipped by afterTextChanged, so the adapter keeps its
			// last results while the list is hidden.
			etSearch.setText("");
			ivCleanSearch.setVisibility(View.GONE);
			lvSearch.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(etSearch.getText())) {
			ivCleanSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重写方法监听edittext改变
	 */

	public void afterTextChanged(Editable s) {
		searchStr = etSearch.getText().toString();
		// An empty query runs no search and leaves the earlier results in the adapter.
		if (!TextUtils.isEmpty(searchStr)) {
			mConversationAdapter.searchByBody(searchStr);
			lvSearch.setVisibility(View.VISIBLE);
			tvChatList.setVisibility(View.GONE);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position refers to the adapter's results from the latest searchByBody call.
		ECConversation item = mConversationAdapter.getItem(position);
		Intent intent = new Intent(SerchActivity.this,
				SerchResultActivity.class);
		// The keys "searchStr" and "conersation" must match, spelled as they are, the ones
		// SerchResultActivity.onCreate reads.
		intent.putExtra("searchStr", searchStr);
		intent.putExtra("conersation", item);
		startActivity(intent);
		// Finishing after the launch means pressing back on the results screen skips this search
		// screen.
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
}
