/*
 * Shows one contact's details fetched from the server and lets the user start a chat with that
 * contact. onCreate reads the numeric userId and sex from the launching intent, starts the request
 * in initData, then finds the views in initView. When the request succeeds, setData fills the text
 * fields and the avatar, and only then is the send button wired up. The avatar comes from the
 * locally stored Contacts record: either its image URL drawn as a circle, or a colored background
 * chosen from the user id with the first character of the contact's real name on top.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.ContactsInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.CustomeView.GlideCircleTransform;

import renvovik.ECDeviceKit;

public class Activity_Message_contactsInformation extends BaseActivity implements View.OnClickListener{

    private TextView tvContactsInfoUsername, tvContactsInfoTel, tvContactsInfoFax,
            tvContactsInfoMobile, tvContactsInfoMobileSub,
            tvContactsInfoOffice,tvcontactsInfoSuggestion,tvTittle,tvHeadIcon;
    private ImageView ivContactsInfoSex,ivContactsTopBack;
    /**
     * Holds the activity itself so the anonymous request listener can show its Toast with it.
     */
    private Context context = this;
    private Button btnContactsInfoSendMsg;

    private String userId;
    private ContactsInfo contactsInfo;
    private ContactsDao mContactsDao;
    private String sex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_contacts_information);
        Intent intent = getIntent();

        // A missing extra falls back to 0, giving the string "0"; the int is kept as text because
        // both the details request and the chat launcher take the id as a String.
        userId =intent.getIntExtra("userId",0)+"";
        sex=intent.getStringExtra("sex");

        initData();
        initView();
    }

    public void initData() {
        mContactsDao = TheApplication.getInstance().getContactsDao();
        APIService.getContactsInfo(userId, new APIRequestListener() {
            @Override
            public void onSuccessful(Object obj) {
                // The response can arrive after the user has already left; it is dropped then so
                // no views of a finishing activity are touched.
                if (Activity_Message_contactsInformation.this.isFinishing()) {
                    return;
                }
                contactsInfo = (ContactsInfo) obj;
                // The send button gets its listener only here, so a press always finds
                // contactsInfo filled.
                btnContactsInfoSendMsg.setOnClickListener(Activity_Message_contactsInformation.this);
                setData();
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                // String.valueOf turns a missing exception message into the text "null" before it
                // is logged.
                Log.e("tag2", String.valueOf(exception.getMessage()));
            }
        });
    }

    public void initView() {
        tvTittle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTittle.setText("联系人详细资料");

        tvcontactsInfoSuggestion = (TextView) findViewById(R.id.tv_contactsInfo_suggestion);
        tvContactsInfoUsername = (TextView) findViewById(R.id.tv_contactsInfo_username);
        tvContactsInfoTel = (TextView) findViewById(R.id.tv_contactsInfo_tel);
        tvContactsInfoFax = (TextView) findViewById(R.id.tv_contactsInfo_fax);
        tvContactsInfoMobile = (TextView) findViewById(R.id.tv_contactsInfo_mobile);
        tvContactsInfoMobileSub = (TextView) findViewById(R.id.tv_contactsInfo_mobileSub);
        tvContactsInfoOffice = (TextView) findViewById(R.id.tv_contactsInfo_office);
        ivContactsInfoSex = (ImageView) findViewById(R.id.iv_contactsInfo_sex);
        ivContactsTopBack= (ImageView)findViewById(R.id.iv_contacts_topBack);
        ivContactsTopBack.setOnClickListener(this);

        btnContactsInfoSendMsg = (Button) findViewById(R.id.btn_contactsInfo_sendMsg);


        tvHeadIcon = (TextView) findViewById(R.id.head_icon);
    }


//将获得的数据进行显示
    public void setData() {


        tvcontactsInfoSuggestion.setText(contactsInfo.getSuggestion());
        tvContactsInfoUsername.setText(contactsInfo.getUserName());
        tvContactsInfoTel.setText(contactsInfo.getTel());
        tvContactsInfoFax.setText(contactsInfo.getFax());
        tvContactsInfoMobile.setText(contactsInfo.getMobile());
        tvContactsInfoMobileSub.setText(contactsInfo.getMobileSub());
        tvContactsInfoOffice.setText(contactsInfo.getOffice());

        // Avatar data is not part of the fetched details; it is looked up in the local contacts
        // store by the user id from the response.
        Contacts contact = mContactsDao.findById(contactsInfo.getUserId());
        if (contact.getUserHead() != null) {
            Glide.with(this)
                    .load(contact.getUserHead())
                    .transform(new GlideCircleTransform(this))
                    .into(ivContactsInfoSex);
        }else {
            // With no image URL, a background picked by getHeadColor plus the first character of
            // the real name stand in for the picture.
            ivContactsInfoSex.setBackgroundResource(getHeadColor(contact.getUserId()));
            tvHeadIcon.setText(contact.getTrueName().substring(0, 1));
        }
    }

    /**
     * Maps a user id to one of eight avatar backgrounds by its remainder mod 8, so a given user
     * always gets the same color; for example 13 % 8 = 5 selects head_icon6.
     */
    public int getHeadColor(int userId) {
        int res = 0;
        int id = userId % 8;
        switch (id) {
            case 0:
                res = R.drawable.head_icon1;
                break;
            case 1:
                res = R.drawable.head_icon2;
                break;
            case 2:
                res = R.drawable.head_icon3;
                break;
            case 3:
                res = R.drawable.head_icon4;
                break;
            case 4:
                res = R.drawable.head_icon5;
                break;
            case 5:
                res = R.drawable.head_icon6;
                break;
            case 6:
                res = R.drawable.head_icon7;
                break;
            case 7:
                res = R.drawable.head_icon8;
                break;

        }
        return res;
    }
//事件监听  按钮发消息
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_contactsInfo_sendMsg:
                // Opens the chat screen with the id string taken from the intent, the name from
                // the fetched details and the sex extra.
                ECDeviceKit.getIMKitManager().startConversationActivity(userId,contactsInfo.getUserName(),sex);
                break;
            //返回，关闭当前Activity
            case R.id.iv_contacts_topBack:
                finish();
                break;
        }
    }
}
