/*
 * Composes a message to contacts chosen before this screen opens. The contacts arrive as a
 * serializable map in the launching intent. Their names are joined into the receiver label and
 * their user ids into a comma-separated string. The form supplies the title, body, an all-person
 * flag and an urgency level, which the radio group listener maps to "1", "2" or "3". Sending
 * checks the text fields and the level, then calls the API service. The JSON reply's TITLE is
 * toasted, and the screen closes when ISSUCCESS is "true".
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.R;

import java.util.HashMap;
import java.util.Map;

import renvovik.utils.TextUtil;
import renvovik.utils.ToastUtil;

public class ActivitySendMessageXn extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
    private TextView receiverEdit;
    private EditText titleEdit;
    private EditText msgContent;
    private CheckBox allPerson;
    private Button addPersonBtn;
    private Button sendBtn;
    private RadioGroup leverGroup;
    /**
     * initView replaces this with the map from the intent extra, so the initial empty map is never
     * iterated.
     */
    private Map<String, Contacts> selectedContacts = new HashMap<>();
    private String userStr = "";
    /**
     * Comma-joined user ids in the map's iteration order, sent as the recipient list.
     */
    private String userIds = "";
    private Map<String, String> checkMap = new HashMap<>();
    private boolean isAllPersonCheck = false;
    /**
     * Empty until the radio listener fires; sendMsg refuses to send while it is empty.
     */
    private String urgencyLever = "";
    private boolean isFromReply = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.send_msg_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        receiverEdit = (TextView) findViewById(R.id.receiver_edit);
        titleEdit = (EditText)findViewById(R.id.title_edit);
        msgContent = (EditText)findViewById(R.id.msg_content);
        allPerson = (CheckBox)findViewById(R.id.all_person);
        addPersonBtn = (Button)findViewById(R.id.add_person_btn);
        addPersonBtn.setOnClickListener(this);

        allPerson.setOnCheckedChangeListener(this);

        leverGroup = (RadioGroup)findViewById(R.id.urgency_type_group);
        leverGroup.setOnCheckedChangeListener(this);
        // The listener is already attached, so this check fires onCheckedChanged and urgencyLever
        // starts as "3" before any send.
        leverGroup.check(R.id.threeLever);

        sendBtn = (Button)findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);

        // The launching intent must carry the selectedContacts extra, because the loop below
        // iterates it directly.
        selectedContacts = (Map<String, Contacts>) getIntent().getSerializableExtra("selectedContacts");
        isFromReply = getIntent().getBooleanExtra("isFromReply", false);
        StringBuilder sb = new StringBuilder();
        StringBuilder userIdsSb = new StringBuilder();

        // Each entry appends a trailing comma. For example, names A and B give "A,B,", which is
        // trimmed below to "A,B".
        for (Contacts contacts: selectedContacts.values()) {
            sb.append(contacts.getTrueName() + ",");
            userIdsSb.append(contacts.getUserId() + ",");
        }
        userStr = sb.toString();
        userIds = userIdsSb.toString();
        // The trim runs only when something was appended, so an empty selection leaves both
        // strings empty.
        if (!TextUtil.isEmpty(userStr)) {
            userStr = userStr.substring(0, userStr.length()-1);
        }
        if (!TextUtil.isEmpty(userIds)) {
            userIds = userIds.substring(0, userIds.length()-1);
        }
        receiverEdit.setText(userStr);
    }

    private void sendMsg(){
        String content = msgContent.getText().toString();
        String title = titleEdit.getText().toString();
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(title))
        {
            ToastUtil.showMessage(getString(R.string.msg_can_not_null));
            return;
        }
        if (TextUtil.isEmpty(urgencyLever)) {
            ToastUtil.showMessage(getString(R.string.please_check_urgency_lever));
            return;
        }
        // The all-person flag and the urgency level are read from the form state at the moment of
        // sending, alongside the joined id list.
        APIService.sendShortMessage(userIds, content, title, "", isAllPersonCheck, urgencyLever, new APIRequestListener() {
            @Override
            public void onSuccessful(Object responseObj) {
                JSONObject jsonObject = JSONObject.parseObject((String) responseObj);
                String isSuccess = (String) jsonObject.get("ISSUCCESS");
                // Calling finish() does not end this callback, so the TITLE toast still shows
                // after a successful send.
                if (isSuccess != null && isSuccess.equals("true")) {
                    finish();
                }
                String reply = (String) jsonObject.get("TITLE");
                ToastUtil.showMessage(reply);
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                ToastUtil.showMessage("Send failed (" + errorCode + ")");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_person_btn:
                // Opens the contacts picker without asking for a result. This screen's receiver
                // list is fixed at creation from its own intent.
                Intent intent = new Intent(this, Activity_Msg_Contacts_Xn.class);
                intent.putExtra("choose", "multipleChoice");
                startActivity(intent);
                break;
            case R.id.send_btn:
                sendMsg();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.all_person:
                // Stored as-is and forwarded with every send.
                isAllPersonCheck = isChecked;
                break;
        }
    }

    /**
     * 设置紧急程度
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any id not listed here leaves the previous level unchanged.
        switch (checkedId) {
            case R.id.oneLever:
                urgencyLever = "1";
                break;
            case R.id.twoLever:
                urgencyLever = "2";
                break;
            case R.id.threeLever:
                urgencyLever = "3";
                break;
        }
    }

    private void initIsFromReply() {
    }

}
