/*
 * Static helpers over the im_groups table: read a cursor of all groups or of a search, load one
 * row as a DemoGroup, insert or update a row, change its notice flag, or delete it. Lookups read
 * rows through DemoGroup.setCursor, so the columns written by insertGroup must match the ones that
 * method reads. Flags are stored as 1 or 0.
 */
package renvovik.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;

import renvovik.ui.group.model.DemoGroup;

/**
 * 本地群组表；列：groupid, name, owner, count, declaration, isjoin, isnotice, isdiscuss
 */
public class GroupSqlManager extends AbstractSQLManager {

    /**
     * Returns an open cursor ordered by name; the caller owns it and must close it.
     */
    public static Cursor getGroupCursor() {
        return getDb().rawQuery("SELECT * FROM im_groups ORDER BY name", null);
    }

    /**
     * 名称或id包含 word 的群组
     */
    public static Cursor searchConversationCursor(String word) {
        // The word is bound as a parameter wrapped in %, so "12" matches any group whose name or
        // id contains 12.
        String like = "%" + word + "%";
        return getDb().rawQuery("SELECT * FROM im_groups WHERE name LIKE ? OR groupid LIKE ? ORDER BY name",
                new String[]{like, like});
    }

    /**
     * 本地没有该群组时返回 null
     */
    public static ECGroup getECGroup(String groupId) {
        Cursor cursor = getDb().rawQuery("SELECT * FROM im_groups WHERE groupid = ?", new String[]{groupId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DemoGroup group = new DemoGroup();
            group.setCursor(cursor);
            return group;
        } finally {
            cursor.close();
        }
    }

    /**
     * 是否接收新消息提醒（没有设置免打扰）
     */
    public static boolean isGroupNotify(String groupId) {
        // A group missing from the local table counts as notifying, so unknown sessions still
        // alert.
        ECGroup group = getECGroup(groupId);
        return group == null || group.isNotice();
    }

    /**
     * 保存或更新群组
     *
     * @param isJoin     当前帐号是否已加入
     * @param ignoreJoin 为 true 时已有记录的加入状态保持不变
     * @param isDiscuss  是否讨论组
     */
    public static void insertGroup(ECGroup group, boolean isJoin, boolean ignoreJoin, boolean isDiscuss) {
        ContentValues values = new ContentValues();
        values.put("name", group.getName());
        values.put("owner", group.getOwner());
        values.put("count", group.getCount());
        values.put("declaration", group.getDeclare());
        values.put("isnotice", group.isNotice() ? 1 : 0);
        values.put("isdiscuss", isDiscuss ? 1 : 0);
        // Existence is checked by a full row lookup. A new row always gets isjoin from isJoin,
        // while an existing row keeps its stored value when ignoreJoin is true.
        if (getECGroup(group.getGroupId()) == null) {
            values.put("groupid", group.getGroupId());
            values.put("isjoin", isJoin ? 1 : 0);
            getDb().insert("im_groups", null, values);
        } else {
            if (!ignoreJoin) {
                values.put("isjoin", isJoin ? 1 : 0);
            }
            getDb().update("im_groups", values, "groupid = ?", new String[]{group.getGroupId()});
        }
    }

    /**
     * 更新新消息提醒设置
     */
    public static void updateGroupNotify(String groupId, boolean isNotice) {
        ContentValues values = new ContentValues();
        values.put("isnotice", isNotice ? 1 : 0);
        // Changes nothing when no row has this id.
        getDb().update("im_groups", values, "groupid = ?", new String[]{groupId});
    }

    public static void delGroup(String groupId) {
        getDb().delete("im_groups", "groupid = ?", new String[]{groupId});
    }
}
