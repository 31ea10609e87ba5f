/*
 * Logs a user into the Yuntongxun IM SDK and publishes the user's profile to it. IMLogin first
 * initialises ECDeviceKit for the user. Only from the onInitialized callback does it build the
 * auth parameters and log in, so login never starts before init has reported success.
 * setIMUserInfo maps a UserInfoEntity onto a PersonInfo and sends it through the SDK chat manager.
 * The result arrives on the caller's listener.
 */
package com.calbedor.mobileediting.Chat;

import android.content.Context;
import android.util.Log;

import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.PersonInfo;

import renvovik.ECDeviceKit;
import renvovik.beans.ECAuthParameters;
import renvovik.listener.OnConnectSDKListener;
import renvovik.listener.OnInitSDKListener;
import renvovik.utils.TextUtil;

/**
 * sdk登录类和个人信息
 *
 */
public class IMsdkService {
    //讯代云融通sdk登录参数
    private static final String IMSDKAPPKEY = "YOUR_IM_APP_KEY";
    /**
     * The app key above and this token go into every ECAuthParameters built in IMLogin.
     */
    private static final String IMSDKAPPTOKEN = "YOUR_IM_APP_TOKEN";
    /**
     * sdk登录
     *
     * @param context
     * @param userId
     * @param connectSDKListener
     */
    public static void IMLogin(final Context context, final String userId, final OnConnectSDKListener connectSDKListener) {
        ECDeviceKit.init(userId, context, new OnInitSDKListener() {
            @Override
            public void onInitialized() {
                ECAuthParameters authParameters = new ECAuthParameters();
                authParameters.setAppKey(IMSDKAPPKEY);
                authParameters.setUserId(userId);
                authParameters.setAppToken(IMSDKAPPTOKEN);
                authParameters.setLoginMode(ECInitParams.LoginMode.FORCE_LOGIN);
                authParameters.setLoginType(ECInitParams.LoginAuthType.NORMAL_AUTH);
                // The caller's listener only hears about the login step. An init failure ends in
                // onError below and never reaches connectSDKListener.
                ECDeviceKit.login(authParameters, connectSDKListener);
            }

            @Override
            public void onError(Exception exception) {
                // getMessage() may return null, in which case Java string concatenation logs
                // "null==erro".
                Log.e("tag", exception.getMessage() + "==erro");
            }
        });
    }

    /**
     * 设置用户个人信息
     * 昵称、性别
     *
     * @param userInfoEntity
     */
    public static void setIMUserInfo(UserInfoEntity userInfoEntity, ECChatManager.OnSetPersonInfoListener listener) {
        String name = userInfoEntity.getTrueName();
        // Sex stays null unless the entity's value is exactly 男 or 女. Null, empty or any other
        // text all leave it null, and that null is what setSex receives.
        PersonInfo.Sex sex = null;
        if (userInfoEntity.getSex() != null
                && !TextUtil.isEmpty(userInfoEntity.getSex())) {
            if (userInfoEntity.getSex().equals("男")) {
                sex = PersonInfo.Sex.MALE;
            } else if (userInfoEntity.getSex().equals("女")) {
                sex = PersonInfo.Sex.FEMALE;
            }
        }
        ECChatManager ecChatManager = ECDevice.getECChatManager();
        PersonInfo personInfo = new PersonInfo();
        personInfo.setNickName(name);
        personInfo.setSex(sex);
        // The user id sent to the SDK is taken from the entity, not from the userId that was
        // passed to IMLogin.
        personInfo.setUserId(userInfoEntity.getId());
        ecChatManager.setPersonInfo(personInfo, listener);
    }

}
