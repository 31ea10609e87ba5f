/*
 * Handles the password change screen. Tapping the change button first checks that all three fields
 * are non-empty, then checks the new password against a pattern. Only if both pass does it send
 * the old, new and confirmation values to the API service. The confirmation value is only checked
 * for emptiness here and then forwarded. The reply is parsed as JSON into a result entity, and the
 * detail of its first report is toasted. The screen closes unless that report's success flag is
 * the string "false".
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ChangePasswordEntity;
import com.calbedor.mobileediting.R;

import java.util.regex.Pattern;

public class ActivityChangePwd extends BaseActivity implements View.OnClickListener {
    private EditText oldPsdEdit;
    private EditText newPsdEdit;
    private EditText comfirmPsdEdit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.change_pwd_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button changeBtn = (Button)findViewById(R.id.change_pwd_btn);
        changeBtn.setOnClickListener(this);
        oldPsdEdit = (EditText)findViewById(R.id.old_psd_edit);
        newPsdEdit = (EditText)findViewById(R.id.new_psd_edit);
        comfirmPsdEdit = (EditText)findViewById(R.id.comfirm_psd_edit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_pwd_btn) {
            // Each check toasts its own message, so an early return leaves the user with exactly
            // one prompt.
            if (!checkNull()) {
                return ;
            }
            if (!checkInput()) {
                return ;
            }
            submitChange();
        } else {
            return ;
        }
    }

    private void submitChange() {
        APIService.changePwd(oldPsdEdit.getText().toString(), newPsdEdit.getText().toString(), comfirmPsdEdit.getText().toString(), new APIRequestListener() {

            @Override
            public void onSuccessful(Object responseObj) {
                // The listener is raw, so the reply arrives as Object and is cast to the JSON
                // string before parsing.
                ChangePasswordEntity changePasswordEntity = JSON.parseObject((String)responseObj, ChangePasswordEntity.class);
                Toast.makeText(getApplicationContext(), changePasswordEntity.getREPORTS().get(0).getDETAIL(), Toast.LENGTH_SHORT).show();
                // Any flag value other than the exact string "false" counts as success and closes
                // the screen.
                if(!changePasswordEntity.getREPORTS().get(0).getISSUCCESS().equals("false"))
                {
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {

                Log.e("tag", "修改失败"+exception);
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean checkNull() {
        // Fields are checked in on-screen order, and only the first empty one is reported.
        if (TextUtils.isEmpty(oldPsdEdit.getText())) {
            Toast.makeText(getApplicationContext(), "原密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(newPsdEdit.getText())) {
            Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(comfirmPsdEdit.getText())) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 校验新密码：至少8个字符，且需满足字符组合规则
     */
    private boolean checkInput() {
        String input = newPsdEdit.getText().toString();
        // Needs 8 or more characters of any kind plus three lookaheads: a letter or digit, a
        // letter or non-word symbol, and a digit or non-word symbol. "abcdefg1" and "abc!defg"
        // pass. "abcdefgh" fails for lack of a digit or symbol, and "12345678" fails for lack of a
        // letter or symbol. The .{8,} part sets only a minimum length.
        Pattern pattern = Pattern.compile("^(?=.*[a-zA-Z0-9].*)(?=.*[a-zA-Z\\W].*)(?=.*[0-9\\W].*).{8,}$");
        java.util.regex.Matcher matcher = pattern.matcher(input);

        if (matcher.matches()) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "新设置的密码应为字母+数字组合\n且长度在8-15", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
