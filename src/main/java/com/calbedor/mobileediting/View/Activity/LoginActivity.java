/*
 * Drives the login screen and the chain of server calls that follows it. onCreate restores saved
 * credentials and checkbox states from private shared preferences and may start login at once.
 * onClickLogin checks the fields, then calls the server logout and then login; getUserInfo,
 * registerUserGroup and the group registration call each run from the previous step's callback.
 * Once a group is registered, the chat SDK login, the contact update service and the move to
 * MainActivity follow. curUserInfo and JPushBundle carry state between these callbacks, and the
 * progress dialog opened on click is dismissed on failure branches or at the hand-off.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Chat.IMsdkService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.GroupEntity;
import com.calbedor.mobileediting.Entity.LoginEntity;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Service.ContactUpdateIntentService;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Dialog.GroupRegisterDialog;
import com.vincent.filepicker.ToastUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import renvovik.beans.ClientUser;
import renvovik.db.ContactSqlManager;
import renvovik.db.ConversationSqlManager;
import renvovik.db.GroupMemberSqlManager;
import renvovik.db.GroupNoticeSqlManager;
import renvovik.db.GroupSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.db.ImgInfoSqlManager;
import renvovik.listener.OnConnectSDKListener;
import renvovik.ui.group.model.ECContacts;
import renvovik.utils.TextUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
	private EditText mAccountEditText = null;
	private EditText mPasswordEditText = null;
    private CheckBox mRememberCheckBox = null;
    private CheckBox mAutoCheckBox = null;
    /**
     * Set from the "ManualLogout" intent extra. When true, onCreate skips auto-login, which is how
     * logOut stops the relaunched screen from signing straight back in.
     */
    private boolean mIsManualLogout = false;

    public static final String SDKLOGIN = "com.calbedor.meilifang.sdklogin";
    /**
     * Name of the private preferences file that saveUserInfo writes and getLoginUserInfo reads,
     * holding the keys Account, Password, RememberPassword and AutoLogin.
     */
    private static final String SP_NAME = "LoginActivity_LoginInfo";

    private Context context = this;

    private List<Contacts> cons = new ArrayList<Contacts>();
    private ContactsDao contactsDao = null;

    /**
     * Filled by getUserInfo before registerUserGroup starts. The group registration callbacks
     * later pass it to loginIMSDK, and setJpushData reads it; those paths expect it to be
     * non-null.
     */
    private UserInfoEntity curUserInfo = null;
    /**
     * Extras from the launching intent, kept so setLoginSuccess can forward a push payload to
     * MainActivity. It is set to null after forwarding.
     */
    private Bundle JPushBundle = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Captured up front because setLoginSuccess needs these extras only after several
        // asynchronous calls have finished.
        JPushBundle = getIntent().getExtras();
		setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contactsDao = TheApplication.getInstance().getContactsDao();
        // Defaults to false, so a normal launch allows auto-login when the saved preference asks
        // for it.
        mIsManualLogout = getIntent().getBooleanExtra("ManualLogout", false);
		mAccountEditText = (EditText) findViewById(R.id.login_account_ed);
		mPasswordEditText = (EditText) findViewById(R.id.login_password_ed);

        mRememberCheckBox= (CheckBox) findViewById(R.id.login_rempassword_cb);
        // The listener refers to mAutoCheckBox, which is assigned a few lines below. This works
        // because a click can only arrive after onCreate has finished. Every click on remember
        // clears auto-login.
        mRememberCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoCheckBox.setChecked(false);
            }
        });

        mAutoCheckBox = (CheckBox) findViewById(R.id.login_auto_cb);
        // Checking auto-login also checks remember-password, so at login time auto implies
        // remember and the password saved with auto-login is not blanked. Unchecking auto leaves
        // remember unchanged.
        mAutoCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAutoCheckBox.setChecked(true);
                    mRememberCheckBox.setChecked(true);
                } else {
                    mAutoCheckBox.setChecked(false);
                }
            }
        });

        // Missing preferences give empty strings and false, so a first launch shows blank fields
        // and no auto-login.
        UserInfo userInfo = getLoginUserInfo();
        mAccountEditText.setText(userInfo.account);
        mPasswordEditText.setText(userInfo.password);
        mRememberCheckBox.setChecked(userInfo.rememberPassword);
        // Setting auto after remember matters here. The auto listener fires on this call and
        // re-checks remember whenever the saved auto flag is true.
        mAutoCheckBox.setChecked(userInfo.autoLogin);

		((Button) findViewById(R.id.login_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLogin();
			}
		});

        //如果已经选择自动登录，则调用登录
        if ( !mIsManualLogout && userInfo.autoLogin ) {
            onClickLogin();
        }
	}

	/**
	 * Trims both fields and marks every empty one with an error, so both problems show at once.
	 * Only when both are filled does it open the progress dialog and call the server logout before
	 * login.
	 */
	private void onClickLogin() {
        Log.e("tag",System.currentTimeMillis()+"点击了登录按钮");
		final String account = mAccountEditText.getText().toString().trim();
		final String password = mPasswordEditText.getText().toString().trim();

		boolean isFull = true;
		if ( TextUtils.isEmpty(account) ) {
			isFull = false;
			mAccountEditText.setError(getString(R.string.error_account_empty));
		}

		if ( TextUtils.isEmpty(password) ) {
			isFull = false;
			mPasswordEditText.setError(getString(R.string.error_password_empty));
		}

		if ( isFull ) {
			showProgressDialog(null, false);

            Log.e("tag",System.currentTimeMillis()+"开始调用登出接口");
            // The checkbox states are read now, before the asynchronous calls, so the values saved
            // later match what the user had when pressing login.
            final boolean remember = mRememberCheckBox.isChecked();
            final boolean auto = mAutoCheckBox.isChecked();
            // Both callbacks continue to login with the same arguments, so a failed logout never
            // blocks sign-in.
            APIService.logout(new APIRequestListener() {
                @Override
                public void onSuccessful(Object o) {
                    Log.e("tag",System.currentTimeMillis()+"开始调用登录接口");
                    login(account,password,remember,auto);
                }

                @Override
                public void onError(int code, Exception e) {
                    Log.e("tag",System.currentTimeMillis()+"开始调用登录接口");
                    login(account,password,remember,auto);
                }
            });
		}
	}

    /**
     * A non-null response with code 1 counts as success. Any other code shows the server message,
     * a null response shows a generic failure text, and either case clears the stored login user
     * name.
     */
    private void login(final String account, final String password, final boolean remember, final boolean auto) {
        APIService.login(account, password, new APIRequestListener<LoginEntity>() {
            @Override
            public void onSuccessful(LoginEntity returnInfo) {
                if (returnInfo != null && returnInfo.getCode() == 1) {
                    Log.e("tag",System.currentTimeMillis()+"登录接口返回");
                    Log.e("tag",System.currentTimeMillis()+"开始保存联系人信息到本地");

                    // 保存用户名和密码
                    UserInfo info = new UserInfo();
                    info.account = account;
                    // The password is stored only when remember is checked. Otherwise an empty
                    // string is saved, and the next launch shows a blank password field.
                    info.password = remember ? password : "";
                    info.rememberPassword = remember;
                    info.autoLogin = auto;

                    // The login user name is recorded only on success and set to null on a
                    // rejected login.
                    GlobalInfo.putLoginUserName(LoginActivity.this, account);
                    saveUserInfo(info);

                    Log.e("tag",System.currentTimeMillis()+"保存联系人信息到本地完成");

                    // Continues the chain. The progress dialog stays open until a later step
                    // finishes or fails.
                    getUserInfo();
                }else{
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, returnInfo != null ? returnInfo.getMessage() : "登录失败",
                            Toast.LENGTH_SHORT).show();
                    GlobalInfo.putLoginUserName(LoginActivity.this, null);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                dismissProgressDialog();
                ToastUtil.getInstance(LoginActivity.this).showToast("登录失败：网络异常");
            }
        });
    }




    /**
     * 获取用户的详细信息
     */
    public void getUserInfo() {
        // Fetches the detailed profile of the logged-in user. A null body is handled the same way
        // as a request error: the dialog closes and a failure toast is shown.
        Log.e("tag",System.currentTimeMillis()+"开始调用获取用户信息接口");
        APIService.getUserInfo(new APIRequestListener<UserInfoEntity>() {
            @Override
            public void onSuccessful(UserInfoEntity userInfo) {
                Log.e("tag",System.currentTimeMillis()+"获取用户信息接口返回");
                if (userInfo != null) {
                    // Stored before registerUserGroup runs, because that method's callbacks read
                    // curUserInfo when calling loginIMSDK.
                    curUserInfo = userInfo;
                    registerUserGroup();
                    TheApplication.getInstance().setSex(userInfo.getSex());
                    GlobalInfo.putUserDetailInfo(LoginActivity.this, userInfo);
                } else {
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, Exception e) {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, "登录失败：网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the app registration id held by TheApplication to the server for the current user. It
     * then sets the push alias to the user id with no tags. Both results are ignored, apart from
     * printing the alias result code and message. curUserInfo must already be set.
     */
    public void setJpushData(){
        APIService.saveUserAppRegId(curUserInfo.getId(), TheApplication.getInstance().getRid(), new
                APIRequestListener<Integer>() {
                    @Override
                    public void onError(int code, Exception e) {
                    }

                    @Override
                    public void onSuccessful(Integer aBoolean) {
                    }
                });
        JPushInterface.setAliasAndTags(TheApplication.getAppInstance(), curUserInfo
                        .getId(), null,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int arg0, String arg1, Set<String> arg2) {
                        System.out.println("arg0 = " + arg0 + "----------------arg1 " +
                                "= " + arg1);
                        curUserInfo.getId();
                    }
                });

    }

    /**
     * Logs the user into the chat SDK by id. On CONNECT_SUCCESS it inserts a local contact row for
     * the user only if hasContact reports none, then sends the profile to the SDK. On
     * CONNECT_FAILED, an empty error message shows a network toast only, while a non-empty one
     * shows the failure text and calls logOut. Other states fall through with just the log lines.
     */
    public void loginIMSDK(final UserInfoEntity userInfoEntity){
        Log.e("tag",System.currentTimeMillis()+"开始调用SDK登录接口");
        IMsdkService.IMLogin(context, userInfoEntity.getId(), new OnConnectSDKListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onDisconnect(ECError error) {
            }

            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                Log.e("tag",System.currentTimeMillis()+"SDK登录接口返回");
                Log.e("tag",state+"==state");
                if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {

                    ClientUser user =  new ClientUser(userInfoEntity.getId());
                    if(!ContactSqlManager.hasContact(user.getUserId())){

                        ECContacts conatact = new ECContacts();
                        conatact.setClientUser(user);
                        ContactSqlManager.insertContact(conatact);
                    }
                    Log.e("tag",System.currentTimeMillis()+"开始调用SDK设置个人信息接口");
                    // The profile upload result is only logged, so nothing else waits on it.
                    IMsdkService.setIMUserInfo(userInfoEntity, new ECChatManager.OnSetPersonInfoListener() {
                        @Override
                        public void onSetPersonInfoComplete(ECError error, int i) {
                            Log.e("tag",System.currentTimeMillis()+"SDK设置个人信息接口返回");

                        }
                    });
                } else if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                    if (TextUtil.isEmpty(error.errorMsg)){
                        ToastUtil.getInstance(LoginActivity.this).showToast("网络中断，请检查网络连接");
                    }else {
                        ToastUtil.getInstance(LoginActivity.this).showToast
                                (LoginActivity.this.getResources().getString(R.string
                                        .imsdk_login_failed) + ":" + error.errorMsg);
                        logOut();
                    }
                }

            }

        });

    }

    //登出
    public void logOut() {

        // Everything after the SDK logout happens only in onLogout. The steps are: clear the
        // application's login flag, reset the local database managers, uninitialise the SDK, then
        // relaunch this screen.
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                //1:设置全局的状态

                TheApplication.getInstance().setLogin(false);

                release();
                //2:注销SDK 释放相关资源
                ECDevice.unInitial();
                // The new-task and clear-task flags drop the existing back stack. ManualLogout
                // true makes onCreate skip auto-login, so the relaunched screen waits for the
                // user.
                Intent loginIntent = new Intent(LoginActivity.this, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
                loginIntent.putExtra("ManualLogout", true);
                LoginActivity.this.startActivity(loginIntent);
                LoginActivity.this.finish();

            }
        });
    }

    /**
     * 需要在Activity退出，或登出来释放下数据库资源
     */
    public static void release() {
        // Calls reset on each of the seven SQL managers in turn. logOut uses it before
        // uninitialising the SDK.
        ContactSqlManager.reset();
        ConversationSqlManager.reset();
        GroupMemberSqlManager.reset();
        GroupNoticeSqlManager.reset();
        GroupSqlManager.reset();
        IMessageSqlManager.reset();
        ImgInfoSqlManager.reset();
    }

    /**
     * Queries the groups the user belongs to; a null or empty list is treated as failure. With
     * exactly one group it registers that group without asking. With more than one it shows a
     * selection dialog that back cannot cancel. Example: a list of three groups shows the dialog,
     * while a list of one goes straight to registerLoginUserGroups.
     */
    private void registerUserGroup() {
        APIService.queryLoginUserGroups(new APIRequestListener<List<GroupEntity>>() {
            @Override
            public void onSuccessful(List<GroupEntity> result) {
                if (result == null || result.isEmpty()) {
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, R.string.toast_query_login_group_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog closes here for both branches. The multi-group branch
                // reopens it once the user confirms a choice.
                dismissProgressDialog();

                if (result.size() == 1) {
                    APIService.registerLoginUserGroups(result.get(0), new APIRequestListener<Boolean>() {
                        @Override
                        public void onSuccessful(Boolean isRegistered) {
                            // On success this runs loginIMSDK, starts ContactUpdateIntentService
                            // and calls setLoginSuccess one after another. setLoginSuccess does
                            // not wait for the chat SDK's connect result.
                            if (isRegistered) {
                                //初始化云通讯SDK
                                loginIMSDK(curUserInfo);
                                Intent updateSerivce = new Intent(LoginActivity.this,ContactUpdateIntentService.class);
                                startService(updateSerivce);

                                setLoginSuccess();

                            } else {
                                Toast.makeText(LoginActivity.this, R.string.toast_init_login_group_failed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int code, Exception e) {
                            dismissProgressDialog();
                            Toast.makeText(LoginActivity.this, R.string.toast_init_login_group_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    GroupRegisterDialog dialog = GroupRegisterDialog.getInstance((ArrayList<GroupEntity>) result);
                    dialog.setCancelable(false);
                    dialog.setEventListener(new GroupRegisterDialog.EventListener() {
                        @Override
                        public void onPositiveButtonClicked(DialogInterface dialog, GroupEntity groupEntity) {
                            // A confirm with no selected group does nothing here.
                            if (groupEntity == null) {
                                return;
                            }

                            // Reopened because it was dismissed before the selection dialog
                            // appeared.
                            showProgressDialog(null, false);

                            APIService.registerLoginUserGroups(groupEntity, new APIRequestListener<Boolean>() {
                                @Override
                                public void onSuccessful(Boolean isRegistered) {
                                    if (isRegistered) {
                                        //初始化云通讯SDK
                                        loginIMSDK(curUserInfo);
                                        Intent updateSerivce = new Intent(LoginActivity.this,ContactUpdateIntentService.class);
                                        startService(updateSerivce);
                                        setLoginSuccess();
                                    } else {
                                        dismissProgressDialog();
                                        Toast.makeText(LoginActivity.this, R.string.toast_init_login_group_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(int code, Exception e) {
                                    dismissProgressDialog();
                                    Toast.makeText(LoginActivity.this, R.string.toast_init_login_group_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onNegativeButtonClicked(DialogInterface dialog, int which) {
                            // Cancelling the choice ends the chain. The user stays on the login
                            // screen and can press login again.
                            dismissProgressDialog();
                        }
                    });
                    dialog.show(getFragmentManager(), "d");
                }

            }

            @Override
            public void onError(int code, Exception e) {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, R.string.toast_query_login_group_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens MainActivity and finishes this screen only when TheApplication does not already mark
     * the user as logged in; otherwise it only logs. The saved push extras are attached only when
     * they contain a JPushInterface.EXTRA_EXTRA string.
     */
    public void setLoginSuccess() {
        if (!TheApplication.getInstance().isLogin()) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // Example: if the screen was opened from a notification whose extras hold EXTRA_EXTRA,
            // all those extras go to MainActivity and JPushBundle becomes null so they are not
            // forwarded twice. A launch without that key forwards nothing.
            if(JPushBundle!=null&&JPushBundle.getString(JPushInterface.EXTRA_EXTRA)!=null) {
                intent.putExtras(JPushBundle);
                JPushBundle = null;
            }
            startActivity(intent);
            dismissProgressDialog();
            finish();
        }
        Log.e("tag",System.currentTimeMillis()+"登录完成");

    }

    private void saveUserInfo(UserInfo info) {
		// commit writes the four values synchronously before returning. Its boolean result is not
		// checked.
		getSharedPreferences(SP_NAME, MODE_PRIVATE).edit()
				.putString("Account", info.account)
				.putString("Password", info.password)
				.putBoolean("RememberPassword", info.rememberPassword)
				.putBoolean("AutoLogin", info.autoLogin)
				.commit();
	}

	/**
	 * Reads the values saved by saveUserInfo. Missing keys yield empty strings and false, which
	 * onCreate shows as blank fields and unchecked boxes.
	 */
	private UserInfo getLoginUserInfo() {
		SharedPreferences sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		UserInfo info = new UserInfo();
		info.account = sp.getString("Account", "");
		info.password = sp.getString("Password", "");
		info.rememberPassword = sp.getBoolean("RememberPassword", false);
		info.autoLogin = sp.getBoolean("AutoLogin", false);

		return info;
	}

	/**
	 * Holder for the four preference values passed between getLoginUserInfo, saveUserInfo and
	 * onCreate. password is the empty string when remember was off at the last successful login.
	 */
	private class UserInfo {
		String account = null;
		String password = null;
		boolean rememberPassword = false;
		boolean autoLogin = false;
	}
}
