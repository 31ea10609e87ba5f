/*
 * Base list adapter backed by a Cursor. Subclasses supply the cursor through initCursor and turn
 * each row into an item through getItem(T, Cursor). The cursor is opened lazily on the first
 * getCount or getItem. The adapter owns it and closes it when it is replaced or when closeCursor
 * runs.
 */
package renvovik.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * 以数据库Cursor为数据源的列表适配器基类
 *
 * @param <T> 列表项类型
 */
public abstract class CCPListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * One instance, handed to getItem(T, Cursor) for every row.
     */
    protected T t;
    private Cursor mCursor;

    public CCPListAdapter(Context context, T t) {
        this.mContext = context;
        this.t = t;
    }

    /**
     * 替换数据源，旧的Cursor关闭
     */
    public void setCursor(Cursor cursor) {
        // Passing the same cursor again keeps it open; only a different previous cursor is closed.
        if (mCursor != null && mCursor != cursor) {
            mCursor.close();
        }
        mCursor = cursor;
    }

    /**
     * 数据源尚未设置时先 initCursor()
     */
    protected Cursor getCursor() {
        if (mCursor == null) {
            // initCursor is expected to call setCursor; if it does not, the cursor stays null and
            // getCount returns 0.
            initCursor();
        }
        return mCursor;
    }

    public void closeCursor() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    @Override
    public int getCount() {
        Cursor cursor = getCursor();
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public T getItem(int position) {
        Cursor cursor = getCursor();
        // Positions out of range yield null rather than throwing.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return getItem(t, cursor);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 由Cursor当前行构建列表项
     */
    public abstract T getItem(T t, Cursor cursor);

    /**
     * 初始化数据源
     */
    public abstract void initCursor();

    /**
     * 数据变化时重新查询并刷新
     */
    public abstract void notifyChange();
}
