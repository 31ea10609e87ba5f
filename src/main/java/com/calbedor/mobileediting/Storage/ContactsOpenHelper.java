/*
 * Opens MobileEditing.db at the version the caller passes in and defines the Contacts table: text
 * fields, twenty varchar level columns, integer userId and userOrder, and an AUTOINCREMENT id.
 * SQLiteOpenHelper runs onCreate when the file is new and onUpgrade when the requested version is
 * higher than the stored one.
 */
package com.calbedor.mobileediting.Storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.mobileediting.TheApplication;

public class ContactsOpenHelper extends SQLiteOpenHelper {
    public ContactsOpenHelper(Context context,int contactsVersion) {
        super(context, "MobileEditing.db", null, contactsVersion);
    }
    //创建数据库的时候调用的(类似于第一次创建文件)
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the varchar lengths, so longer values are stored whole.
        // ContactsDao reads columns by name, so their order here does not matter.
        db.execSQL("create table Contacts (userPinyin varchar(8),trueName varchar(8),identifier varchar(20),sex varchar(8),userHead varchar(200)," +
                "level1 varchar(20),level2 varchar(20),level3 varchar(20)," +
                "level4 varchar(20),level5 varchar(20),level6 varchar(20)," +
                "level7 varchar(20),level8 varchar(20),level9 varchar(20)," +
                "level10 varchar(20),level11 varchar(20),level12 varchar(20)," +
                "level13 varchar(20),level14 varchar(20),level15 varchar(20)," +
                "level16 varchar(20),level17 varchar(20),level18 varchar(20)," +
                "level19 varchar(20),level20 varchar(20),userId integer,userOrder integer," +
                "id integer primary key AUTOINCREMENT)");
    }
    //数据库的版本号发生变化的时候才会调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The stored contact version is set to -1 before the table is dropped; the old rows are
        // discarded rather than migrated, and the new table matches the one onCreate builds.
        SharedPreferencesUtil.setContactVersion(TheApplication.getInstance(),-1);
        db.execSQL("drop table Contacts;");
        db.execSQL("create table Contacts (userPinyin varchar(8),trueName varchar(8),identifier varchar(20),sex varchar(8),userHead varchar(200)," +
                "level1 varchar(20),level2 varchar(20),level3 varchar(20)," +
                "level4 varchar(20),level5 varchar(20),level6 varchar(20)," +
                "level7 varchar(20),level8 varchar(20),level9 varchar(20)," +
                "level10 varchar(20),level11 varchar(20),level12 varchar(20)," +
                "level13 varchar(20),level14 varchar(20),level15 varchar(20)," +
                "level16 varchar(20),level17 varchar(20),level18 varchar(20)," +
                "level19 varchar(20),level20 varchar(20),userId integer,userOrder integer," +
                "id integer primary key AUTOINCREMENT)");
    }
}
