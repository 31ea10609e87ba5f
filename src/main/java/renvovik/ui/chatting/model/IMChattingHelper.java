/*
 * Single shared helper that sends messages through the SDK, stores each one locally, and receives
 * send results as the listener, writing their status back. destory detaches the shared instance,
 * so later results are not written and the next getInstance creates a new helper.
 */
package renvovik.ui.chatting.model;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

import renvovik.db.IMessageSqlManager;

/**
 * 消息收发：发送的消息先入库，发送结果再更新其状态
 */
public class IMChattingHelper implements ECChatManager.OnSendMessageListener {
    private static IMChattingHelper sInstance;

    /**
     * Synchronized on the class, the same lock destory uses, so creation and release do not
     * interleave.
     */
    public static synchronized IMChattingHelper getInstance() {
        if (sInstance == null) {
            sInstance = new IMChattingHelper();
        }
        return sInstance;
    }

    /**
     * 发送一条消息
     *
     * @param contactName 会话名称（对方姓名或群组名称）
     * @param contactSex  对方性别，群组为 null
     */
    public void sendECMessage(ECMessage msg, String contactName, String contactSex) {
        ECDevice.getECChatManager().sendMessage(msg, this);
        // Runs after sendMessage returns, so the stored row carries whatever id and status the
        // message has at that point.
        IMessageSqlManager.insertIMessage(msg, contactName, contactSex);
    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage message) {
        // 登出后（destory）到达的结果不再写库
        if (sInstance == this) {
            IMessageSqlManager.setIMessageSendStatus(message);
        }
    }

    /**
     * 登出时释放
     */
    public void destory() {
        synchronized (IMChattingHelper.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
