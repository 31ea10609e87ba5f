/*
 * Drives login, session expiry, logout and exit through Robolectric, each test starting from what
 * server() sets up. Most tests use TestEnv helpers to launch LoginActivity, submit credentials and
 * reach the next activity, then inspect views, SharedPreferences, toasts and dialogs. Server
 * replies arrive asynchronously, so checks that something did happen poll with TestEnv.waitFor.
 * Checks that something did not happen wait first in settle. personalLibrary reaches the draft
 * library fragment through MyDraftsJobsTest.fragment.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_IDraftLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–4: log in, session expiry, log out, exit. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Runs before every test, so no test starts from server state a previous test left behind.
     */
    @Before
    public void server() {
        TestEnv.freshServer();
    }

    @Test
    public void logInOpensMainOnTheEditingTab() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        // The selected state of the two tab buttons shows which tab main opened on; only the
        // editing button may be set.
        assertTrue(main.findViewById(R.id.ib_editting).isSelected());
        assertFalse(main.findViewById(R.id.ib_mine).isSelected());
        // the contact sync the login started filled the colleague directory
        assertFalse(TheApplication.getInstance().getContactsDao().findAll().isEmpty());
        // the session is kept for the next start, the password is not
        android.content.SharedPreferences kept = main.getSharedPreferences("LoginInfo", 0);
        // With a "" default, a missing session id makes this assertion fail rather than throw on
        // isEmpty.
        assertFalse(kept.getString("SessionId", "").isEmpty());
        // With a null default, a stored password of any value, even an empty one, fails this
        // check.
        assertNull(kept.getString("Password", null));
    }

    @Test
    public void emptyAccountAndPasswordAreRefusedOnTheLoginScreen() {
        TestEnv.server();
        // Built directly with an empty Intent; setup() takes the activity through create, start
        // and resume before the fields are read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText account = (EditText) login.findViewById(R.id.login_account_ed);
        EditText password = (EditText) login.findViewById(R.id.login_password_ed);
        // Cleared explicitly so nothing the screen prefilled can keep the fields non-empty.
        account.setText("");
        password.setText("");
        login.findViewById(R.id.login_btn).performClick();
        TestEnv.idle();
        assertNotNull(account.getError());
        assertNotNull(password.getError());
        // Both fields carry an error and no activity was started, so the click went no further
        // than validation.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = TestEnv.launch(null);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText("wangwu");
        ((EditText) login.findViewById(R.id.login_password_ed)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // Polled because the reply is asynchronous; the toast must match the server's text
        // exactly.
        assertTrue(TestEnv.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberedPasswordAndAutoLoginOnTheNextStart() {
        // Remember only: the next start fills both fields but does not log in by itself.
        LoginActivity first = TestEnv.launch(null);
        ((CheckBox) first.findViewById(R.id.login_rempassword_cb)).setChecked(true);
        // getNextStartedActivity removes the MainActivity intent from the shadow's queue.
        shadowOf(TestEnv.submitLogin(first, "lisi", "ls123456")).getNextStartedActivity();
        LoginActivity second = TestEnv.launch(null);
        assertEquals("lisi", ((EditText) second.findViewById(R.id.login_account_ed)).getText().toString());
        assertEquals("ls123456", ((EditText) second.findViewById(R.id.login_password_ed)).getText().toString());
        // settle waits about a second, so an auto login, had one started, would have queued its
        // activity before the null check.
        settle();
        assertNull(shadowOf(second).getNextStartedActivity());

        // Auto login (which also ticks "remember"): the start after logs in at once.
        CheckBox auto = (CheckBox) second.findViewById(R.id.login_auto_cb);
        auto.setChecked(true);
        // Ticking auto login alone must also tick remember.
        assertTrue(((CheckBox) second.findViewById(R.id.login_rempassword_cb)).isChecked());
        shadowOf(TestEnv.submitLogin(second, "lisi", "ls123456")).getNextStartedActivity();
        LoginActivity third = TestEnv.launch(null);
        // peek leaves the intent queued; the next line consumes it.
        assertTrue(TestEnv.waitFor(() -> shadowOf(third).peekNextStartedActivity() != null));
        shadowOf(third).getNextStartedActivity();

        // Without "remember" the password is not kept.
        LoginActivity fourth = TestEnv.launch(new Intent().putExtra("ManualLogout", true));
        ((CheckBox) fourth.findViewById(R.id.login_auto_cb)).setChecked(false);
        // performClick toggles the box, which is still ticked from the previous login; the next
        // assertion proves it is now off.
        fourth.findViewById(R.id.login_rempassword_cb).performClick();
        assertFalse(((CheckBox) fourth.findViewById(R.id.login_rempassword_cb)).isChecked());
        shadowOf(TestEnv.submitLogin(fourth, "wangwu", "ww123456")).getNextStartedActivity();
        LoginActivity fifth = TestEnv.launch(null);
        assertEquals("wangwu", ((EditText) fifth.findViewById(R.id.login_account_ed)).getText().toString());
        // The account survives without remember; only the password is blank.
        assertEquals("", ((EditText) fifth.findViewById(R.id.login_password_ed)).getText().toString());
    }

    @Test
    public void twoGroupUserChoosesTheGroupToWorkIn() {
        LoginActivity login = TestEnv.launch(null);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password_ed)).setText("zs123456");
        login.findViewById(R.id.login_btn).performClick();
        // The group chooser is a DialogFragment tagged "d" that appears once the login reply
        // arrives.
        assertTrue(TestEnv.waitFor(() -> login.getFragmentManager().findFragmentByTag("d") != null));
        Dialog dialog = ((DialogFragment) login.getFragmentManager().findFragmentByTag("d")).getDialog();
        RecyclerView groups = (RecyclerView) dialog.findViewById(R.id.dialog_group_rcv);
        // Without a measure and a layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 1000);
        assertEquals(2, groups.getAdapter().getItemCount());
        // Adapter position 1 is the second of the two groups.
        RecyclerView.ViewHolder second = groups.findViewHolderForAdapterPosition(1);
        assertEquals("编辑中心", ((TextView) second.itemView.findViewById(R.id.item_group_name_tv)).getText().toString());
        second.itemView.performClick();
        dialog.findViewById(R.id.alert_positive_btn).performClick();
        // The wait's result is not asserted here.
        TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        TestEnv.enter(login);

        // The session now works in the chosen group.
        AtomicReference<UserInfoEntity> me = new AtomicReference<>();
        // onError does nothing, so a failed request only shows up when the assertTrue below fails
        // after waitFor gives up.
        APIService.getUserInfo(new APIRequestListener<UserInfoEntity>() {
            public void onSuccessful(UserInfoEntity u) {
                me.set(u);
            }

            public void onError(int code, Exception e) {
            }
        });
        assertTrue(TestEnv.waitFor(() -> me.get() != null));
        assertEquals("编辑中心", me.get().getDepartment());
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        TestEnv.freshServer(); // the server no longer knows the app's session
        View list = personalLibrary(main).getView();
        // The click and the text change on the search box trigger a server call made with the
        // session the server no longer knows.
        list.findViewById(R.id.draftlist_search_et).performClick();
        ((EditText) list.findViewById(R.id.draftlist_search_et)).setText("防汛");
        // Requiring the positive button as well waits for the alert rather than any other dialog
        // shown earlier.
        assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        TestEnv.next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutFromMineReturnsToLoginWithoutAutoLogin() {
        LoginActivity login = TestEnv.launch(null);
        ((CheckBox) login.findViewById(R.id.login_auto_cb)).setChecked(true);
        // Auto login is ticked first, so the later null check shows that logout, not a missing
        // setting, stops the auto login.
        MainActivity main = TestEnv.enter(TestEnv.submitLogin(login, "wangwu", "ww123456"));
        main.findViewById(R.id.re_mine).performClick();
        TestEnv.idle();
        main.findViewById(R.id.settings_exit_btn).performClick();
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The logout intent must carry ManualLogout set to true.
        assertTrue(intent.getBooleanExtra("ManualLogout", false));
        assertTrue(main.isFinishing());
        LoginActivity again = TestEnv.next(main, LoginActivity.class);
        settle();
        assertNull(shadowOf(again).getNextStartedActivity());
        // The password is still filled: logout stopped the auto login but kept the remembered
        // password.
        assertEquals("ww123456", ((EditText) again.findViewById(R.id.login_password_ed)).getText().toString());
    }

    @Test
    public void backOnMainAsksThenExits() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        main.onBackPressed();
        // Back opens a confirmation dialog instead of finishing.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_exit),
                ((TextView) ask.findViewById(R.id.alert_message_tv)).getText().toString());
        // The negative button only dismisses; a second back followed by the positive button then
        // finishes main.
        ask.findViewById(R.id.alert_negative_btn).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        assertTrue(main.isFinishing());
    }

    /** Lets a login that may have started run its calls. */
    private static void settle() {
        // Ten rounds of TestEnv.idle with a 100 ms sleep between them, about one second, give work
        // on other threads time to finish and post its results.
        for (int i = 0; i < 10; i++) {
            TestEnv.idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static Fragment_Editting_IDraftLibrary personalLibrary(MainActivity main) {
        return MyDraftsJobsTest.fragment(main, Fragment_Editting_IDraftLibrary.class);
    }
}
