/*
 * Lists the groups stored in the local group table, with a search entry that opens
 * GroupSerchActivity. The adapter reads rows from GroupSqlManager.getGroupCursor into DemoGroup
 * objects. Each onResume re-queries that cursor so groups changed on other screens show up, and
 * onDestroy closes it. Tapping a row passes the group id and name to
 * CCPAppManager.startChattingAction.
 */
package renvovik.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import renvovik.adapter.CCPListAdapter;
import renvovik.core.CCPAppManager;
import renvovik.db.GroupSqlManager;
import renvovik.ui.GroupSerchActivity;
import renvovik.ui.group.model.DemoGroup;
import renvovik.utils.DemoUtils;

/**
 * 我的群组：本地保存的群组，点击进入群组会话
 */
public class GroupListActivity extends Activity {
    private CCPListAdapter<DemoGroup> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 12dp to pixels; at density 3.0 this gives 36px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView search = new TextView(this);
        search.setText("查找群组");
        search.setPadding(pad, pad, pad, pad);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupListActivity.this, GroupSerchActivity.class));
            }
        });
        root.addView(search);
        ListView listView = new ListView(this);
        mAdapter = new CCPListAdapter<DemoGroup>(this, new DemoGroup()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows use the platform two-line layout, with the group name on top and the
                    // shortened id below.
                    convertView = LayoutInflater.from(mContext)
                            .inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                DemoGroup group = getItem(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getName());
                ((TextView) convertView.findViewById(android.R.id.text2))
                        .setText("群组ID：" + DemoUtils.getGroupShortId(group.getGroupId()));
                return convertView;
            }

            @Override
            public DemoGroup getItem(DemoGroup t, Cursor cursor) {
                DemoGroup group = new DemoGroup();
                group.setCursor(cursor);
                return group;
            }

            @Override
            public void initCursor() {
                setCursor(GroupSqlManager.getGroupCursor());
            }

            @Override
            public void notifyChange() {
                initCursor();
                notifyDataSetChanged();
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DemoGroup group = mAdapter.getItem(position);
                // Only the id and name are passed; unlike the conversation list, no sex is passed.
                CCPAppManager.startChattingAction(GroupListActivity.this, group.getGroupId(), group.getName());
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume, so groups joined, renamed or removed elsewhere appear.
        mAdapter.notifyChange();
    }

    @Override
    protected void onDestroy() {
        // Closes the adapter's cursor; without this call, the cursor opened by getGroupCursor
        // would stay open.
        mAdapter.closeCursor();
        super.onDestroy();
    }
}
