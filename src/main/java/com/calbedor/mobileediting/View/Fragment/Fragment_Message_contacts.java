/*
 * Shows a contacts menu with two rows. The group-contacts row opens Activity_Message_contacts. The
 * my-groups row asks the IM kit manager from ECDeviceKit to open its group list.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;

import renvovik.ECDeviceKit;

public class Fragment_Message_contacts extends BaseFragment implements View.OnClickListener{

    private View layout;
    /**
     * Captured in onCreateView and used by onClick. The rows only exist after that point, so it is
     * set before any click can arrive.
     */
    private Activity ctx;
    private LinearLayout lv_groupContacts;
    private LinearLayout lv_myGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        // A new view is inflated on every call, and with a null parent the root's layout_
        // attributes are not applied.
        layout = ctx.getLayoutInflater().inflate(R.layout.fragment_message_contcats, null);
        initView();
        return layout;
    }

    /**
     * Needs layout to be inflated first, so it is only called from onCreateView.
     */
    public void initView() {
        lv_groupContacts = (LinearLayout) layout.findViewById(R.id.lv_groupContacts);
        lv_groupContacts.setOnClickListener(this);

        lv_myGroup = (LinearLayout) layout.findViewById(R.id.lv_myGroup);
        lv_myGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_myGroup:
                ECDeviceKit.getIMKitManager().startGroupListActivity();

                break;
            case R.id.lv_groupContacts:
                Intent intent =new Intent(ctx, Activity_Message_contacts.class);
                ctx.startActivity(intent);

                break;
        }
    }
}
