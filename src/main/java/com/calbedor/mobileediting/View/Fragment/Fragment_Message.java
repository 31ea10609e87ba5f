/*
 * Holds two child pages in one container, a notification page and a conversation list, and shows
 * one at a time. The choice follows a radio group. On first creation both children are added under
 * fixed tags. After recreation they are found again through the child fragment manager. Both are
 * hidden at first, and checking the notification button makes its page visible. A separate icon
 * opens the contacts screen in group-creation mode.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;

import renvovik.fragment.ConversationListFragment;

public class Fragment_Message extends BaseFragment implements View.OnClickListener {

    private View mRootView = null;
    /**
     * Both fields point at the instances held by the child fragment manager, so the radio listener
     * can hide and show them without another lookup.
     */
    private Fragment mNotificationFragment = null;
    private Fragment mChatFragment = null;
    private ImageView addGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_message,viewGroup,false);
            FragmentManager fragmentManager = getChildFragmentManager();
            // After recreation, the child manager has already restored children under these tags.
            // Looking them up first keeps a second copy from being stacked in the container.
            mNotificationFragment = fragmentManager.findFragmentByTag("message_notification");
            mChatFragment = fragmentManager.findFragmentByTag("message_chat");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The first creation finds neither tag, so both pages are built and added in the same
            // transaction that hides them.
            if (mNotificationFragment == null || mChatFragment == null) {
                //创建子Fragment
                mNotificationFragment = new Fragment_Message_remind();
                mChatFragment = new ConversationListFragment();
                ft.add(R.id.message_fragment,mNotificationFragment,"message_notification")
                        .add(R.id.message_fragment,mChatFragment,"message_chat");
            }
            //先将两个子Fragment都隐藏
            ft.hide(mNotificationFragment)
                    .hide(mChatFragment).commit();
            RadioGroup messageRadioGroup = (RadioGroup) mRootView.findViewById(R.id.message_rg);
            // The listener must be set before the default check call below. That call fires
            // onCheckedChanged, which is the only thing that makes a page visible after both were
            // hidden.
            messageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than the notification button shows the chat list.
                    if (checkedId == R.id.message_notification_rd) {
                        getChildFragmentManager().beginTransaction().hide(mChatFragment)
                                .show(mNotificationFragment).commit();
                    } else {
                        getChildFragmentManager().beginTransaction().hide(mNotificationFragment)
                                .show(mChatFragment).commit();
                    }
                }
            });
            //默认选择通知提醒Tab
            messageRadioGroup.check(R.id.message_notification_rd);
            addGroup = (ImageView) mRootView.findViewById(R.id.addGroup_iv);
            addGroup.setOnClickListener(this);
        }
        return mRootView;
    }
    @Override
    public void onClick(View v) {
        // Only the add-group icon registers this listener. Clicks from any other view do nothing.
        if (v.getId() == R.id.addGroup_iv) {
            Intent intent = new Intent(getActivity(), Activity_Message_contacts.class);
            intent.putExtra("choose", "addgroupmultipleChoice");
            startActivity(intent);
        }
    }
}
