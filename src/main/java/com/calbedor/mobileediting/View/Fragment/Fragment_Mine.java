/*
 * Shows the logged-in user's profile page: user name, nickname, avatar, a location switch, and
 * buttons for about, version, password change, personal detail and logout. onCreateView inflates
 * the layout once but runs initViewData on every call, so listeners are bound again and the user
 * fields are refreshed from the stored login info and per-user Settings. setAvatarImage picks how
 * Glide loads the avatar from the URI scheme. The detail screen is started for a result so
 * onActivityResult can reload the avatar from Settings. Logout waits for ECDevice.logout, whose
 * callback opens the login screen, finishes the host activity, then calls release and
 * ECDevice.unInitial.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Settings;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Service.GPSService1;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.Util.CircleTransform;
import com.calbedor.mobileediting.View.Activity.AboutActivity;
import com.calbedor.mobileediting.View.Activity.ActivityChangePwd;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.PersonalDetailActivity;
import com.yuntongxun.ecsdk.ECDevice;

import renvovik.db.ContactSqlManager;
import renvovik.db.ConversationSqlManager;
import renvovik.db.GroupMemberSqlManager;
import renvovik.db.GroupNoticeSqlManager;
import renvovik.db.GroupSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.db.ImgInfoSqlManager;
import renvovik.ui.chatting.model.IMChattingHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Mine extends BaseFragment implements View.OnClickListener {


    /**
     * Kept across view recreation so the inflated layout is reused rather than inflated again.
     */
    private View mRootView;
    private UserInfoEntity mUserInfo=null;
    public static final String UPGRADE_URL="https://updates.example/ydcb/bbsj/index.json";
    private ImageView mAvatarImageView=null;
    /**
     * Request code for the personal detail screen, checked in onActivityResult.
     */
    private final int REQUEST_DETAIL=0;

    public Fragment_Mine() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView==null){
            // Inflated only on the first call; later calls return this same view.
            mRootView=inflater.inflate(R.layout.fragment_mine, container, false);
        }
        initViewData();
        return mRootView;
    }


    private void initViewData() {
        ((Button) mRootView.findViewById(R.id.settings_about_btn)).setOnClickListener(this);
        ((Button) mRootView.findViewById(R.id.settings_version_btn)).setOnClickListener(this);
        ((Button) mRootView.findViewById(R.id.change_pwd_view)).setOnClickListener(this);
        ((Button) mRootView.findViewById(R.id.settings_exit_btn)).setOnClickListener(this);
        (mRootView.findViewById(R.id.mine_detail_btn)).setOnClickListener(this);

        final TextView usernameTv=(TextView)mRootView.findViewById(R.id.mine_username_tv);
        final TextView nicknameTv=(TextView)mRootView.findViewById(R.id.mine_nickname_tv);
        // With no stored login detail the method returns here, after the buttons are bound, so
        // name, avatar and location switch are left unset.
        mUserInfo= GlobalInfo.getLoginUserDetailInfo(getContext());
        if(mUserInfo==null){
            return;
        }

        usernameTv.setText(GlobalInfo.getLoginUserName(getActivity()));
        nicknameTv.setText(mUserInfo.getTrueName());

        mAvatarImageView =(ImageView)mRootView.findViewById(R.id.mine_avatar_img);
        final Settings settings= Settings.getLoginUserSettings(getContext());
        // The avatar is first loaded from the Settings URI; if the user detail has a non-empty
        // head image, the load below replaces it, so the server image wins when both exist.
        setAvatarImage(settings.getAvatarUri(), mAvatarImageView);

        final UserInfoEntity loginUserDetailInfo = GlobalInfo.getLoginUserDetailInfo(getActivity());
        if (!TextUtils.isEmpty(loginUserDetailInfo.getUserHeadImage())) {

            setAvatarImage(Uri.parse(loginUserDetailInfo.getUserHeadImage()), mAvatarImageView);
        }

        // This checkable text view is the location switch: icon_switch is its check-mark drawable,
        // other drawables are cleared, and its start state comes from settings.isCanLocation().
        final CheckedTextView ctNoDisturbing = (CheckedTextView) mRootView.findViewById(R.id.mine_location_switch);
        ctNoDisturbing.setCheckMarkDrawable(getActivity().getResources().getDrawable(R.drawable.icon_switch));
        ctNoDisturbing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ctNoDisturbing.setChecked(settings.isCanLocation());

        ctNoDisturbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the check state, records it with Settings.setCanLocation and
                // stops or starts GPSService1 to match, so the service is started only when the
                // switch turns on.
                if (ctNoDisturbing.isChecked()) {
                    ctNoDisturbing.setChecked(false);
                    settings.setCanLocation(false);
                    getActivity().stopService(new Intent(getActivity(), GPSService1.class));
                } else {
                    ctNoDisturbing.setChecked(true);
                    settings.setCanLocation(true);
                    getActivity().startService(new Intent(getActivity(),GPSService1.class));
                }
            }
        });

        ((TextView) mRootView.findViewById(R.id.tv_version)).setText("v1.0.7");
    }

    private void navigateToPersonalDetail(){
        // Started for a result so a RESULT_OK return triggers the avatar refresh in
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), PersonalDetailActivity.class), REQUEST_DETAIL);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Settings avatar URI is reloaded here; the user-detail head image used in
        // initViewData is not consulted.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            Settings settings = Settings.getLoginUserSettings(getContext());
            setAvatarImage(settings.getAvatarUri(), mAvatarImageView);
        }
    }


    public void navigateToLogin() {
        // Logout is asynchronous, so every step runs inside onLogout: the login screen starts with
        // NEW_TASK and CLEAR_TASK to drop the back stack and gets ManualLogout=true, the login
        // flag is cleared, then the activity finishes and chat state is torn down.
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ManualLogout", true);
                startActivity(intent);

                TheApplication.getInstance().setLogin(false);

                getActivity().finish();
                release();
                ECDevice.unInitial();
            }
        });

    }

    /**
     * Static so it needs no fragment instance: it destroys the chatting helper and calls reset on
     * each of the seven SQL manager classes.
     */
    public static void release() {

        IMChattingHelper.getInstance().destory();

        ContactSqlManager.reset();
        ConversationSqlManager.reset();
        GroupMemberSqlManager.reset();
        GroupNoticeSqlManager.reset();
        GroupSqlManager.reset();
        IMessageSqlManager.reset();
        ImgInfoSqlManager.reset();
    }


    /**
     * A null URI loads nothing. Checks run in order with contains, so both http and https URIs go
     * through APIService.getAuthorityGlideUrl, content URIs load directly, file URIs load by path,
     * and any other scheme loads nothing; every load is cropped by CircleTransform.
     */
    private void setAvatarImage(Uri avatarUri, ImageView imageView) {
        if (avatarUri == null) {
            return;
        }

        try {
            final String scheme = avatarUri.getScheme();
            if (scheme.contains("http")) {
                Glide.with(this).load(APIService.getAuthorityGlideUrl(avatarUri.toString())).bitmapTransform(new CircleTransform(getActivity())).into(imageView);
            } else if (scheme.contains("content")) {
                Glide.with(this).load(avatarUri).bitmapTransform(new CircleTransform(getActivity())).into(imageView);
            } else if (scheme.contains("file")) {
                Glide.with(this).load(avatarUri.getPath()).bitmapTransform(new CircleTransform(getActivity())).into(imageView);
            }
        } catch (Exception e) {
            // Any exception, including one from a URI with no scheme, ends the load without a
            // message.
            e.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settings_about_btn:
                startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case R.id.settings_version_btn:
                // The version button makes no check; it only shows a toast saying the app is
                // already the latest version.
                Toast.makeText(getActivity(),"已是最新版本",Toast.LENGTH_SHORT).show();
                break;
            case R.id.settings_exit_btn:
                navigateToLogin();
                break;
            case R.id.mine_detail_btn:
                navigateToPersonalDetail();
                break;
            case R.id.change_pwd_view:
                startActivity(new Intent(getActivity(), ActivityChangePwd.class));
            default:

                break;
        }
    }
}
