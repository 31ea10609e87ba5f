/*
 * Checks for and records IM contact ids in the contacts table of the current account's database.
 */
package renvovik.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import renvovik.ui.group.model.ECContacts;

/**
 * IM联系人表
 */
public class ContactSqlManager extends AbstractSQLManager {

    public static boolean hasContact(String userId) {
        // SELECT 1 only tests whether a row exists; the cursor is closed in finally even if
        // moveToFirst throws.
        Cursor cursor = getDb().rawQuery("SELECT 1 FROM contacts WHERE contact_id = ?",
                new String[]{userId});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static void insertContact(ECContacts contact) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getContactId());
        // CONFLICT_IGNORE leaves an existing row unchanged, with no error, when the id is already
        // stored.
        getDb().insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
