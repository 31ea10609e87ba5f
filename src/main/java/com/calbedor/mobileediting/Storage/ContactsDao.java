/*
 * Stores and queries a flat SQLite table of contacts, where each row is one person with pinyin,
 * name, sex, head, identifier, userId, userOrder and twenty level columns that spell out a
 * hierarchy path from level1 downward. removeAll empties the table and add writes a batch. The
 * readers return whole Contacts, the distinct names one level below a given value, or row counts
 * for a value. Every public method is synchronized on the DAO and gets its connection from the one
 * shared ContactsOpenHelper, so on a single instance one method cannot close the connection while
 * another is still using it.
 */
package com.calbedor.mobileediting.Storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calbedor.mobileediting.Entity.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录数据库操作类
 */
public class ContactsDao {
    /**
     * Shared by every method; it creates the table on first open and rebuilds it when the version
     * given to the constructor is higher than the one stored in the database file.
     */
    private ContactsOpenHelper helper;

    /**
     * contactsVersion goes straight to the helper as the SQLite schema version, so a number higher
     * than the file's version triggers the drop-and-recreate upgrade on the next open.
     */
    public ContactsDao(Context context,int contactsVersion) {
        helper = new ContactsOpenHelper(context,contactsVersion);
    }
    // 删除所有数据
    public synchronized void removeAll() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A null whereClause deletes every row, but the AUTOINCREMENT counter on id is not reset,
        // so later inserts keep numbering above the old ids.
        database.delete("Contacts", null, null);
        database.close();
    }
    // 添加多条数据
    public synchronized void add(List<Contacts> list) {
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            // The timestamps at start and end bracket the batch insert in the log under the tag
            // tag.
            Log.e("tag",System.currentTimeMillis()+"==start");
            // All inserts share one transaction, so the batch is written in a single commit rather
            // than one per row; endTransaction in finally commits only if setTransactionSuccessful
            // was reached, and otherwise rolls back every row of this call.
            database.beginTransaction();
            for ( int i =0;i<list.size();i++){
                Contacts contacts = list.get(i);// 循环遍历
                ContentValues values = new ContentValues();
                values.put("userPinyin", contacts.getUserPinyin());
                values.put("trueName", contacts.getTrueName());
                values.put("identifier", contacts.getIdentifier());
                values.put("userOrder", contacts.getUserOrder());
                // A null or empty sex is stored as 无, so rows written here never read back with a
                // null sex; e.g. sex "" becomes 无, while sex "M" is kept.
                if(contacts.getSex()!=null&&!contacts.getSex().equals("")){
                    values.put("sex", contacts.getSex());
                }else{
                    values.put("sex", "无");
                }
                values.put("userHead", contacts.getUserHead());
                values.put("userId", contacts.getUserId());
                values.put("level1", contacts.getLevel1());
                values.put("level2", contacts.getLevel2());
                values.put("level3", contacts.getLevel3());
                values.put("level4", contacts.getLevel4());
                values.put("level5", contacts.getLevel5());
                values.put("level6", contacts.getLevel6());
                values.put("level7", contacts.getLevel7());
                values.put("level8", contacts.getLevel8());
                values.put("level9", contacts.getLevel9());
                values.put("level10", contacts.getLevel10());
                values.put("level11", contacts.getLevel11());
                values.put("level12", contacts.getLevel12());
                values.put("level13", contacts.getLevel13());
                values.put("level14", contacts.getLevel14());
                values.put("level15", contacts.getLevel15());
                values.put("level16", contacts.getLevel16());
                values.put("level17", contacts.getLevel17());
                values.put("level18", contacts.getLevel18());
                values.put("level19", contacts.getLevel19());
                values.put("level20", contacts.getLevel20());
                // insert reports a failed row by returning -1 instead of throwing, so that row is
                // skipped while the rest of the batch still commits; id is left out and filled by
                // AUTOINCREMENT.
                database.insert("Contacts", null, values);
            }
            database.setTransactionSuccessful();//标记事务已经成功了
            Log.e("tag",System.currentTimeMillis()+"==end");
        } catch (Exception e) {
            // Any exception, for example from a null list or a null element, is printed and
            // swallowed, so the caller gets no signal, and the finally block then rolls the
            // transaction back.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    // 查询所有数据
    public synchronized List<Contacts> findAll() {
        List<Contacts> list = new ArrayList<Contacts>();// 创建集合
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        // The null projection selects every column, so each getColumnIndex below finds its column.
        // Grouping by userId keeps one row per userId, with SQLite taking the other columns from
        // one row of that group. The rows are then sorted by userPinyin.
        Cursor cursor = database.query("Contacts", null, null, null, "userId", null, "userPinyin");
        // 通过游标遍历数据
        while (cursor.moveToNext()) {
            Contacts contacts = new Contacts();
            contacts.setUserPinyin(cursor.getString(cursor.getColumnIndex("userPinyin")));
            contacts.setTrueName(cursor.getString(cursor.getColumnIndex("trueName")));
            contacts.setSex(cursor.getString(cursor.getColumnIndex("sex")));
            contacts.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
            contacts.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
            contacts.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            contacts.setUserOrder(cursor.getInt(cursor.getColumnIndex("userOrder")));
            contacts.setLevel1(cursor.getString(cursor.getColumnIndex("level1")));
            contacts.setLevel2(cursor.getString(cursor.getColumnIndex("level2")));
            contacts.setLevel3(cursor.getString(cursor.getColumnIndex("level3")));
            contacts.setLevel4(cursor.getString(cursor.getColumnIndex("level4")));
            contacts.setLevel5(cursor.getString(cursor.getColumnIndex("level5")));
            contacts.setLevel6(cursor.getString(cursor.getColumnIndex("level6")));
            contacts.setLevel7(cursor.getString(cursor.getColumnIndex("level7")));
            contacts.setLevel8(cursor.getString(cursor.getColumnIndex("level8")));
            contacts.setLevel9(cursor.getString(cursor.getColumnIndex("level9")));
            contacts.setLevel10(cursor.getString(cursor.getColumnIndex("level10")));
            contacts.setLevel11(cursor.getString(cursor.getColumnIndex("level11")));
            contacts.setLevel12(cursor.getString(cursor.getColumnIndex("level12")));
            contacts.setLevel13(cursor.getString(cursor.getColumnIndex("level13")));
            contacts.setLevel14(cursor.getString(cursor.getColumnIndex("level14")));
            contacts.setLevel15(cursor.getString(cursor.getColumnIndex("level15")));
            contacts.setLevel16(cursor.getString(cursor.getColumnIndex("level16")));
            contacts.setLevel17(cursor.getString(cursor.getColumnIndex("level17")));
            contacts.setLevel18(cursor.getString(cursor.getColumnIndex("level18")));
            contacts.setLevel19(cursor.getString(cursor.getColumnIndex("level19")));
            contacts.setLevel20(cursor.getString(cursor.getColumnIndex("level20")));
            list.add(contacts);
        }
        cursor.close();
        // Closing here closes the connection the helper caches; the next getReadableDatabase or
        // getWritableDatabase call opens it again, and the returned list no longer depends on the
        // cursor.
        database.close();
        return list;
    }
    // 根据level查询下一级部门或者人
    public synchronized List<String> getLevel(int level,String level_str) {
        List<String> list = new ArrayList<String>();// 创建集合
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        // The column names are built from the int, while level_str is bound as a parameter.
        // Example: level 2 with level_str A gives where level2=? and group by level3, so rows with
        // level3 B, B, C and NULL yield B, C and one null, ordered by the id of the row kept for
        // each group.
        Cursor cursor = database.query("Contacts", null, "level"+level+"=?", new String[]{level_str}, "level"+(level+1), null, "id");
        // 通过游标遍历数据
        while (cursor.moveToNext()) {
            // A NULL next-level value comes back as a null String, marking rows that stop at this
            // level.
            list.add(cursor.getString(cursor.getColumnIndex("level"+(level+1))));
        }
        cursor.close();
        database.close();
        return list;
    }
    // 根据level查询部门的人员数
    public synchronized int getSizeByLevel(String level,String level_str) {
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        // getCount walks the whole result to count it; the userPinyin ordering has no effect on
        // the number returned.
        Cursor cursor = database.query("Contacts", null, level+"=?", new String[]{level_str}, null, null, "userPinyin");
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }
    // 根据level和上级level查询部门的人员数
    public synchronized int getSizeByFaLevel(String level,String level_str,String father_level,String father_level_str) {
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        // String.valueOf turns a null argument into the text null, so a null value matches only
        // rows holding that literal instead of failing the bind.
        Cursor cursor = database.query("Contacts", null, level+"=? AND " + father_level
                        +"=?", new String[]{String.valueOf(level_str), String.valueOf(father_level_str)}, null, null, "userPinyin");
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }
    // 查询level为指定值且下一级为空的人
    public synchronized List<Contacts> findBylevel(String level,String father_level,String father_level_str) {
        List<Contacts> list = new ArrayList<Contacts>();// 创建集合
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        // The single placeholder belongs to the level column; father_level is spliced in only as a
        // column name tested for NULL and takes no bound value.
        Cursor cursor = database.query("Contacts", null, level+"=? AND " + father_level +" is null ", new String[]{String.valueOf(father_level_str)}, null, null, "userOrder");
        while (cursor.moveToNext()) {
            Contacts contacts = new Contacts();
            contacts.setUserPinyin(cursor.getString(cursor.getColumnIndex("userPinyin")));
            contacts.setTrueName(cursor.getString(cursor.getColumnIndex("trueName")));
            contacts.setSex(cursor.getString(cursor.getColumnIndex("sex")));
            contacts.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
            contacts.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
            contacts.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            contacts.setUserOrder(cursor.getInt(cursor.getColumnIndex("userOrder")));
            contacts.setLevel1(cursor.getString(cursor.getColumnIndex("level1")));
            contacts.setLevel2(cursor.getString(cursor.getColumnIndex("level2")));
            contacts.setLevel3(cursor.getString(cursor.getColumnIndex("level3")));
            contacts.setLevel4(cursor.getString(cursor.getColumnIndex("level4")));
            contacts.setLevel5(cursor.getString(cursor.getColumnIndex("level5")));
            contacts.setLevel6(cursor.getString(cursor.getColumnIndex("level6")));
            contacts.setLevel7(cursor.getString(cursor.getColumnIndex("level7")));
            contacts.setLevel8(cursor.getString(cursor.getColumnIndex("level8")));
            contacts.setLevel9(cursor.getString(cursor.getColumnIndex("level9")));
            contacts.setLevel10(cursor.getString(cursor.getColumnIndex("level10")));
            contacts.setLevel11(cursor.getString(cursor.getColumnIndex("level11")));
            contacts.setLevel12(cursor.getString(cursor.getColumnIndex("level12")));
            contacts.setLevel13(cursor.getString(cursor.getColumnIndex("level13")));
            contacts.setLevel14(cursor.getString(cursor.getColumnIndex("level14")));
            contacts.setLevel15(cursor.getString(cursor.getColumnIndex("level15")));
            contacts.setLevel16(cursor.getString(cursor.getColumnIndex("level16")));
            contacts.setLevel17(cursor.getString(cursor.getColumnIndex("level17")));
            contacts.setLevel18(cursor.getString(cursor.getColumnIndex("level18")));
            contacts.setLevel19(cursor.getString(cursor.getColumnIndex("level19")));
            contacts.setLevel20(cursor.getString(cursor.getColumnIndex("level20")));
            list.add(contacts);
        }
        cursor.close();
        database.close();
        return list;
    }
    // 查询level和上级level为指定值且下一级为空的人
    public synchronized List<Contacts> findByFatherLevel(String father_level,String father_level_father,String level,String father_level_str,String father_level_father_str) {
        List<Contacts> list = new ArrayList<Contacts>();// 创建集合
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        Cursor cursor = database.query("Contacts", null, father_level+"=? AND " + father_level_father
                        +"=? AND " + level+" is null ", new String[]{String.valueOf(father_level_str), String.valueOf(father_level_father_str)}, null, null, "userOrder");
        while (cursor.moveToNext()) {
            Contacts contacts = new Contacts();
            contacts.setUserPinyin(cursor.getString(cursor.getColumnIndex("userPinyin")));
            contacts.setTrueName(cursor.getString(cursor.getColumnIndex("trueName")));
            contacts.setSex(cursor.getString(cursor.getColumnIndex("sex")));
            contacts.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
            contacts.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
            contacts.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            contacts.setUserOrder(cursor.getInt(cursor.getColumnIndex("userOrder")));
            contacts.setLevel1(cursor.getString(cursor.getColumnIndex("level1")));
            contacts.setLevel2(cursor.getString(cursor.getColumnIndex("level2")));
            contacts.setLevel3(cursor.getString(cursor.getColumnIndex("level3")));
            contacts.setLevel4(cursor.getString(cursor.getColumnIndex("level4")));
            contacts.setLevel5(cursor.getString(cursor.getColumnIndex("level5")));
            contacts.setLevel6(cursor.getString(cursor.getColumnIndex("level6")));
            contacts.setLevel7(cursor.getString(cursor.getColumnIndex("level7")));
            contacts.setLevel8(cursor.getString(cursor.getColumnIndex("level8")));
            contacts.setLevel9(cursor.getString(cursor.getColumnIndex("level9")));
            contacts.setLevel10(cursor.getString(cursor.getColumnIndex("level10")));
            contacts.setLevel11(cursor.getString(cursor.getColumnIndex("level11")));
            contacts.setLevel12(cursor.getString(cursor.getColumnIndex("level12")));
            contacts.setLevel13(cursor.getString(cursor.getColumnIndex("level13")));
            contacts.setLevel14(cursor.getString(cursor.getColumnIndex("level14")));
            contacts.setLevel15(cursor.getString(cursor.getColumnIndex("level15")));
            contacts.setLevel16(cursor.getString(cursor.getColumnIndex("level16")));
            contacts.setLevel17(cursor.getString(cursor.getColumnIndex("level17")));
            contacts.setLevel18(cursor.getString(cursor.getColumnIndex("level18")));
            contacts.setLevel19(cursor.getString(cursor.getColumnIndex("level19")));
            contacts.setLevel20(cursor.getString(cursor.getColumnIndex("level20")));
            list.add(contacts);
        }
        cursor.close();
        database.close();
        return list;
    }
    // 根据userName查询多条数据
    public synchronized List<Contacts> findByUserName(String userName) {
        List<Contacts> list = new ArrayList<Contacts>();// 创建集合
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        // userName is wrapped in % on both sides, so any trueName containing it matches; % or _
        // inside userName act as wildcards, and a null userName searches for the text null. SQLite
        // LIKE ignores case only for ASCII letters. Grouping by userId lists each person once,
        // sorted by userPinyin.
        Cursor cursor = database.query("Contacts", null, "trueName like?" , new String[]{"%"+userName+"%"},
                "userId", null, "userPinyin");
        // 通过游标遍历数据
        while (cursor.moveToNext()) {
            String userPinyin = cursor.getString(cursor.getColumnIndex("userPinyin"));
            String trueName = cursor.getString(cursor.getColumnIndex("trueName"));
            String sex = cursor.getString(cursor.getColumnIndex("sex"));
            String userHead = cursor.getString(cursor.getColumnIndex("userHead"));
            String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
            int userId = cursor.getInt(cursor.getColumnIndex("userId"));
            int  userOrder = cursor.getInt(cursor.getColumnIndex("userOrder"));
            String level1 = cursor.getString(cursor.getColumnIndex("level1"));
            String level2 = cursor.getString(cursor.getColumnIndex("level2"));
            String level3 = cursor.getString(cursor.getColumnIndex("level3"));
            String level4 = cursor.getString(cursor.getColumnIndex("level4"));
            String level5 = cursor.getString(cursor.getColumnIndex("level5"));
            String level6 = cursor.getString(cursor.getColumnIndex("level6"));
            String level7 = cursor.getString(cursor.getColumnIndex("level7"));
            String level8 = cursor.getString(cursor.getColumnIndex("level8"));
            String level9 = cursor.getString(cursor.getColumnIndex("level9"));
            String level10 = cursor.getString(cursor.getColumnIndex("level10"));
            String level11 = cursor.getString(cursor.getColumnIndex("level11"));
            String level12 = cursor.getString(cursor.getColumnIndex("level12"));
            String level13 = cursor.getString(cursor.getColumnIndex("level13"));
            String level14 = cursor.getString(cursor.getColumnIndex("level14"));
            String level15 = cursor.getString(cursor.getColumnIndex("level15"));
            String level16 = cursor.getString(cursor.getColumnIndex("level16"));
            String level17 = cursor.getString(cursor.getColumnIndex("level17"));
            String level18 = cursor.getString(cursor.getColumnIndex("level18"));
            String level19 = cursor.getString(cursor.getColumnIndex("level19"));
            String level20 = cursor.getString(cursor.getColumnIndex("level20"));
            // Constructor argument order is userPinyin, userId, userOrder, trueName, identifier,
            // sex, userHead, then level1 to level20; swapping neighbours of the same type still
            // compiles.
            Contacts contacts = new Contacts(userPinyin, userId,  userOrder,trueName, identifier, sex, userHead,
                    level1, level2, level3, level4, level5, level6, level7,level8, level9, level10, level11, level12, level13, level14,
                    level15, level16, level17, level18,level19, level20);
            list.add(contacts);
        }
        cursor.close();
        database.close();
        return list;
    }
    // 根据userId查询联系人
    public synchronized Contacts findById(String userId) {
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        Cursor cursor = database.query("Contacts", null, "userId=?", new String[]{userId}, null, null, "userPinyin");
        Contacts contacts = null;
        // 通过游标遍历数据
        while (cursor.moveToNext()) {
            String userPinyin = cursor.getString(cursor.getColumnIndex("userPinyin"));
            String trueName = cursor.getString(cursor.getColumnIndex("trueName"));
            String sex = cursor.getString(cursor.getColumnIndex("sex"));
            String userHead = cursor.getString(cursor.getColumnIndex("userHead"));
            String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
            int  userid = cursor.getInt(cursor.getColumnIndex("userId"));
            int  userOrder = cursor.getInt(cursor.getColumnIndex("userOrder"));
            String level1 = cursor.getString(cursor.getColumnIndex("level1"));
            String level2 = cursor.getString(cursor.getColumnIndex("level2"));
            String level3 = cursor.getString(cursor.getColumnIndex("level3"));
            String level4 = cursor.getString(cursor.getColumnIndex("level4"));
            String level5 = cursor.getString(cursor.getColumnIndex("level5"));
            String level6 = cursor.getString(cursor.getColumnIndex("level6"));
            String level7 = cursor.getString(cursor.getColumnIndex("level7"));
            String level8 = cursor.getString(cursor.getColumnIndex("level8"));
            String level9 = cursor.getString(cursor.getColumnIndex("level9"));
            String level10 = cursor.getString(cursor.getColumnIndex("level10"));
            String level11 = cursor.getString(cursor.getColumnIndex("level11"));
            String level12 = cursor.getString(cursor.getColumnIndex("level12"));
            String level13 = cursor.getString(cursor.getColumnIndex("level13"));
            String level14 = cursor.getString(cursor.getColumnIndex("level14"));
            String level15 = cursor.getString(cursor.getColumnIndex("level15"));
            String level16 = cursor.getString(cursor.getColumnIndex("level16"));
            String level17 = cursor.getString(cursor.getColumnIndex("level17"));
            String level18 = cursor.getString(cursor.getColumnIndex("level18"));
            String level19 = cursor.getString(cursor.getColumnIndex("level19"));
            String level20 = cursor.getString(cursor.getColumnIndex("level20"));
            contacts = new Contacts(userPinyin, userid,  userOrder,trueName, identifier, sex, userHead,
                    level1, level2, level3, level4, level5, level6, level7,level8, level9, level10, level11, level12, level13, level14,
                          level15, level16, level17, level18,level19, level20);
        }
        cursor.close();
        database.close();
        return contacts;
    }
    // 根据userId查询联系人的头像和姓名
    public synchronized Contacts findConsHeadsById(String userId) {
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        Cursor cursor = database.query("Contacts", null, "userId=?", new String[]{userId}, null, null, "userPinyin");
        Contacts contacts = null;
        // 通过游标遍历数据
        while (cursor.moveToNext()) {
            contacts = new Contacts();
            contacts.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
            contacts.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            contacts.setTrueName(cursor.getString(cursor.getColumnIndex("trueName")));
        }
        cursor.close();
        database.close();
        return contacts;
    }

    // 根据userId查询联系人的全部level
    public synchronized List<String> findLevelsById(String userId) {
        SQLiteDatabase database = helper.getReadableDatabase();// 获取数据库链接
        Cursor cursor = database.query("Contacts", null, "userId=?", new String[]{userId}, null, null, "userPinyin");
        List<String> levels = new ArrayList<>();
        // 通过游标遍历数据
        while (cursor.moveToNext()) {
            levels.add( cursor.getString(cursor.getColumnIndex("level1")));
            levels.add( cursor.getString(cursor.getColumnIndex("level2")));
            levels.add( cursor.getString(cursor.getColumnIndex("level3")));
            levels.add( cursor.getString(cursor.getColumnIndex("level4")));
            levels.add( cursor.getString(cursor.getColumnIndex("level5")));
            levels.add(cursor.getString(cursor.getColumnIndex("level6")));
            levels.add( cursor.getString(cursor.getColumnIndex("level7")));
            levels.add( cursor.getString(cursor.getColumnIndex("level8")));
            levels.add( cursor.getString(cursor.getColumnIndex("level9")));
            levels.add( cursor.getString(cursor.getColumnIndex("level10")));
            levels.add( cursor.getString(cursor.getColumnIndex("level11")));
            levels.add( cursor.getString(cursor.getColumnIndex("level12")));
            levels.add( cursor.getString(cursor.getColumnIndex("level13")));
            levels.add( cursor.getString(cursor.getColumnIndex("level14")));
            levels.add( cursor.getString(cursor.getColumnIndex("level15")));
            levels.add( cursor.getString(cursor.getColumnIndex("level16")));
            levels.add( cursor.getString(cursor.getColumnIndex("level17")));
            levels.add( cursor.getString(cursor.getColumnIndex("level18")));
            levels.add( cursor.getString(cursor.getColumnIndex("level19")));
            levels.add( cursor.getString(cursor.getColumnIndex("level20")));
        }
        cursor.close();
        database.close();
        return levels;
    }
}
