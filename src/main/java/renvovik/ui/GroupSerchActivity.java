/*
 * Searches the groups stored in the local group database and opens a chat with the chosen group.
 * initView attaches one GroupAdapter to the result list, which starts hidden. Each non-empty edit
 * makes the adapter swap in a search cursor from GroupSqlManager, shows the list and hides the
 * chat-list label. The inner GroupAdapter turns each cursor row into a DemoGroup and binds it to a
 * reused row view. onItemClick reads the tapped group back from the same adapter and starts
 * chatting with its id and name.
 */
package renvovik.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

import renvovik.adapter.CCPListAdapter;
import renvovik.core.CCPAppManager;
import renvovik.db.GroupSqlManager;
import renvovik.ui.chatting.view.EmojiconTextView;
import renvovik.ui.group.model.DemoGroup;
import renvovik.utils.DemoUtils;

/**
 * 查找群
 */
public class GroupSerchActivity extends Activity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {
	private EditText etSearch;
	private ImageView ivCleanSearch;
	private TextView tvCleanSearchl;
	private ListView lvSearch;
	private TextView tvChatList;
	private String searchStr = "";
	private GroupAdapter mGroupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_groupsearch);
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
		mGroupAdapter = new GroupAdapter(this);
		lvSearch.setAdapter(mGroupAdapter);
		lvSearch.setOnItemClickListener(this);
		// The list stays hidden until afterTextChanged sees its first non-empty query.
		lvSearch.setVisibility(View.GONE);
		tvChatList = (TextView) findViewById(R.id.tvChatList);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancle_tv:
			finish();
			break;
		case R.id.iv_cleanSearch:
			// Setting empty text runs afterTextChanged, which skips empty queries, so the adapter
			// keeps the last results while the list is hidden.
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
		// Empty text runs no query and leaves the previous cursor in place; once hidden,
		// tvChatList is never shown again by this screen.
		if (!TextUtils.isEmpty(searchStr)) {
			mGroupAdapter.searchNotifyChange(searchStr);
			lvSearch.setVisibility(View.VISIBLE);
			tvChatList.setVisibility(View.GONE);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position refers to the cursor set by the most recent search.
		DemoGroup item = mGroupAdapter.getItem(position);
		CCPAppManager.startChattingAction(GroupSerchActivity.this,
				item.getGroupId(), item.getName());
	}

	public class GroupAdapter extends
			CCPListAdapter<DemoGroup> {
        /**
         * Pixel size of the OneDPPadding dimension, read once when the adapter is built.
         */
        int padding;

		public GroupAdapter(Context context) {
			super(context, new DemoGroup());
			padding = context.getResources().getDimensionPixelSize(
					R.dimen.OneDPPadding);
		}

		/**
		 * Holds the four child views of a group_item row, so findViewById runs only when a row is
		 * inflated.
		 */
		class ViewHolder {
			ImageView groupitem_avatar_iv;
			EmojiconTextView group_name;
			TextView group_id;
			TextView join_state;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A reused view with no tag is treated like no view and inflated fresh, so the cast in
			// the else branch only sees views tagged by this adapter.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(mContext, R.layout.group_item, null);
				holder = new ViewHolder();
				holder.groupitem_avatar_iv = (ImageView) convertView
						.findViewById(R.id.groupitem_avatar_iv);
				holder.group_name = (EmojiconTextView) convertView
						.findViewById(R.id.group_name);
				holder.group_id = (TextView) convertView
						.findViewById(R.id.group_id);
				holder.join_state = (TextView) convertView
						.findViewById(R.id.join_state);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DemoGroup group = getItem(position);
			// If there is no group at this position, the row is returned unbound and still shows
			// what the reused view last held.
			if (null != group) {
				holder.groupitem_avatar_iv
						.setImageResource(R.drawable.icon_group);
				holder.groupitem_avatar_iv.setPadding(0, 0, 0, 0);
				// Groups with an empty name show their group id instead.
				holder.group_name.setText(TextUtils.isEmpty(group.getName()) ?group.getGroupId():group.getName());
				// The id line puts the id shortened by DemoUtils.getGroupShortId into the
				// str_group_id_fmt string.
				holder.group_id.setText(getString(R.string.str_group_id_fmt,
						DemoUtils.getGroupShortId(group.getGroupId())));
				// Both text and visibility are set on every bind, so a reused row never keeps the
				// joined label of an earlier group.
				holder.join_state.setText(group.isJoin()?"已加入":"");
				holder.join_state.setVisibility(group.isJoin()?View.VISIBLE:View.GONE);
			}
			return convertView;
		}

		@Override
		public void notifyChange() {
			// Loads the cursor over all groups and calls notifyDataSetChanged so the list redraws
			// with it.
			setCursor(GroupSqlManager
					.getGroupCursor());
			super.notifyDataSetChanged();
		}
		
		public void searchNotifyChange(String word) {
			// Swaps in the cursor that GroupSqlManager returns for the typed word, then redraws
			// the same way as notifyChange.
			setCursor(GroupSqlManager.searchConversationCursor(word));
			super.notifyDataSetChanged();
		}

		@Override
		public void initCursor() {
			// The starting cursor is the full group list, supplied through notifyChange.
			notifyChange();
		}

		@Override
		public DemoGroup getItem(DemoGroup item,
				Cursor cursor) {
			// A new DemoGroup is made on each call and filled from the cursor's current row.
			DemoGroup group = new DemoGroup();
			group.setCursor(cursor);
			return group;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
}
