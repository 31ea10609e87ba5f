// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECGroupManager: in process, no network.
// Groups and their members are kept in memory for the life of the process.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 群组管理 */
public class ECGroupManager {
    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnModifyGroupListener {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    public interface OnSetGroupMessageOptionListener {
        void onSetGroupMessageOptionComplete(ECError error, ECGroupOption option);
    }

    private final Map<String, ECGroup> mGroups = new HashMap<>();
    /** 群组 id -> 成员帐号，群主在前 */
    private final Map<String, List<String>> mMembers = new HashMap<>();
    /** 帐号 + "|" + 群组 id -> 是否免打扰 */
    private final Map<String, Boolean> mSilence = new HashMap<>();

    /** 未登录或群组不存在时返回错误 */
    private ECError check(String groupId) {
        ECError e = ECDevice.checkLogin();
        if (e == null && !mGroups.containsKey(groupId)) {
            e = new ECError(404, "群组不存在");
        }
        return e;
    }

    private ECGroup copy(String groupId) {
        ECGroup g = mGroups.get(groupId), c = new ECGroup();
        c.setGroupId(groupId);
        c.setName(g.getName());
        c.setOwner(g.getOwner());
        c.setCount(mMembers.get(groupId).size());
        c.setDeclare(g.getDeclare());
        c.setScope(g.getScope());
        c.setPermission(g.getPermission());
        c.setProvince(g.getProvince());
        c.setCity(g.getCity());
        c.setIsDiscuss(g.isDiscuss());
        c.setIsNotice(!Boolean.TRUE.equals(mSilence.get(ECDevice.loginUser() + "|" + groupId)));
        return c;
    }

    public void createGroup(ECGroup group, final OnCreateGroupListener listener) {
        ECError e = ECDevice.checkLogin();
        if (e == null && TextUtils.isEmpty(group.getName())) {
            e = new ECError(400, "群组名称为空");
        }
        ECGroup result = null;
        if (e == null) {
            long n = System.currentTimeMillis();
            String id;
            while (mGroups.containsKey(id = "g" + n)) {
                n++;
            }
            group.setGroupId(id);
            group.setOwner(ECDevice.loginUser());
            mGroups.put(id, group);
            List<String> members = new ArrayList<>();
            members.add(ECDevice.loginUser());
            mMembers.put(id, members);
            mGroups.put(id, copy(id));
            result = copy(id);
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        final ECGroup g = result;
        ECDevice.post(() -> listener.onCreateGroupComplete(error, g));
    }

    public void inviteJoinGroup(final String groupId, String declare, final String[] members,
                                int confirm, final OnInviteJoinGroupListener listener) {
        ECError e = check(groupId);
        if (e == null) {
            List<String> list = mMembers.get(groupId);
            for (String m : members) {
                if (list.contains(m)) {
                    e = new ECError(590017, "成员已在群组中");
                }
            }
            if (e == null) {
                for (String m : members) {
                    list.add(m);
                }
            }
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        ECDevice.post(() -> listener.onInviteJoinGroupComplete(error, groupId, members));
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
        ECError e = check(groupId);
        final ECError error = e == null ? ECDevice.ok() : e;
        final ECGroup g = e == null ? copy(groupId) : null;
        ECDevice.post(() -> listener.onGetGroupDetailComplete(error, g));
    }

    public void queryGroupMembers(String groupId, final OnQueryGroupMembersListener listener) {
        ECError e = check(groupId);
        List<ECGroupMember> result = null;
        if (e == null) {
            result = new ArrayList<>();
            for (String account : mMembers.get(groupId)) {
                ECGroupMember m = new ECGroupMember();
                m.setVoipAccount(account);
                PersonInfo info = ECDevice.PERSONS.get(account);
                m.setDisplayName(info != null && info.getNickName() != null ? info.getNickName() : account);
                m.setSex(info == null || info.getSex() == null ? 0
                        : info.getSex() == PersonInfo.Sex.MALE ? 1 : 2);
                result.add(m);
            }
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        final List<ECGroupMember> list = result;
        ECDevice.post(() -> listener.onQueryGroupMembersComplete(error, list));
    }

    public void deleteGroupMember(final String groupId, final String member,
                                  final OnDeleteGroupMembersListener listener) {
        ECError e = check(groupId);
        if (e == null && !mMembers.get(groupId).remove(member)) {
            e = new ECError(404, "成员不在群组中");
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        ECDevice.post(() -> listener.onDeleteGroupMembersComplete(error, groupId, member));
    }

    /** 当前帐号退出群组；最后一人退出时群组解散，群主退出时由下一位成员接任 */
    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        ECError e = check(groupId);
        if (e == null) {
            List<String> list = mMembers.get(groupId);
            if (!list.remove(ECDevice.loginUser())) {
                e = new ECError(404, "不是群组成员");
            } else if (list.isEmpty()) {
                mGroups.remove(groupId);
                mMembers.remove(groupId);
            } else if (ECDevice.loginUser().equals(mGroups.get(groupId).getOwner())) {
                mGroups.get(groupId).setOwner(list.get(0));
            }
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        ECDevice.post(() -> listener.onQuitGroupComplete(error, groupId));
    }

    /** 修改群组名称与公告 */
    public void modifyGroup(ECGroup group, final OnModifyGroupListener listener) {
        ECError e = check(group.getGroupId());
        if (e == null && TextUtils.isEmpty(group.getName())) {
            e = new ECError(400, "群组名称为空");
        }
        if (e == null) {
            mGroups.get(group.getGroupId()).setName(group.getName());
            mGroups.get(group.getGroupId()).setDeclare(group.getDeclare());
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        final ECGroup g = e == null ? copy(group.getGroupId()) : null;
        ECDevice.post(() -> listener.onModifyGroupComplete(error, g));
    }

    public void setGroupMessageOption(final ECGroupOption option,
                                      final OnSetGroupMessageOptionListener listener) {
        ECError e = check(option.getGroupId());
        if (e == null) {
            mSilence.put(ECDevice.loginUser() + "|" + option.getGroupId(),
                    option.getRule() == ECGroupOption.Rule.SILENCE);
        }
        final ECError error = e == null ? ECDevice.ok() : e;
        ECDevice.post(() -> listener.onSetGroupMessageOptionComplete(error, option));
    }
}
