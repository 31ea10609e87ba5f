/*
 * Screen with one text field and a save button that returns a new group name. The input is
 * trimmed. If the result is empty, a toast is shown and the screen stays open; otherwise the name
 * is returned as "groupName" with RESULT_OK and the screen closes.
 */
package renvovik.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calbedor.mobileediting.R;

import renvovik.utils.TextUtil;
import renvovik.utils.ToastUtil;

/**
 * 修改群组名称，新名称以 "groupName" 返回；返回键不带结果
 */
public class ChangeGroupNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText etName = new EditText(this);
        etName.setHint("请输入新的群组名称");
        // Single-line mode keeps Enter from putting a line break into the name.
        etName.setSingleLine();
        root.addView(etName);
        Button btnSave = new Button(this);
        btnSave.setText("保存");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading and trailing spaces are never part of the returned name.
                String name = etName.getText().toString().trim();
                if (TextUtil.isEmpty(name)) {
                    ToastUtil.showMessage(R.string.groupNameNull);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("groupName", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        root.addView(btnSave);
        setContentView(root);
    }
}
