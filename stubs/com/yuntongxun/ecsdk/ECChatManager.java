// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECChatManager: in process, no network.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.UUID;

/** 消息与个人信息 */
public class ECChatManager {
    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    private int mPersonVersion;

    public void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        ECError e = ECDevice.checkLogin();
        if (e == null) {
            ECDevice.PERSONS.put(ECDevice.loginUser(), info);
            mPersonVersion++;
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        final int version = mPersonVersion;
        ECDevice.post(() -> listener.onSetPersonInfoComplete(error, version));
    }

    /** 发送消息：立即给出消息 id，结果通过回调返回 */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        ECError e = ECDevice.checkLogin();
        if (e == null && TextUtils.isEmpty(message.getTo())) {
            e = new ECError(400, "接收者为空");
        }
        message.setMsgId(UUID.randomUUID().toString());
        message.setForm(ECDevice.loginUser());
        if (message.getMsgTime() == 0) {
            message.setMsgTime(System.currentTimeMillis());
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        ECDevice.post(() -> {
            message.setMsgStatus(error.errorCode == 200
                    ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
            listener.onSendMessageComplete(error, message);
        });
    }
}
