// Stand-in for the pick screens of MultiType-FilePicker (com.vincent.filepicker.activity, served by no registry).
// Lists one MediaStore collection with check boxes; "完成" returns up to "MaxNumber" picked files as a
// ParcelableArrayList extra. Views are built in code, so no resources are needed.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.io.File;
import java.util.ArrayList;

public abstract class BasePickActivity<T extends BaseFile> extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private final Uri mediaUri;
    private final String resultKey, captureExtra, captureLabel;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ListView list;
    private int max;

    protected BasePickActivity(Uri mediaUri, String resultKey, String captureExtra, String captureLabel) {
        this.mediaUri = mediaUri;
        this.resultKey = resultKey;
        this.captureExtra = captureExtra;
        this.captureLabel = captureLabel;
    }

    /** The camera / recorder intent offered when the caller sets the capture extra. */
    protected abstract Intent captureIntent();

    /** A result entity for the picked file at path (the caller sets the path). */
    protected abstract T newFile(String path);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("MaxNumber", 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        if (getIntent().getBooleanExtra(captureExtra, false)) {
            Button capture = new Button(this);
            capture.setText(captureLabel);
            capture.setOnClickListener(v -> {
                try {
                    startActivityForResult(captureIntent(), REQUEST_CAPTURE);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.getInstance(this).showToast("没有可用的应用");
                }
            });
            bar.addView(capture);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> done());
        bar.addView(done);
        root.addView(bar);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                ToastUtil.getInstance(this).showToast("最多只能选择" + max + "个");
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        load();
    }

    private void load() {
        paths.clear();
        names.clear();
        list.clearChoices();
        Cursor c = getContentResolver().query(mediaUri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path == null) continue;
                paths.add(path);
                names.add(new File(path).getName());
            }
            c.close();
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void done() {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        ArrayList<T> result = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {
            if (!checked.valueAt(i)) continue;
            String path = paths.get(checked.keyAt(i));
            T file = newFile(path);
            file.setPath(path);
            result.add(file);
        }
        // Nothing picked: leave as cancelled.
        if (!result.isEmpty()) setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey, result));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) load();
    }
}
