/*
 * Callbacks for the SDK connection: success, disconnect with an error, and each state change.
 */
package renvovik.listener;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

/**
 * SDK登录（连接）状态回调
 */
public interface OnConnectSDKListener {
    void onConnect();

    void onDisconnect(ECError error);

    void onConnectState(ECDevice.ECConnectState state, ECError error);
}
