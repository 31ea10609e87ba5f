/*
 * Wraps four IM SDK group calls, each with an anonymous listener that, when the error code is 200,
 * writes the result into the local group or conversation tables and then tells the single
 * registered Callback. Any other code goes only to Callback.onError, and nothing local is written.
 * The static sCallback is the only shared state and addListener replaces it, so whichever page
 * registered last receives every result.
 */
package renvovik.ui.group.model;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import renvovik.db.ConversationSqlManager;
import renvovik.db.GroupSqlManager;

/**
 * 群组操作：经SDK完成后同步本地群组表，并通知当前页面
 */
public class GroupService {

    /**
     * A single receiver serves every call: onSyncGroupInfo reports both detail sync and modify,
     * onGroupDel reports quit, and setGroupMessageOption calls none of these on success.
     */
    public interface Callback {
        void onSyncGroup();

        void onSyncGroupInfo(String groupId);

        void onGroupDel(String groupId);

        void onError(ECError e);
    }

    /**
     * Static, so it outlives pages; a page that registers must remove itself or it keeps receiving
     * results and stays reachable from here.
     */
    private static Callback sCallback;

    /**
     * 设置结果回调（同一时间只有一个页面接收）
     */
    public static void addListener(Callback callback) {
        sCallback = callback;
    }

    /**
     * 页面销毁时移除，仍是当前接收者才清空
     */
    public static void removeListener(Callback callback) {
        // Identity check: if page A is destroyed after page B registered, A's removal leaves B in
        // place instead of clearing it.
        if (sCallback == callback) {
            sCallback = null;
        }
    }

    /**
     * With no page registered, the error is dropped silently.
     */
    private static void onError(ECError error) {
        if (sCallback != null) {
            sCallback.onError(error);
        }
    }

    /**
     * 从SDK获取群组详情并写入本地
     */
    public static void syncGroupInfo(final String groupId) {
        ECDevice.getECGroupManager().getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup group) {
                // On failure the local table keeps its previous copy of the group.
                if (error.errorCode != 200) {
                    onError(error);
                    return;
                }
                GroupSqlManager.insertGroup(group, true, true, group.isDiscuss());
                if (sCallback != null) {
                    // Reports the id that was requested, not the id inside the returned group.
                    sCallback.onSyncGroupInfo(groupId);
                }
            }
        });
    }

    /**
     * 退出群组，本地的群组、会话和消息一并删除
     */
    public static void quitGroup(String groupId) {
        ECDevice.getECGroupManager().quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String groupId) {
                if (error.errorCode != 200) {
                    onError(error);
                    return;
                }
                // From here on the listener's own groupId parameter, the one the SDK returns, is
                // used; it shadows the method argument. The group row and its conversation are
                // both deleted before the page is told.
                GroupSqlManager.delGroup(groupId);
                ConversationSqlManager.delSession(groupId);
                if (sCallback != null) {
                    sCallback.onGroupDel(groupId);
                }
            }
        });
    }

    /**
     * 修改群组名称
     */
    public static void modifyGroup(ECGroup group) {
        ECDevice.getECGroupManager().modifyGroup(group, new ECGroupManager.OnModifyGroupListener() {
            @Override
            public void onModifyGroupComplete(ECError error, ECGroup group) {
                if (error.errorCode != 200) {
                    onError(error);
                    return;
                }
                GroupSqlManager.insertGroup(group, true, true, group.isDiscuss());
                // The conversation keeps the new group name, so the conversation list shows the
                // change too.
                ConversationSqlManager.updateContactName(group.getGroupId(), group.getName());
                if (sCallback != null) {
                    sCallback.onSyncGroupInfo(group.getGroupId());
                }
            }
        });
    }

    /**
     * 设置新消息免打扰
     */
    public static void setGroupMessageOption(ECGroupOption option) {
        ECDevice.getECGroupManager().setGroupMessageOption(option,
                new ECGroupManager.OnSetGroupMessageOptionListener() {
                    @Override
                    public void onSetGroupMessageOptionComplete(ECError error, ECGroupOption option) {
                        if (error.errorCode != 200) {
                            onError(error);
                            return;
                        }
                        // Stores notify as true only for Rule.NORMAL; any other rule stores false.
                        // No callback is made on success.
                        GroupSqlManager.updateGroupNotify(option.getGroupId(),
                                option.getRule() == ECGroupOption.Rule.NORMAL);
                    }
                });
    }
}
