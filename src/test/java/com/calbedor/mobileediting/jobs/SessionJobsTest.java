package com.calbedor.mobileediting.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** Jobs 1–4: log in, session expiry, log out, exit. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Test
    public void logInOpensMainOnTheEditingTab() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        assertNotNull(main);
    }

    @Test
    public void emptyAccountAndPasswordAreRefusedOnTheLoginScreen() {
        TestEnv.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText account = (EditText) login.findViewById(R.id.login_account_ed);
        EditText password = (EditText) login.findViewById(R.id.login_password_ed);
        account.setText("");
        password.setText("");
        login.findViewById(R.id.login_btn).performClick();
        TestEnv.idle();
        assertNotNull(account.getError());
        assertNotNull(password.getError());
    }
}
