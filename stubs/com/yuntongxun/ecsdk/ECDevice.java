// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECDevice: in process, no network.
// Init, login, logout and the managers answer through their listeners on the main thread.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** SDK 入口：初始化、登录、登出 */
public class ECDevice {
    public enum ECConnectState { CONNECT_SUCCESS, CONNECT_FAILED }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static Handler sMain;
    private static Context sContext;
    private static OnECDeviceConnectListener sConnectListener;
    /** 已登录的帐号，未登录为 null */
    private static String sUser;
    private static final ECChatManager CHAT_MANAGER = new ECChatManager();
    private static final ECGroupManager GROUP_MANAGER = new ECGroupManager();
    /** 各帐号设置的个人信息 */
    static final Map<String, PersonInfo> PERSONS = new HashMap<>();

    static synchronized void post(Runnable r) {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        sMain.post(r);
    }

    static String loginUser() {
        return sUser;
    }

    /** 未登录时返回错误，已登录返回 null */
    static ECError checkLogin() {
        return sUser == null ? new ECError(401, "未登录") : null;
    }

    static ECError ok() {
        return new ECError(200, "");
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static void initial(Context context, final InitListener listener) {
        sContext = context.getApplicationContext();
        post(listener::onInitialized);
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        sConnectListener = listener;
    }

    public static void login(ECInitParams params) {
        final ECError error = !isInitialized() ? new ECError(400, "SDK未初始化")
                : !params.validate() ? new ECError(400, "登录参数不完整") : ok();
        if (error.errorCode == 200) {
            sUser = params.getUserid();
        }
        final OnECDeviceConnectListener l = sConnectListener;
        if (l != null) {
            post(() -> l.onConnectState(error.errorCode == 200
                    ? ECConnectState.CONNECT_SUCCESS : ECConnectState.CONNECT_FAILED, error));
        }
    }

    public static void logout(final OnLogoutListener listener) {
        sUser = null;
        post(listener::onLogout);
    }

    public static void unInitial() {
        sUser = null;
        sContext = null;
        sConnectListener = null;
    }

    public static ECChatManager getECChatManager() {
        return CHAT_MANAGER;
    }

    public static ECGroupManager getECGroupManager() {
        return GROUP_MANAGER;
    }
}
