/*
 * Searches the locally stored contacts by real name and either hands the tapped contact back to
 * the calling screen or opens its detail screen. onCreate reads the "choose" and "type" extras and
 * loads every contact once from the DAO. Each edit of the search box filters that full list and
 * rebuilds the adapter. A tap looks up the contact in the last non-empty match list and branches
 * on choose, using result codes 300, 200 and 400 to tell callers apart.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.content.Context;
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
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactSerchActivity extends Activity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private EditText etSearch;

    private ImageView ivCleanSearch;
    private String searchStr = "";
    private TextView tvCleanSearchl;
    private ContactsDao mContactsDao;
    /**
     * Last non-empty match list; it backs the adapter, so onItemClick positions index into it.
     */
    private List<Contacts> contactses;
    /**
     * Full contact list, read once in onCreate, so contacts stored later only appear after the
     * screen is reopened.
     */
    private List<Contacts> contactsesAll;
    private TextView tvChatList;
    private ContactAdapter contactAdapter;
    private ListView lvSearch;

    /**
     * String choose :表示进入此页面的标准
     */
    private String choose;
    /**
     * 区分群组聊天 转人工   都是调用 选择联系人页面
     */
    private String chooseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groupsearch);

        mContactsDao = TheApplication.getInstance().getContactsDao();

        choose = getIntent().getStringExtra("choose");
        chooseType = getIntent().getStringExtra("type");
        contactsesAll = mContactsDao.findAll();

        initView();
    }

    public void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(this);
        etSearch.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the screen opens ready for typing into the focused search
        // box.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        ivCleanSearch = (ImageView) findViewById(R.id.iv_cleanSearch);
        ivCleanSearch.setOnClickListener(this);

        tvCleanSearchl = (TextView) findViewById(R.id.cancle_tv);
        tvCleanSearchl.setOnClickListener(this);

        lvSearch = (ListView) findViewById(R.id.lv_search);
        lvSearch.setOnItemClickListener(this);


        tvChatList = (TextView) findViewById(R.id.tvChatList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cleanSearch:
                // Clearing fires afterTextChanged, and the empty string matches every name, so the
                // list is refilled and made visible. That is why hiding it must come after this
                // call.
                etSearch.setText("");
                ivCleanSearch.setVisibility(View.GONE);
                lvSearch.setVisibility(View.GONE);
                break;
            case R.id.cancle_tv:
                finish();
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is only ever shown here; hiding it is left to the clear click.
        if (!TextUtils.isEmpty(etSearch.getText())) {
            ivCleanSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        searchStr = etSearch.getText().toString();
        // keep the shown list and the click lookup list in sync
        List<Contacts> matches = new ArrayList<Contacts>();
        for (Contacts con : contactsesAll) {
            // A case-sensitive substring test: "An" matches "Anna" but not "anna", and an empty
            // query matches everyone.
            if (con.getTrueName().contains(searchStr)) {
                matches.add(con);
            }
        }
        // With no matches, the previous adapter and contactses stay in place, so the older results
        // remain on screen and clickable.
        if (matches.size() != 0) {
            contactses = matches;
            contactAdapter = new ContactAdapter(this, contactses, true);
            lvSearch.setAdapter(contactAdapter);
            lvSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position comes from the adapter built on contactses, so it lines up with this list.
        Contacts contact = contactses.get(i);
        // For "alone", a "transform" type returns the contact with code 300. Any other type opens
        // the detail screen without finishing, so Back returns to the search.
        if (choose.equals("alone")) {
            /**
             * 全部转人工   群组转人工
             */
            if (null != chooseType && chooseType.equals("transform")) {
                Intent intent = new Intent();
                intent.putExtra("con", contact);
                ContactSerchActivity.this.setResult(300, intent);
                finish();
            } else {
                Intent intent = new Intent(TheApplication.getAppInstance(), Activity_Message_contactsInformation.class);
                intent.putExtra("userId", contact.getUserId());
                intent.putExtra("sex", contact.getSex());
                startActivity(intent);
            }
        } else if (choose.equals("addgroupmultipleChoice")) {

            Intent intent = new Intent();
            intent.putExtra("con", contact);
            ContactSerchActivity.this.setResult(200, intent);
            finish();

        } else if (choose.equals("addMembergroupmultipleChoice")) {
            Intent intent = new Intent();
            intent.putExtra("con", contact);
            setResult(400, intent);
            finish();
        }
    }
}
