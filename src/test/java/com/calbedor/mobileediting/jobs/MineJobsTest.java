/*
 * Robolectric tests that drive the Mine tab of MainActivity by clicks: avatar upload, the location
 * switch, password change, and the about and update screens, each against a new StubServer. mine
 * logs in and opens Mine, and relogin leaves through the exit button and logs in again. serverUser
 * reads the server's live user record by reflection, so tests check what reached the server rather
 * than only what the screen shows. Server answers arrive on other threads, so assertions poll
 * through TestEnv.waitFor, and settle and idleFor give replies time to land. started drains
 * Robolectric's started-service queue, so each call sees only the requests made since the previous
 * call.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.Service.GPSService1;
import com.calbedor.mobileediting.Service.VersionUpdateService;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.Activity.AboutActivity;
import com.calbedor.mobileediting.View.Activity.AllMediaSelectActivity;
import com.calbedor.mobileediting.View.Activity.ActivityChangePwd;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Activity.PersonalDetailActivity;
import com.calbedor.mobileediting.View.Activity.QRCodeActivity;
import com.calbedor.mobileediting.View.Activity.VersionUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 46–49: profile and avatar, location reporting, change password, about and update. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void fresh() {
        // A new server for each test, so a changed password, head picture or position does not
        // carry over into the next test.
        TestEnv.freshServer();
    }

    static MainActivity mine(String user, String password) {
        MainActivity main = TestEnv.login(user, password);
        // re_mine switches MainActivity to the Mine tab, and idle runs the work this posts so the
        // Mine views are filled before the caller reads them.
        main.findViewById(R.id.re_mine).performClick();
        TestEnv.idle();
        return main;
    }

    /** Exits from Mine (退出) and logs in again on the login screen that opens. */
    static MainActivity relogin(MainActivity main, String user, String password) {
        main.findViewById(R.id.settings_exit_btn).performClick();
        TestEnv.idle();
        // The exit click starts LoginActivity, which TestEnv.next picks up. submitLogin and enter
        // then yield the new MainActivity, which is switched to Mine the same way mine() does it.
        MainActivity next = TestEnv.enter(TestEnv.submitLogin(TestEnv.next(main, LoginActivity.class), user, password));
        next.findViewById(R.id.re_mine).performClick();
        TestEnv.idle();
        return next;
    }

    /** The stand-in server's record of a user (what the server now holds). */
    static JSONObject serverUser(String name) throws Exception {
        // The server keeps its data in a private field named d, so it is read by reflection. The
        // object returned is the live record and not a copy, so later changes the server makes are
        // visible through it; the location test polls one reference repeatedly and depends on
        // this.
        Field f = StubServer.class.getDeclaredField("d");
        f.setAccessible(true);
        // Returns the first user whose name matches. Reaching the throw means the name is absent,
        // and the test fails with that name as the message.
        for (Object u : ((JSONObject) f.get(TestEnv.server())).getJSONArray("users")) {
            if (name.equals(((JSONObject) u).getString("name"))) return (JSONObject) u;
        }
        throw new AssertionError(name);
    }

    static String text(Activity a, int id) {
        // The view must be a TextView or the cast fails; the text is copied to a String so it can
        // be compared with equals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- profile and avatar

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShownOnMine() throws Exception {
        MainActivity main = mine("wangwu", "ww123456");
        assertEquals("王五", text(main, R.id.mine_nickname_tv));
        main.findViewById(R.id.mine_detail_btn).performClick();
        // Peeking leaves the intent in the queue for TestEnv.next to take, while the test keeps it
        // to answer later as main's result for this request.
        Intent toDetail = shadowOf(main).peekNextStartedActivity();
        PersonalDetailActivity detail = TestEnv.next(main, PersonalDetailActivity.class);
        detail.findViewById(R.id.personal_detail_avatar_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // 从相册选择
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AllMediaSelectActivity.class.getName(), gallery.getComponent().getClassName());
        // A real 300x200 PNG on disk, so the crop request can point at an existing file.
        File picked = new File(detail.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker keeps its choice in LocalMediaHelper and answers RESULT_OK
        LocalMediaHelper.getInstance(detail).setSelection(
                new LocalMediaHelper.LocalFile(0, Uri.fromFile(picked), picked.getPath(), "Camera"), true);
        // The gallery result carries no data. The screen must read the choice from
        // LocalMediaHelper, so setSelection has to come before this call.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, null);
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The crop request must target the picked file's Uri, which shows that the selection was
        // read back from the helper.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop result is returned as a 200x200 red bitmap in the data extra, the form this
        // test supplies it in.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // RESULT_OK is set by the detail screen only after it handles the crop; the poll covers
        // the network round trip.
        assertTrue(TestEnv.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK));
        // A non-empty head field shows that the upload and the follow-up save both reached the
        // server.
        assertFalse(serverUser("wangwu").getString("head").isEmpty());   // uploaded, then saveUserHead

        detail.finish();
        // Answers main's original request to open the detail screen with RESULT_OK, which should
        // make Mine reload the avatar.
        shadowOf(main).receiveResult(toDetail, Activity.RESULT_OK, null);
        ImageView avatar = (ImageView) main.findViewById(R.id.mine_avatar_img);
        // the uploaded picture, through CircleTransform (its pixels need native graphics, which would
        // need a sandbox of its own and so a second stand-in server on the same port)
        assertTrue(TestEnv.waitFor(() -> avatar.getDrawable() instanceof GlideDrawable));
    }

    // ---- location reporting

    /** The last start request for this service since the previous call (null: none). */
    static Intent started(Class<?> service) {
        // Drains the whole queue of started services and keeps the last one that matches. Starts
        // of other services are thrown away, and the next call begins from an empty queue.
        Intent i, found = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(i.getComponent().getClassName())) found = i;
        }
        return found;
    }

    static boolean gpsStartRequested() {
        // Also drains the queue, so calling it once and ignoring the result clears older start
        // requests.
        return started(GPSService1.class) != null;
    }

    /** Lets answers that are on their way arrive. */
    static void settle() {
        // Waits 500 ms of wall-clock time rather than Looper time, because server replies come in
        // on real network threads.
        long t = System.currentTimeMillis();
        TestEnv.waitFor(() -> System.currentTimeMillis() > t + 500);
    }

    @Test
    public void locationSwitchReportsAtTheServersIntervalAndIsKeptPerUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Marks the GPS provider as enabled in the shadow LocationManager before the app first
        // looks at it during login.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = mine("wangwu", "ww123456");
        CheckedTextView sw = (CheckedTextView) main.findViewById(R.id.mine_location_switch);
        assertFalse(sw.isChecked());
        // Called only to clear start requests made during login, so the check after the click sees
        // only the start that the switch requests.
        gpsStartRequested();
        sw.performClick();
        assertTrue(sw.isChecked());
        assertTrue(gpsStartRequested());
        // Robolectric records startService calls but runs nothing, so the service is built and
        // started by hand.
        ServiceController<GPSService1> gps = Robolectric.buildService(GPSService1.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(114.3);
        fix.setLatitude(30.59);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix is set before startCommand, so the first report carries 114.3,30.59, formatted
        // as longitude,latitude.
        shadowOf(lm).simulateLocation(fix);
        gps.startCommand(0, 1);
        JSONObject me = serverUser("wangwu");
        assertTrue(TestEnv.waitFor(() -> "114.3,30.59".equals(me.getString("position"))));
        // the server's interval (30 s, state.json) replaces the 60 s default; it is kept for the user
        assertTrue(TestEnv.waitFor(() -> app.getSharedPreferences("Settings", 0).getInt("wangwu_GPSUploadInterval", 0) == 30000));
        // settle lets any report still in flight land; removing position then means only a later
        // report can set it again.
        settle();
        me.remove("position");
        // With the 30 s interval, 29 s of clock brings no report. One more second reaches 30 s and
        // the periodic report arrives.
        idleFor(29);
        assertNull(me.getString("position"));
        idleFor(1);
        assertTrue(TestEnv.waitFor(() -> "114.3,30.59".equals(me.getString("position"))));

        // The hand-built service is not tied to MainActivity, so it is destroyed here the way the
        // exit would stop it.
        gps.destroy();                                    // 退出 finishes MainActivity, whose onDestroy stops it

        // lisi never turned the switch on, so the switch is off and no GPS start is requested.
        MainActivity lisi = relogin(main, "lisi", "ls123456");
        assertFalse(((CheckedTextView) lisi.findViewById(R.id.mine_location_switch)).isChecked());
        assertFalse(gpsStartRequested());
        // The setting is stored per user name, so logging back in as wangwu turns GPS on at
        // launch.
        MainActivity again = relogin(lisi, "wangwu", "ww123456");
        assertTrue(gpsStartRequested());                  // on at launch for this user
        me.remove("position");
        // A new service instance. No new fix is simulated, so the report must come from the last
        // known location.
        ServiceController<GPSService1> gps2 = Robolectric.buildService(GPSService1.class).create().startCommand(0, 1);
        assertTrue(TestEnv.waitFor(() -> "114.3,30.59".equals(me.getString("position"))));   // the last known fix
        CheckedTextView sw2 = (CheckedTextView) again.findViewById(R.id.mine_location_switch);
        assertTrue(sw2.isChecked());
        sw2.performClick();
        assertFalse(sw2.isChecked());
        // Switching off calls stopService, which the shadow application records.
        assertEquals(GPSService1.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        gps2.destroy();
        settle();
        me.remove("position");
        // 60 s passes both the server interval and the default. With the service off, no report
        // may arrive.
        idleFor(60);
        assertNull(me.getString("position"));
    }

    /** Lets the clock run s seconds, then lets answers on their way arrive. */
    static void idleFor(int s) {
        // Advances the main Looper's clock by s seconds and runs the tasks that fall due, then
        // settle waits for the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
        settle();
    }

    // ---- change password

    static void change(ActivityChangePwd a, String old, String nw, String confirm) {
        ((EditText) a.findViewById(R.id.old_psd_edit)).setText(old);
        ((EditText) a.findViewById(R.id.new_psd_edit)).setText(nw);
        ((EditText) a.findViewById(R.id.comfirm_psd_edit)).setText(confirm);
        // Clears earlier toasts. Several cases expect the same rule message, and without this a
        // stale toast would satisfy toasted.
        ShadowToast.reset();
        a.findViewById(R.id.change_pwd_btn).performClick();
    }

    static boolean toasted(String text) {
        // Polls until the latest toast has exactly this text. The result is false if it never
        // does.
        return TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordThenTheNewPasswordLogsIn() {
        MainActivity main = mine("wangwu", "ww123456");
        main.findViewById(R.id.change_pwd_view).performClick();
        ActivityChangePwd pwd = TestEnv.next(main, ActivityChangePwd.class);
        // The new password mixes letters and digits and has 10 characters, inside the 8 to 15
        // range.
        change(pwd, "ww123456", "news2024ok", "news2024ok");
        assertTrue(toasted("密码修改成功"));
        // A successful change finishes the screen.
        assertTrue(pwd.isFinishing());

        main.findViewById(R.id.settings_exit_btn).performClick();
        TestEnv.idle();
        LoginActivity login = TestEnv.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText("wangwu");
        ((EditText) login.findViewById(R.id.login_password_ed)).setText("ww123456");
        login.findViewById(R.id.login_btn).performClick();
        // The old password must now be refused.
        assertTrue(toasted("用户名或密码错误"));
        // The new password logs in; enter returns the MainActivity that opens.
        assertNotNull(TestEnv.enter(TestEnv.submitLogin(login, "wangwu", "news2024ok")));
    }

    @Test
    public void changePasswordRulesAndServerRefusals() {
        MainActivity main = mine("wangwu", "ww123456");
        main.findViewById(R.id.change_pwd_view).performClick();
        ActivityChangePwd pwd = TestEnv.next(main, ActivityChangePwd.class);
        String rule = "新设置的密码应为字母+数字组合\n且长度在8-15";
        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // The first three rows leave a field empty and the next three break the rule. The mismatch
        // row is refused by the server, and the last row gives a wrong old password.
        String[][] cases = {
                {"", "abcd1234", "abcd1234", "原密码不能为空"},
                {"ww123456", "", "abcd1234", "新密码不能为空"},
                {"ww123456", "abcd1234", "", "确认密码不能为空"},
                {"ww123456", "abcdefgh", "abcdefgh", rule},       // letters only
                {"ww123456", "12345678", "12345678", rule},       // digits only
                {"ww123456", "abc1234", "abc1234", rule},         // 7 characters
                {"ww123456", "abcd1234", "abcd1235", "两次输入的新密码不一致"},   // the server's DETAIL
                {"wrong999", "abcd1234", "abcd1234", "原密码不正确"},
        };
        for (String[] c : cases) {
            change(pwd, c[0], c[1], c[2]);
            assertTrue(c[3], toasted(c[3]));
            // Every refusal leaves the screen open, so the same activity is reused for the next
            // case.
            assertFalse(pwd.isFinishing());
        }
    }

    // ---- about, update, QR code

    /** VersionUpdateService, created and bound as Android binds it for VersionUpdateActivity. */
    static ServiceController<VersionUpdateService> updateService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created first so onBind can return its binder. The shadow then hands that
        // binder to any bindService call for this component. This must happen before AboutActivity
        // binds.
        ServiceController<VersionUpdateService> service = Robolectric.buildService(VersionUpdateService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VersionUpdateService.class),
                service.get().onBind(null));
        return service;
    }

    @Test
    public void aboutFindsTheNewerVersionDownloadsItAndShowsItsQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<VersionUpdateService> service = updateService();
        MainActivity main = mine("wangwu", "ww123456");
        main.findViewById(R.id.settings_about_btn).performClick();
        AboutActivity about = TestEnv.next(main, AboutActivity.class);
        // The update button's text becomes the newer version once the server answers.
        assertTrue(TestEnv.waitFor(() -> text(about, R.id.about_update_btn).equals("1.1.0")));
        assertEquals("最新版本", text(about, R.id.about_vu_tv));
        assertTrue(about.findViewById(R.id.about_new_tv).isShown());
        assertFalse(text(about, R.id.about_new_tv).isEmpty());

        about.findViewById(R.id.about_qrcode_btn).performClick();
        QRCodeActivity qr = TestEnv.next(about, QRCodeActivity.class);
        // The expected download address is built from the server's base URL, so it follows
        // whichever port the server runs on.
        String apkUrl = TestEnv.server().baseUrl() + "/ydcb/bbsj/mobileediting-1.1.0.apk";
        assertEquals(apkUrl, text(qr, R.id.qrcode_url_tv));
        assertNotNull(((ImageView) qr.findViewById(R.id.qrcode_iv)).getDrawable());

        about.findViewById(R.id.about_update_btn).performClick();
        VersionUpdateActivity update = TestEnv.next(about, VersionUpdateActivity.class);
        assertEquals("最新版本: 1.1.0", text(update, R.id.version_latest_version_tv));
        update.findViewById(R.id.version_update_btn).performClick();
        // The button is disabled once the download starts, so it cannot be tapped twice.
        assertFalse(update.findViewById(R.id.version_update_btn).isEnabled());
        // The recorded start intent is delivered to the hand-built service, because Robolectric
        // does not run services on its own.
        service.withIntent(started(VersionUpdateService.class)).startCommand(0, 1);
        DownloadManager dm = (DownloadManager) service.get().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // The id read from the query cursor is used to fetch the shadow request, so its URI and
        // MIME type can be checked.
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(Uri.parse(apkUrl), shadowOf(request).getUri());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
        // An APK is a ZIP archive, so a real package from the server begins with the bytes P and
        // K.
        try (InputStream in = new URL(apkUrl).openStream()) {       // what the system would download
            assertEquals('P', in.read());
            assertEquals('K', in.read());
        }
        // Robolectric's DownloadManager downloads nothing and names no local file, so the install
        // intent (VersionUpdateService.installVersion) cannot be reached: completion only stops the service.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request as successful and sends the completion broadcast. After idle, the
        // service must have stopped itself without starting an install activity.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestEnv.idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Opens About, waits until the update button shows the given version, then taps it. Callers
     * inspect the started activity or the toast.
     */
    static AboutActivity about(MainActivity main, String button) {
        main.findViewById(R.id.settings_about_btn).performClick();
        AboutActivity about = TestEnv.next(main, AboutActivity.class);
        assertTrue(TestEnv.waitFor(() -> text(about, R.id.about_update_btn).equals(button)));
        about.findViewById(R.id.about_update_btn).performClick();
        TestEnv.idle();
        return about;
    }

    @Test
    public void aboutWithoutTheServerOffersOnlyTheLastVersionSeen() {
        updateService();
        MainActivity main = mine("wangwu", "ww123456");
        // The server stops after login, so About's version query fails and the button falls back
        // to 1.0.7.
        TestEnv.server().stop();
        AboutActivity offline = about(main, "1.0.7");
        assertEquals("没有可用的版本", ShadowToast.getTextOfLatestToast());
        // With no known newer version, a toast appears and no activity is started.
        assertNull(shadowOf(offline).getNextStartedActivity());
        TestEnv.freshServer();
        // While the server is up, About sees 1.1.0. The activity this starts is popped and
        // discarded so it does not reach the later TestEnv.next.
        shadowOf(about(main, "1.1.0")).getNextStartedActivity();   // seen once, kept in VersionCache
        TestEnv.server().stop();
        // With the server down again, the button shows 1.0.7, but the update screen still offers
        // the 1.1.0 seen earlier.
        VersionUpdateActivity update = TestEnv.next(about(main, "1.0.7"), VersionUpdateActivity.class);
        assertEquals("最新版本: 1.1.0", text(update, R.id.version_latest_version_tv));
    }
}
