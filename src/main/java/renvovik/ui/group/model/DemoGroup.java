/*
 * An ECGroup filled from one row of the local group table, plus a join flag held only in this
 * class.
 */
package renvovik.ui.group.model;

import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 本地群组表中的一个群组
 */
public class DemoGroup extends ECGroup {
    private boolean isJoin;

    public boolean isJoin() {
        return isJoin;
    }

    /**
     * 从 GroupSqlManager 的查询结果中读取当前行
     */
    public void setCursor(Cursor cursor) {
        // Reads the cursor's current row without moving it, so the caller must position the cursor
        // first, as getECGroup does with moveToFirst.
        setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
        setName(cursor.getString(cursor.getColumnIndex("name")));
        setOwner(cursor.getString(cursor.getColumnIndex("owner")));
        setCount(cursor.getInt(cursor.getColumnIndex("count")));
        setDeclare(cursor.getString(cursor.getColumnIndex("declaration")));
        // A flag is true only when stored as 1; any other value reads as false.
        setIsDiscuss(cursor.getInt(cursor.getColumnIndex("isdiscuss")) == 1);
        setIsNotice(cursor.getInt(cursor.getColumnIndex("isnotice")) == 1);
        isJoin = cursor.getInt(cursor.getColumnIndex("isjoin")) == 1;
    }
}
