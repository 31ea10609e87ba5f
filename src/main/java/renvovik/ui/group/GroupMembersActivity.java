/*
 * Shows the members of one chat group, either as a plain list or, when started for removal, as a
 * checkable list whose selection goes back to the caller. onCreate reads the mode, group id and
 * group name from the intent. initView then wires the title, buttons and search entry. initData
 * asks the group manager for the members asynchronously, and its callback maps each member account
 * to a locally stored contact before building and attaching the adapter. Select-all and item
 * clicks only have data once that callback has run. The confirm button returns the checked
 * contacts with result code 3.
 */
package renvovik.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contactsInformation;
import com.calbedor.mobileediting.View.Adapter.ContactAdapter;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvovik.ui.GroupMemberSerchActivity;

public class GroupMembersActivity extends Activity{
    private ListView lvMembers;
    private TextView tvTitle;
    private TextView tvCancle;
    private TextView tvAllSelect;
    private TextView tvCheckedMemberSize;
    private LinearLayout searchli;
    private Button removeCheckedMembers;
    private Context context = this;
    /**
     * Raw member list from the last successful query, kept as delivered by the callback.
     */
    private List<ECGroupMember> myMembers;
    /**
     * Contacts resolved from the members, in member order, with unresolved accounts dropped; null
     * until the query succeeds.
     */
    private List<Contacts>  contactses;
    private ContactAdapter contactAdapter;
    private ContactsDao cantactsDao;
    private String curUserId;
    private String groupId;
    private String groupName;
    private   RelativeLayout    reChecked;
    private boolean isRemove = false; // 判断activity 是否出于删除成员模式
    /**
     * The selection handed back on confirm; filled by the checkbox callback and by select-all.
     */
    private List<Contacts> mCheckedContacts = new ArrayList<>();
    /**
     * Selection keyed by user id as a string, so a contact appears at most once; it is passed to
     * the adapter on select-all and counted there.
     */
    private Map<String,Contacts> checkedContacts = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        // The intent must carry a "tag" extra; only the value "remove" turns on remove mode, and
        // any other value gives the read-only list.
        if(this.getIntent().getStringExtra("tag").equals("remove")){
            isRemove = true;
        }
        groupName = this.getIntent().getStringExtra("groupName");
        groupId = this.getIntent().getStringExtra("groupId");
        // initView must run after isRemove is set because it picks the title and bottom bar from
        // it; initData comes last so the list view exists when the callback attaches the adapter.
        initView();
        initData();
    }
    public void initView(){
        tvTitle =(TextView)findViewById(R.id.tv_contactsTitle);

        if(isRemove){
            tvTitle.setText("删除成员");
        }else{
            tvTitle.setText("群成员");
        }

        lvMembers = (ListView)findViewById(R.id.lv_members);

        tvCancle = (TextView)findViewById(R.id.iv_contacts_topBack);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel drops the keyed selection and resets the counter; no result is set, so
                // the caller gets nothing back.
                checkedContacts.clear();
                tvCheckedMemberSize.setText("0位同事");
                finish();
            }
        });

        //全选
        tvAllSelect = (TextView)findViewById(R.id.tv_allSelect);
        tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the member query has built both the list and the adapter.
                if (contactses == null || contactAdapter == null) {
                    return;
                }
                // The list is cleared and refilled, so repeated taps do not duplicate entries:
                // with 5 contacts, two taps still leave 5, and the map's keys prevent duplicates
                // there too.
                mCheckedContacts.clear();
                for (int i=0;i<contactses.size();i++ ){
                    checkedContacts.put(contactses.get(i).getUserId()+"",contactses.get(i));
                    mCheckedContacts.add(contactses.get(i));
                }
                tvCheckedMemberSize.setText(checkedContacts.size()+"位同事");
                contactAdapter.UpdateData(contactses,checkedContacts,true);
            }
        });
        reChecked = (RelativeLayout)findViewById(R.id.re_group_buttomChecked);
        // The bottom bar with the counter and confirm button appears only in remove mode;
        // otherwise the layout's own visibility stands.
        if(isRemove){
            reChecked.setVisibility(View.VISIBLE);
        }
        // Looked up after the listeners above that use it, which works because they only read it
        // when clicked, after initView has returned.
        tvCheckedMemberSize = (TextView)findViewById(R.id.tv_groupcheckedNum);
        removeCheckedMembers = (Button)findViewById(R.id.btn_group_checkOk);
        removeCheckedMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller reads the "contacts" extra under result code 3 as the chosen members.
                intent.putExtra("contacts", (Serializable)mCheckedContacts);
                setResult(3,intent);
                finish();
            }
        });
        searchli= (LinearLayout) findViewById(R.id.search_li);
        searchli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupMembersActivity.this,GroupMemberSerchActivity.class);
                // Passes the current contact list to the search screen; it is still null if the
                // query has not finished.
                intent.putExtra("contacts", (Serializable)contactses);
                startActivity(intent);
            }
        });
    }
    public void initData(){
        // The logged-in user's id, used below to leave that user out in remove mode.
        curUserId = GlobalInfo.getLoginUserDetailInfo(this).getId();
        cantactsDao = TheApplication.getInstance().getContactsDao();
        ECDevice.getECGroupManager().queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError ecError, List<ECGroupMember> list) {
                // Only error code 200 counts as success; any other code leaves the adapter unset,
                // so the list stays empty.
                if(ecError.errorCode==200){
                    contactses  =   new ArrayList<>();
                    myMembers = list;
                    for(ECGroupMember m : myMembers){
                        if (isRemove){
                            // In remove mode the current user is skipped so they cannot select
                            // themselves.
                            if(!m.getVoipAccount().equals(curUserId)){
                                Contacts found = cantactsDao.findById(m.getVoipAccount());
                                if (found != null) {
                                    contactses.add(found);
                                }
                            }
                        }else{
                            Contacts found = cantactsDao.findById(m.getVoipAccount());
                            if (found != null) {
                                contactses.add(found);
                            }
                        }
                    }

                    if(isRemove){
                        contactAdapter = new ContactAdapter(context, contactses, new ContactAdapter.onCheckedContactsListener() {
                            @Override
                            public void onCheckedListener(boolean checked, Contacts contact) {
                                // Keeps the returned list in step with the checkboxes; removal
                                // relies on how Contacts defines equality. The counter here counts
                                // this list, while select-all counts the map.
                                if(checked){
                                    mCheckedContacts.add(contact);
                                }else{
                                    mCheckedContacts.remove(contact);
                                }
                                tvCheckedMemberSize.setText(mCheckedContacts.size()+"位同事");
                            }
                        });
                        // Checkboxes are turned on only for remove mode.
                        contactAdapter.EnableCheckBox(true);
                    }else{
                        contactAdapter = new ContactAdapter(context, contactses);
                    }
                    contactAdapter.setVis(true);
                    lvMembers.setAdapter(contactAdapter);
                }
            }
        });
        lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the contact list directly, so adapter rows must follow
                // that list's order; the profile screen gets the user id and sex.
                Contacts contact = contactses.get(position);
                Intent intent=new Intent(context, Activity_Message_contactsInformation.class);
                intent.putExtra("userId",contact.getUserId());
                intent.putExtra("sex",contact.getSex());
                startActivity(intent);
            }
        });
    }
}
