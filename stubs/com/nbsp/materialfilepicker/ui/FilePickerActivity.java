// Stand-in for com.nbsp.materialfilepicker.ui.FilePickerActivity (MaterialFilePicker, served by no registry).
// Browses external storage in a code-built list; tapping a file returns its path in "result_file_path".
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FilePickerActivity extends Activity {
    public static final String RESULT_FILE_PATH = "result_file_path";

    private final File root = Environment.getExternalStorageDirectory();
    private final ArrayList<File> files = new ArrayList<>();
    private ListView list;
    private File dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = files.get(position);
            if (f.isDirectory()) {
                show(f);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, f.getPath()));
                finish();
            }
        });
        setContentView(list);
        show(root);
    }

    /** Lists dir's visible entries, folders first, each group by name. */
    private void show(File d) {
        dir = d;
        setTitle(d.getPath());
        files.clear();
        File[] all = d.listFiles();
        if (all != null) {
            for (File f : all) if (!f.isHidden()) files.add(f);
        }
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        ArrayList<String> names = new ArrayList<>();
        for (File f : files) names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        if (dir.equals(root)) super.onBackPressed();
        else show(dir.getParentFile());
    }
}
