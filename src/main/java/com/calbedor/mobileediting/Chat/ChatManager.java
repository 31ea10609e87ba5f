package com.calbedor.mobileediting.Chat;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 聊天管理类
 */
public class ChatManager {
    /**
     * 创建讨论组
     *
     * @param name 讨论组名称
     * @param l    监听回调
     */
    public static void createGroup(String name,
                                   ECGroupManager.OnCreateGroupListener l) {
        // Creates a temporary discussion group that members join automatically. Declaration,
        // province and city are sent as empty strings, not left unset.
        ECGroup ecGroup = new ECGroup();
        ecGroup.setDeclare("");
        ecGroup.setScope(ECGroup.Scope.TEMP);
        ecGroup.setPermission(ECGroup.Permission.AUTO_JOIN);
        ecGroup.setProvince("");
        ecGroup.setCity("");
        ecGroup.setName(name);
        ecGroup.setIsDiscuss(true);
        // Returns at once. The outcome, including the new group id, arrives only through the
        // listener.
        ECDevice.getECGroupManager().createGroup(ecGroup, l);
    }

    /**
     * 邀请指定联系人加入群组
     *
     * @param groupId     群组ID
     * @param declare     邀请附加验证消息
     * @param members     群组成员的IMSDK帐号标识
     * @param confirm     是否需要接受邀请方确认
     * @param inviteGroup 邀请入群回调
     */
    public static void inviteJoinGroup(String groupId, String declare,
                                       String[] members, int confirm, ECGroupManager.OnInviteJoinGroupListener inviteGroup) {
        ECDevice.getECGroupManager().inviteJoinGroup(groupId, declare, members,
                confirm, inviteGroup);
    }

    /**
     * 初始化群组详情
     *
     * @param groupId 群组ID
     * @param l       详情回调
     */
    public static void initGroup(String groupId, ECGroupManager.OnGetGroupDetailListener l) {
        // Fetches details asynchronously, and they reach the caller only via the listener.
        ECDevice.getECGroupManager().getGroupDetail(groupId, l);

    }
}
