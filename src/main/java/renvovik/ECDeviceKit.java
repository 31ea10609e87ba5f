/*
 * Static front to the IM SDK. init stores the user id and starts ECDevice, and login copies
 * ECAuthParameters into ECInitParams and reports connection state. A single IMKitManager opens
 * chat and group screens from the application context. getUserId returns null until init runs, and
 * AbstractSQLManager names its database file after that id.
 */
package renvovik;

import android.content.Context;
import android.content.Intent;

import com.calbedor.mobileediting.TheApplication;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

import renvovik.beans.ECAuthParameters;
import renvovik.core.CCPAppManager;
import renvovik.listener.OnConnectSDKListener;
import renvovik.listener.OnInitSDKListener;
import renvovik.ui.group.GroupListActivity;

/**
 * IM组件入口：SDK初始化、登录，打开会话和群组页面
 */
public class ECDeviceKit {
    private static String sUserId;
    private static final IMKitManager IM_KIT_MANAGER = new IMKitManager();

    /**
     * 当前IM帐号（init 时设置）
     */
    public static String getUserId() {
        return sUserId;
    }

    /**
     * 初始化SDK，成功后回调 onInitialized
     */
    public static void init(String userId, Context context, final OnInitSDKListener listener) {
        // Stored before the SDK starts, so the id is kept even if initialization then fails.
        sUserId = userId;
        ECDevice.initial(context, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                listener.onInitialized();
            }

            @Override
            public void onError(Exception exception) {
                listener.onError(exception);
            }
        });
    }

    /**
     * 登录，连接结果经 listener 返回
     */
    public static void login(ECAuthParameters parameters, final OnConnectSDKListener listener) {
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(parameters.getUserId());
        params.setAppKey(parameters.getAppKey());
        params.setToken(parameters.getAppToken());
        params.setMode(parameters.getLoginMode());
        params.setAuthType(parameters.getLoginType());
        // The listener is registered before ECDevice.login, so it is in place for the state
        // changes that login produces.
        ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                    listener.onConnect();
                } else if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                    listener.onDisconnect(error);
                }
                // Called for every state after the specific callback, so a success reaches both
                // onConnect and onConnectState.
                listener.onConnectState(state, error);
            }
        });
        ECDevice.login(params);
    }

    public static IMKitManager getIMKitManager() {
        return IM_KIT_MANAGER;
    }

    /**
     * 打开IM页面
     */
    public static class IMKitManager {
        /**
         * 与联系人的单聊
         */
        public void startConversationActivity(String userId, String userName, String sex) {
            // Passes the application context; CCPAppManager adds FLAG_ACTIVITY_NEW_TASK for
            // non-Activity contexts.
            CCPAppManager.startChattingAction(TheApplication.getInstance(), userId, userName, sex);
        }

        /**
         * 我的群组
         */
        public void startGroupListActivity() {
            Context context = TheApplication.getInstance();
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, GroupListActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
