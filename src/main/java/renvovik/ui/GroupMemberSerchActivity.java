/*
 * Searches a list of contacts passed in through the launching Intent and lists those whose true
 * name contains the typed text. onCreate reads that list, and initView makes this activity the
 * listener for the search box, the clear icon, the cancel text and the result list. Each edit
 * rebuilds afterSerchContacts and a new ContactAdapter over it. Tapping a row reads from that same
 * filtered list and opens the contact information screen with the member's id and sex.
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

import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contactsInformation;
import com.calbedor.mobileediting.View.Adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找我的群成员
 */
public class GroupMemberSerchActivity extends Activity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	private EditText etSearch;
	private ImageView ivCleanSearch;
	private TextView tvCleanSearchl;
	private ListView lvSearch;
	private TextView tvChatList;
	private String searchStr = "";
	private List<Contacts> contactses;
	private List<Contacts> afterSerchContacts;
	private ContactAdapter ca;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_groupsearch);
		// The "contacts" extra must hold a serializable List of Contacts, because afterTextChanged
		// loops over this list on every keystroke.
		contactses = (List<Contacts>) getIntent().getSerializableExtra(
				"contacts");
		initView();
	}

	public void initView() {
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(this);
		// The box takes focus before the soft keyboard is forced open, so typing goes straight
		// into the search field.
		etSearch.requestFocus();
		// 弹出键盘
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

		ivCleanSearch = (ImageView) findViewById(R.id.iv_cleanSearch);
		ivCleanSearch.setOnClickListener(this);
		tvCleanSearchl = (TextView) findViewById(R.id.cancle_tv);
		tvCleanSearchl.setOnClickListener(this);

		lvSearch = (ListView) findViewById(R.id.lv_search);
		lvSearch.setOnItemClickListener(this);
		tvChatList = (TextView) findViewById(R.id.tvChatList);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancle_tv:
			finish();
			break;
		case R.id.iv_cleanSearch:
			// Clearing the text fires afterTextChanged with an empty query, which rebuilds the
			// adapter but never hides the list; this line is what takes it off screen.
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
		// The clear icon is shown here and hidden only by the clear click, so erasing the text by
		// hand leaves it visible.
		if (!TextUtils.isEmpty(etSearch.getText())) {
			ivCleanSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重写方法监听edittext改变
	 */

	public void afterTextChanged(Editable s) {
		searchStr = etSearch.getText().toString();
		afterSerchContacts = new ArrayList<>();

		// Matching is a case-sensitive substring test on getTrueName: "Li" matches "Li Wei" but
		// not "li wei", and an empty query matches every contact.
		for (Contacts contacts : contactses) {
			if (contacts.getTrueName()
					.contains(etSearch.getText().toString())) {
				afterSerchContacts.add(contacts);
			}
		}

		// A new list and adapter are made on every edit, and onItemClick relies on
		// afterSerchContacts being exactly the list this adapter shows.
		ca = new ContactAdapter(this, afterSerchContacts, true);

		lvSearch.setAdapter(ca);
		// The list is only made visible here, for non-empty text; if the text is erased by hand,
		// it stays visible and shows every contact.
		if (!TextUtils.isEmpty(searchStr)) {
			lvSearch.setVisibility(View.VISIBLE);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes afterSerchContacts directly, which lines up with the adapter built over
		// it in afterTextChanged.
		Contacts item = afterSerchContacts.get(position);
		Intent intent = new Intent(TheApplication.getAppInstance(),
				Activity_Message_contactsInformation.class);
		intent.putExtra("userId", item.getUserId());
		intent.putExtra("sex", item.getSex());
		startActivity(intent);
	}

	/**
	 * Left empty: filtering is done in afterTextChanged once the edit is complete.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

}
