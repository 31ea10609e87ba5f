/*
 * Keeps one SQLiteOpenHelper for the current account's IM database, shared by all subclasses
 * through getDb(). The file name is built from ECDeviceKit.getUserId(). When the user id changes,
 * getDb() closes the old helper and opens the other file.
 */
package renvovik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.mobileediting.TheApplication;

import renvovik.ECDeviceKit;

/**
 * IM数据库：每个登录帐号一个库，各 SqlManager 共用。reset() 关闭数据库，下次访问时重新打开。
 */
public abstract class AbstractSQLManager {
    private static final int VERSION = 1;
    /**
     * Guarded by the class lock, since only the synchronized static methods touch it.
     */
    private static DbHelper sHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL("CREATE TABLE contacts (contact_id TEXT PRIMARY KEY)");
            db.execSQL("CREATE TABLE conversations (sessionId TEXT PRIMARY KEY, contactname TEXT,"
                    + " contactsex TEXT, text TEXT, type INTEGER DEFAULT 1, sendStatus INTEGER DEFAULT 0,"
                    + " dateTime INTEGER DEFAULT 0, unreadCount INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE im_messages (id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT,"
                    + " sid TEXT, sender TEXT, text TEXT, direction INTEGER, status INTEGER, time INTEGER)");
            db.execSQL("CREATE TABLE im_groups (groupid TEXT PRIMARY KEY, name TEXT, owner TEXT,"
                    + " count INTEGER, declaration TEXT, isjoin INTEGER, isnotice INTEGER, isdiscuss INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 当前帐号的数据库
     */
    protected static synchronized SQLiteDatabase getDb() {
        // For example, user id u1 gives the file renvovik_u1.db.
        String name = "renvovik_" + ECDeviceKit.getUserId() + ".db";
        if (sHelper == null || !name.equals(sHelper.getDatabaseName())) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new DbHelper(TheApplication.getInstance(), name);
        }
        // Opens or creates the file on demand; every subclass query goes through this call.
        return sHelper.getWritableDatabase();
    }

    /**
     * 登出或退出时释放数据库
     */
    public static synchronized void reset() {
        // After reset, the next getDb() builds a new helper.
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }
}
