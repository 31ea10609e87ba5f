/*
 * Drives whole user flows through Robolectric against a freshly restarted local server, one flow
 * per test, and checks both the screens and, through TestEnv.call, what the server stored. Screens
 * opened by a click are taken with TestEnv.next from the activity that started them. Slow work is
 * awaited with TestEnv.waitFor, which pumps the main looper. The two voice tests write the
 * recording file themselves at VOICE and delete it when they end.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.view.AddOrEditReplyActivity;
import com.calbedor.mobileediting.Live.view.AddOrEditReplyActivity_nowait;
import com.calbedor.mobileediting.Live.view.ReplyListActivity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contactsInformation;
import com.calbedor.mobileediting.View.Activity.BaiduMapActivity;
import com.calbedor.mobileediting.View.Activity.ClueEditActivity;
import com.calbedor.mobileediting.View.Activity.ComposePageDetailActivity;
import com.calbedor.mobileediting.View.Activity.DayangCommentActivity;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Activity.MissionRecordActivity;
import com.calbedor.mobileediting.View.Activity.MissionTextActivity;
import com.calbedor.mobileediting.View.Activity.RemindRecordDetailActivity;
import com.calbedor.mobileediting.View.Activity.RemindTaskDetailActivity;
import com.calbedor.mobileediting.View.Activity.RemindTextDetailActivity;
import com.calbedor.mobileediting.View.Activity.SystemSettingsActivity;
import com.calbedor.mobileediting.View.Activity.TransferredRecordActivity;
import com.calbedor.mobileediting.View.Activity.Welcome_viewpagerActivity;
import com.calbedor.mobileediting.View.Fragment.Fragment_Message;
import com.calbedor.mobileediting.View.Fragment.Fragment_Message_contacts;
import com.calbedor.mobileediting.View.Fragment.Fragment_Resurcee;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import renvovik.ui.ECChattingActivity;
import renvovik.ui.GroupMemberSerchActivity;
import renvovik.ui.GroupSerchActivity;
import renvovik.ui.SerchActivity;
import renvovik.ui.SerchResultActivity;
import renvovik.ui.group.GroupInfoActivity;
import renvovik.ui.group.GroupListActivity;
import renvovik.ui.group.GroupMembersActivity;
import renvovik.view.CCPEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 50–56: push open, crash log, reminders and tasks, page-proof comments, unified notices, IM search and
 * groups, and the parts nothing starts. The xianning build hosts Fragment_Msg_Xn as its Messages tab, so
 * Fragment_Message (reminders and conversations), Fragment_Message_contacts and Fragment_Resurcee are hosted
 * here in MainActivity, the activity they need; the activities nothing starts open from the intent they read.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAndOrphansJobsTest {

    /**
     * Fixed path where voice() writes the recording file and where both voice tests delete it at
     * their end; a test that fails before the delete leaves the file behind, and voice() simply
     * overwrites it.
     */
    private static final String VOICE = "/mnt/sdcard/mlf/trsmlf/voice0.amr";

    /**
     * Runs before every test; freshServer clears the remembered Application, so the server
     * restarts from its state file and reads, materials, comments and transfers written by one
     * test never show in another.
     */
    @Before
    public void fresh() {
        TestEnv.freshServer();
    }

    // ---- push, crash log

    @Test
    public void pushExtraOpensItsDraftAfterLogin() {
        Bundle push = new Bundle();
        // The push payload travels as a JSON string under the push library's extra key; these
        // object values are what the detail screen below is expected to resolve to.
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"objectType\":\"1\",\"objectId\":\"201\"}");
        // The push extras ride on the launcher intent itself, so they must survive the login
        // screen, the group choice and the services run by enter before MainActivity acts on them.
        LoginActivity login = TestEnv.launch(new Intent().putExtras(push));
        MainActivity main = TestEnv.enter(TestEnv.submitLogin(login, "zhangsan", "zs123456"));
        // Taken from main, not login: MainActivity is the one expected to start the detail screen.
        RemindRecordDetailActivity detail = TestEnv.next(main, RemindRecordDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.remind_record_webview);
        // The page HTML arrives later, so waitFor pumps the main looper for up to 10 s until
        // loadDataWithBaseURL has been called.
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("市政府召开常务会议部署防汛工作"));
    }

    @Test
    public void uncaughtExceptionIsLoggedToAFileThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Installed before onCreate runs again, so the app's handler finds this recorder as the
        // one to hand on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            // Robolectric ran onCreate once before this test began, while the original handler was
            // the default; the second call below wraps the recorder instead.
            TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
            app.onCreate();   // the app starts over the handler it finds
            // A plain thread with no handler of its own, so the exception reaches the default
            // handler the app installed.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("稿件保存崩溃");
            }, "worker");
            worker.start();
            // join returns only after the dying thread has run its uncaught handler, so the checks
            // below see both the hand-off and the log file.
            worker.join();
            // Exactly one hand-off, carrying the original throwable and its message.
            assertEquals(1, handedOn.size());
            assertEquals("稿件保存崩溃", handedOn.get(0).getMessage());
            File[] logs = app.getExternalFilesDir("crash").listFiles();
            // One crash, one file: the directory is expected to hold nothing else in this test's
            // Application.
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("thread: worker") && log.contains("IllegalStateException: 稿件保存崩溃"));
        } finally {
            // Restoring the handler keeps later tests in this JVM from sending their uncaught
            // exceptions into this list.
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    // ---- reminders and tasks

    /** The messages fragment of the app's other flavour, in MainActivity's tab container, on its reminders. */
    private static Fragment_Message messages(MainActivity main) {
        // Added, not replaced, over whatever MainActivity already shows in fragment_container, so
        // lookups below go through m.getView() to stay inside this fragment.
        Fragment_Message m = new Fragment_Message();
        // commitNow attaches the fragment and creates its view synchronously, so m.getView() is
        // non-null on return.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, m).commitNow();
        // Runs whatever the fragment posted to the main looper while starting.
        TestEnv.idle();
        return m;
    }

    /** Reminder tab i (全部, 任务, 公告, 稿件, 线索) once loaded. */
    private static RecyclerView reminders(Fragment_Message m, int i) {
        ((TabLayout) m.getView().findViewById(R.id.tabLayout_remind)).getTabAt(i).select();
        // idle lets the tab change and the page creation run before the page fragment is looked
        // up.
        TestEnv.idle();
        // Finds the page by the tag FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>; for i = 3 that is the pager id followed by ":3".
        Fragment f = Ui.tagged(m.getChildFragmentManager(), "android:switcher:" + R.id.remind_viewpager + ":" + i);
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.remind_recv);
        // Waits up to 10 s for rows, so a tab that stays empty fails here rather than later on a
        // missing row.
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // An exact 1080 by 4000 pass lays the list out so view holders get bound; without it
        // findViewHolderForAdapterPosition finds none and returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Only rows within the 4000 pixel height get holders; a position below that returns null
        // and throws here.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Each reminder as "type|title|unread or read". */
    private static List<String> rows(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            // The read state comes only from the status image: visible means unread, and gone or
            // invisible means read.
            l.add(text(v, R.id.remind_type_tv) + "|" + text(v, R.id.remind_title_tv) + "|"
                    + (v.findViewById(R.id.remind_status_img).getVisibility() == View.VISIBLE ? "unread" : "read"));
        }
        return l;
    }

    @Test
    public void remindersListByKindAndReadingOneMarksItRead() throws Exception {
        Fragment_Message m = messages(TestEnv.login("lisi", "ls123456"));
        // Screens opened from reminder rows are started from the host activity, so TestEnv.next
        // below is given main.
        MainActivity main = (MainActivity) m.getActivity();
        // Tab 0 lists every kind in the server's order, read and unread mixed; tab 4 below must
        // hold only the single clue.
        assertEquals(Arrays.asList("任务|采访全市科技创新大会|unread", "稿件|新能源汽车销量同比增长四成|unread",
                "公告|关于做好防汛宣传报道的通知|unread", "线索|线索：某小区停车难|read", "公告|编辑部例会改期|unread"),
                rows(reminders(m, 0)));
        // Row 2 is the first notice; its time text only has to be filled in.
        assertFalse(text(row(reminders(m, 0), 2), R.id.remind_time_tv).isEmpty());
        assertEquals(Arrays.asList("线索|线索：某小区停车难|read"), rows(reminders(m, 4)));

        RecyclerView notices = reminders(m, 2);
        row(notices, 0).performClick();
        RemindTextDetailActivity notice = TestEnv.next(main, RemindTextDetailActivity.class);
        // Waits for the notice screen to report RESULT_OK before its content is checked.
        assertTrue(TestEnv.waitFor(() -> shadowOf(notice).getResultCode() == Activity.RESULT_OK));
        assertEquals("内容: 各部门要加强防汛宣传报道。", text(notice.getWindow().getDecorView(), R.id.remind_text_content_text));
        Ui.back(notice, main);
        assertEquals("公告|关于做好防汛宣传报道的通知|read", rows(notices).get(0));

        RecyclerView drafts = reminders(m, 3);
        row(drafts, 0).performClick();
        RemindRecordDetailActivity draft = TestEnv.next(main, RemindRecordDetailActivity.class);
        WebView web = (WebView) draft.findViewById(R.id.remind_record_webview);
        assertTrue(TestEnv.waitFor(() -> shadowOf(draft).getResultCode() == Activity.RESULT_OK));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新能源汽车销量同比增长四成"));
        Ui.back(draft, main);
        // After opening, the draft's row shows a status suffix on its title as well as the read
        // state, so the expected text differs from the tab 0 entry.
        assertEquals("稿件|新能源汽车销量同比增长四成 已送审|read", rows(drafts).get(0));
        // Checks the server as well as the screen: the reminder query, answered with the app's own
        // token, must now hold a read record.
        assertTrue(TestEnv.call("mlf_apppush", "queryRecords").contains("\"ISREAD\":1"));
    }

    @Test
    public void acceptATaskThenSubmitTextWithItsPlaceAndVoice() throws Exception {
        Fragment_Message m = messages(TestEnv.login("lisi", "ls123456"));
        MainActivity main = (MainActivity) m.getActivity();
        // Tab 1 holds tasks; its first row is the task this test accepts and reports on.
        row(reminders(m, 1), 0).performClick();
        RemindTaskDetailActivity task = TestEnv.next(main, RemindTaskDetailActivity.class);
        View v = task.getWindow().getDecorView();
        assertEquals("地点: 市会展中心", text(v, R.id.task_detail_location));
        // The add button stays invisible until the task is accepted.
        assertEquals(View.INVISIBLE, task.findViewById(R.id.task_detail_fab).getVisibility());
        task.findViewById(R.id.task_detail_accept_btn).performClick();
        // Accepting calls the server, so the button is awaited rather than checked at once.
        assertTrue(TestEnv.waitFor(() -> task.findViewById(R.id.task_detail_fab).getVisibility() == View.VISIBLE));
        assertEquals("已接受任务", ShadowToast.getTextOfLatestToast());
        assertEquals("已接受", text(v, R.id.task_detail_accept_tag));

        task.findViewById(R.id.task_detail_fab).performClick();
        ClueEditActivity clue = TestEnv.next(task, ClueEditActivity.class);
        RecyclerView timeline = (RecyclerView) clue.findViewById(R.id.clue_edit_rcv);
        assertTrue(TestEnv.waitFor(() -> timeline.getAdapter().getItemCount() == 1));   // the task row
        clue.findViewById(R.id.clue_edit_text_btn).performClick();
        MissionTextActivity text = TestEnv.next(clue, MissionTextActivity.class);
        text.findViewById(R.id.remind_addmission_location).performClick();
        // The map opens from the text screen, which stays underneath and is used again below
        // without returning from the map.
        BaiduMapActivity map = TestEnv.next(text, BaiduMapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mapview)).getMap();
        // The first overlay is expected to be the task's place, with the coordinates the server
        // holds for it, compared to within 1e-6 degrees.
        Marker place = (Marker) baidu.getOverlays().get(0);
        assertEquals("市会展中心", place.getTitle());
        assertEquals(30.59, place.getPosition().latitude, 1e-6);
        // tv_allSelect is this screen's submit; with empty text it only shows a toast and the
        // screen stays open.
        text.findViewById(R.id.tv_allSelect).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.etMissionText)).setText("记者已到会场");
        text.findViewById(R.id.tv_allSelect).performClick();
        // The screen finishes once the text is saved; Ui.back then returns to the clue timeline.
        assertTrue(TestEnv.waitFor(text::isFinishing));
        Ui.back(text, clue);
        // The timeline now holds the task row plus the text entry.
        assertTrue(TestEnv.waitFor(() -> timeline.getAdapter().getItemCount() == 2));

        clue.findViewById(R.id.clue_edit_voice_btn).performClick();
        MissionRecordActivity rec = TestEnv.next(clue, MissionRecordActivity.class);
        // The first tap starts recording; the second tap below stops it.
        rec.findViewById(R.id.remind_startrecord).performClick();
        voice();
        // Registers a 4500 ms clip with no preparation delay for the file, because without
        // registered info the shadow player rejects it; the "4" expected in MATERIALEXT below
        // matches this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rec, android.net.Uri.fromFile(new File(VOICE))),
                new ShadowMediaPlayer.MediaInfo(4500, 0));
        rec.findViewById(R.id.remind_startrecord).performClick();
        rec.findViewById(R.id.btnSendRecord).performClick();
        // The send button opens a naming dialog, which is the latest dialog shown.
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.alert_positive_btn).performClick();
        // An empty name is refused with a toast and the dialog stays up for the second try.
        assertEquals("语音名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.etRecordName)).setText("现场录音");
        name.findViewById(R.id.alert_positive_btn).performClick();
        // Each poll also runs services the send started, so upload work handed to a service can
        // finish and let the screen close within the wait.
        assertTrue(TestEnv.waitFor(() -> { Ui.runServices(); return rec.isFinishing(); }));
        Ui.back(rec, clue);
        // Three entries: task, text and voice.
        assertTrue(TestEnv.waitFor(() -> timeline.getAdapter().getItemCount() == 3));
        // the recorded voice stands stopped with its play button, not as if preparing
        assertEquals(View.VISIBLE, row(timeline, 1).findViewById(R.id.controller_play).getVisibility());
        // Asks the server which materials the user added to task 801, to check that both the text
        // and the named voice were stored.
        String materials = TestEnv.call("mlf_task", "queryAppMaterialsByUser", "TaskId", "801");
        assertTrue(materials, materials.contains("\"MATERIALAPPFILE\":\"记者已到会场\",")
                && materials.contains("\"MATERIALDESC\":\"现场录音\",\"MATERIALTYPE\":3,\"MATERIALEXT\":\"4\""));
        // Removes the recording file so it does not carry over.
        new File(VOICE).delete();
        task.finish();
        Ui.back(task, main);
        assertEquals("任务|采访全市科技创新大会|read", rows(reminders(m, 1)).get(0));
    }

    // ---- page-proof comments

    @Test
    public void pageProofCommentsInTextAndVoice() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_edit);
        // Tabs arrive later; the result of this wait is not asserted, and an empty tab list makes
        // the page check below fail instead.
        TestEnv.waitFor(() -> tabs.getTabCount() > 0);
        // Chooses the tab by its title, so its position in the list does not matter.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if ("大样审阅".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        RecyclerView pages = (RecyclerView) main.findViewById(R.id.browse_rcv);
        // Waits for both the adapter and its three pages, since the adapter may not be set yet
        // when the tab changes.
        assertTrue(TestEnv.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3));
        // Row 0's image button, not the row itself, opens the page detail.
        row(pages, 0).findViewById(R.id.card_img_btn).performClick();
        ComposePageDetailActivity page = TestEnv.next(main, ComposePageDetailActivity.class);
        page.findViewById(R.id.compose_detail_comment_btn).performClick();
        DayangCommentActivity c = TestEnv.next(page, DayangCommentActivity.class);
        ListView list = (ListView) c.findViewById(R.id.dayang_listMyHistory);
        // Waits for the history list to get an adapter before anything is sent.
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null));
        EditText input = (EditText) c.findViewById(R.id.dayang_comment_content_et);
        // Text with markup characters is refused with a toast and not sent.
        input.setText("标题<b>");
        c.findViewById(R.id.dayang_sendComment_btn).performClick();
        assertEquals("评签中包含非法字符", ShadowToast.getTextOfLatestToast());
        input.setText("版面标题偏大");
        c.findViewById(R.id.dayang_sendComment_btn).performClick();
        // Switches the input to voice mode so the hold-to-talk view takes the touches.
        c.findViewById(R.id.dayang_ivVoice).performClick();
        View hold = c.findViewById(R.id.dayang_mVoiceRecord);
        // Pressing the hold view starts the recording; the recording file is written while it is
        // held.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        voice();
        // Holds about 1.3 s while the looper keeps running; the voice is later shown as 1".
        pause(1300);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Both comments are listed right away, before the 2 s wait for the upload.
        assertEquals(2, list.getAdapter().getCount());

        // opened again, both come back from the server: the text and a one-second voice
        pause(2000);   // the upload and the comment call
        // Finishing and reopening makes the new screen load its history from the server instead of
        // showing local entries.
        c.finish();
        page.findViewById(R.id.compose_detail_comment_btn).performClick();
        ListView again = (ListView) TestEnv.next(page, DayangCommentActivity.class).findViewById(R.id.dayang_listMyHistory);
        assertTrue(TestEnv.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2));
        // Entry 0 is the text and entry 1 the voice, whose 1.3 s hold shows as 1".
        assertTrue(texts(again.getAdapter().getView(0, null, again)).contains("版面标题偏大"));
        assertTrue(texts(again.getAdapter().getView(1, null, again)).contains("1\""));
        new File(VOICE).delete();
    }

    // ---- unified notices

    @Test
    public void unifiedNoticesTabPerCategoryListOpensADraft() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Fragment_Resurcee notices = new Fragment_Resurcee();
        // commitNow builds the fragment's view at once, so its tab layout can be found through
        // main right away.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, notices).commitNow();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_resouce);
        // Tabs are filled in later, so they are awaited.
        assertTrue(TestEnv.waitFor(() -> tabs.getTabCount() > 0));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("本报原创", "通讯员来稿", "合作媒体"), names);   // 统一供稿 is special: no tab
        RecyclerView list = (RecyclerView) notices.getView().findViewById(R.id.draftlist_rcv);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2));   // 本报原创's shared drafts
        // texts() joins the row's visible strings, so the title only has to appear somewhere in
        // it.
        assertTrue(texts(row(list, 0)).contains("非遗传承人走进校园"));
        row(list, 0).performClick();
        // Only checks that the draft detail screen is the one started.
        TestEnv.next(main, DraftDetailActivity.class);
    }

    // ---- IM search, groups

    @Test
    public void groupInfoMembersMessageAndGroupSearch() {
        Fragment_Message m = messages(TestEnv.login("wangwu", "ww123456"));
        MainActivity main = (MainActivity) m.getActivity();
        m.getView().findViewById(R.id.addGroup_iv).performClick();   // a new group of everyone
        Activity_Message_contacts pick = TestEnv.next(main, Activity_Message_contacts.class);
        // Selects every contact, so the group holds all four users, the logged-in one included.
        pick.findViewById(R.id.tv_allSelect).performClick();
        ((EditText) pick.findViewById(R.id.et_groupName)).setText("防汛报道组");
        // Confirming creates the group; idle runs the posted work before the chat screen is taken.
        pick.findViewById(R.id.btn_checkOk).performClick();
        TestEnv.idle();
        ECChattingActivity chat = TestEnv.next(pick, ECChattingActivity.class);
        // The info button is found by its view tag, not an id.
        chat.getWindow().getDecorView().findViewWithTag("info").performClick();
        GroupInfoActivity info = TestEnv.next(chat, GroupInfoActivity.class);
        // The member count fills in after loading, so the wait watches for "(4人)".
        assertTrue(TestEnv.waitFor(() -> text(info.getWindow().getDecorView(), R.id.tv_groupsize).equals("(4人)")));
        // The title joins the group name, two spaces and the same count.
        assertEquals("防汛报道组  (4人)", text(info.getWindow().getDecorView(), R.id.tv_contactsTitle));
        info.findViewById(R.id.re_allGroupMember).performClick();
        GroupMembersActivity members = TestEnv.next(info, GroupMembersActivity.class);
        // texts() output must hold eight entries in this order, two per member.
        assertTrue(TestEnv.waitFor(() -> texts(members.getWindow().getDecorView())   // avatar without a picture, then name
                .contains("王五|王五|张三|张三|李四|李四|赵六|赵六")));
        members.findViewById(R.id.search_li).performClick();
        GroupMemberSerchActivity byName = TestEnv.next(members, GroupMemberSerchActivity.class);
        ((EditText) byName.findViewById(R.id.et_search)).setText("赵");
        // Filtering happens as the text is set, since the count is read with no wait.
        ListView found = (ListView) byName.findViewById(R.id.lv_search);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The matching contact's profile is opened with the user id as an int extra, here 104.
        assertEquals(104, TestEnv.next(byName, Activity_Message_contactsInformation.class).getIntent().getIntExtra("userId", 0));

        // a message in the group, found again from the conversation list's search
        Ui.find(chat.getWindow().getDecorView(), CCPEditText.class).setText("明早八点集合出发");
        // The send button is likewise found by its view tag.
        chat.getWindow().getDecorView().findViewWithTag("send").performClick();
        // idle runs the send before switching to the conversations tab.
        TestEnv.idle();
        ((ViewGroup) m.getView().findViewById(R.id.message_rg)).getChildAt(1).performClick();   // 会话
        TestEnv.idle();
        assertTrue(texts(m.getView()).contains("防汛报道组"));
        ((ViewGroup) ((ViewGroup) m.getView().findViewById(R.id.message_fragment)).getChildAt(1)).getChildAt(0).performClick();
        // The search entry clicked just above is reached by position, as the first child of
        // message_fragment's second child; SerchActivity is then started from main.
        SerchActivity search = TestEnv.next(main, SerchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("八点");
        ListView convs = (ListView) search.findViewById(R.id.lv_search);
        // Only the group conversation holds a message with the search text.
        assertEquals(1, convs.getAdapter().getCount());
        convs.performItemClick(convs.getAdapter().getView(0, null, convs), 0, 0);
        SerchResultActivity result = TestEnv.next(search, SerchResultActivity.class);
        // The result screen counts the matching messages, one here.
        assertEquals("共1条与\"八点\"相关的聊天记录", text(result.getWindow().getDecorView(), R.id.tvSerachSize));

        // my groups (the chat kit's list, from the contacts fragment) and their search
        Fragment_Message_contacts contacts = new Fragment_Message_contacts();
        // Added over the other fragments in fragment_container; its group list entry is clicked
        // directly.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, contacts).commitNow();
        contacts.getView().findViewById(R.id.lv_myGroup).performClick();
        // The started intent is taken from the application's record, and the group list is built
        // from it by hand instead of through TestEnv.next.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, started).setup().get();
        assertTrue(texts(groups.getWindow().getDecorView()).contains("防汛报道组"));
        // Ui.find returns the first TextView in the window, which here is the search entry.
        Ui.find(groups.getWindow().getDecorView(), TextView.class).performClick();   // 查找群组
        GroupSerchActivity gs = TestEnv.next(groups, GroupSerchActivity.class);
        ((EditText) gs.findViewById(R.id.et_search)).setText("防汛");
        ListView hits = (ListView) gs.findViewById(R.id.lv_search);
        // Exactly one group matches the search text.
        assertEquals(1, hits.getAdapter().getCount());
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        TestEnv.next(gs, ECChattingActivity.class);
    }

    // ---- the activities nothing starts, opened by their intent

    @Test
    public void guideEndsInLoginAndSettingsGoBack() {
        Welcome_viewpagerActivity guide = Robolectric.buildActivity(Welcome_viewpagerActivity.class).setup().get();
        ((ViewGroup) guide.findViewById(R.id.welcome_viewpager_two)).getChildAt(2).performClick();
        // A right-to-left swipe, x 900 to 500 to 100 at y 500 over 20 ms, sent to the activity
        // rather than to the pager; login is expected to start after it.
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 500, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 500, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // getBoolean defaults to true, so this fails unless the guide actually wrote false for the
        // first-login flag.
        assertFalse(guide.getSharedPreferences("保存文件", 0).getBoolean("首次登录", true));

        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        assertEquals("系统设置", text(settings.getWindow().getDecorView(), R.id.tv_contactsTitle));
        settings.findViewById(R.id.iv_contacts_topBack).performClick();
        // The back button in the title finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void recentReceiversListThoseIHandedDraftsToAndReturnTheChosenOne() throws Exception {
        // Logging in gives the app its session token, so the screens built directly below act as
        // this user.
        TestEnv.login("wangwu", "ww123456");
        TransferredRecordActivity none = Robolectric.buildActivity(TransferredRecordActivity.class).setup().get();
        // With no transfers yet, the screen shows only a toast.
        assertTrue(TestEnv.waitFor(() -> "暂无常用接收人".equals(ShadowToast.getTextOfLatestToast())));
        none.finish();
        // Creates a draft on the server and pulls its document id out of the JSON answer, the
        // quoted digits after CHNLDOCID.
        Matcher id = Pattern.compile("\"CHNLDOCID\":\"(\\d+)\"").matcher(TestEnv.call("mlf_myrelease", "savePersonalNews", "Title", "快讯"));
        assertTrue(id.find());
        // Hands that draft to user 102, which makes that user a recent receiver.
        TestEnv.call("mlf_myrelease", "personalTransferMetaDatas", "ChnlDocIds", id.group(1), "UserId", "102");
        // A new screen loads the list again; the first one is already finished.
        TransferredRecordActivity recent = Robolectric.buildActivity(TransferredRecordActivity.class).setup().get();
        ListView list = (ListView) recent.findViewById(R.id.lv_opers);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View person = list.getAdapter().getView(0, null, list);
        assertEquals("李四", text(person, R.id.oper_name_tv));
        person.findViewById(R.id.item_re).performClick();
        // Choosing a receiver sets RESULT_OK with the receiver attached.
        assertEquals(Activity.RESULT_OK, shadowOf(recent).getResultCode());
        // The receiver travels as a Serializable extra keyed by the entity's class name.
        assertEquals("102", ((OperUserEntity) shadowOf(recent).getResultIntent()
                .getSerializableExtra(OperUserEntity.class.getName())).getOperId());
    }

    @Test
    public void replyWithoutWaitingOpensFromTheReplyExtrasAndSaves() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        // Opens the live section; the wait below covers its list filling.
        main.findViewById(R.id.re_live).performClick();
        RecyclerView live = (RecyclerView) main.findViewById(R.id.rv_live);
        assertTrue(TestEnv.waitFor(() -> live.getAdapter().getItemCount() > 0));
        row(live, 0).performClick();
        ReplyListActivity replies = TestEnv.next(main, ReplyListActivity.class);
        replies.findViewById(R.id.ic_plus).performClick();
        // The + button's intent is only read, never started, to borrow the live subject it
        // carries.
        Intent add = shadowOf(replies).getNextStartedActivity();
        LiveEntity subject = (LiveEntity) add.getSerializableExtra(AddOrEditReplyActivity.LIVE_ENTITY);
        // The no-wait screen gets the same subject and its title by hand, under its own extra
        // keys.
        Intent intent = new Intent(replies, AddOrEditReplyActivity_nowait.class)
                .putExtra(AddOrEditReplyActivity_nowait.LIVE_TITLE, subject.getTITLE())
                .putExtra(AddOrEditReplyActivity_nowait.LIVE_ENTITY, subject);
        AddOrEditReplyActivity_nowait reply = Robolectric.buildActivity(AddOrEditReplyActivity_nowait.class, intent).setup().get();
        assertEquals(subject.getTITLE(), text(reply.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) reply.findViewById(R.id.edt_description)).setText("现场水位开始回落");
        reply.findViewById(R.id.btn_reply_add_commit).performClick();
        // Committing without a host is refused with a toast.
        assertEquals("请选择主持人", ShadowToast.getTextOfLatestToast());
        reply.findViewById(R.id.layout_host).performClick();   // loads the hosts, then opens their sheet
        // The host list shows up once loaded, as the first ListView in the window.
        assertTrue(TestEnv.waitFor(() -> Ui.find(reply.getWindow().getDecorView(), ListView.class) != null));
        ListView hosts = Ui.find(reply.getWindow().getDecorView(), ListView.class);
        hosts.performItemClick(hosts.getAdapter().getView(0, null, hosts), 0, 0);
        TestEnv.idle();
        assertEquals("主持人小林", text(reply.getWindow().getDecorView(), R.id.tv_host_value));
        reply.findViewById(R.id.btn_reply_add_commit).performClick();
        // The screen finishes after the reply is saved.
        assertTrue(TestEnv.waitFor(reply::isFinishing));
        // The reply is then read back from the server by the subject id.
        assertTrue(TestEnv.call("mlf_liveshowreply", "queryLiveShowReplys", "ZhuTiId", subject.getXWCMLIVESHOWZHUTIID())
                .contains("现场水位开始回落"));
    }

    // ---- helpers

    private static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // absent; String.valueOf turns the CharSequence into a String.
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** The shown texts under v, joined by "|". */
    private static String texts(View v) {
        // Only this view's own visibility is checked at each level of recursion, so any hidden or
        // gone ancestor drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return "";
        // TextViews, buttons and edit fields included, end the walk, and empty ones add nothing;
        // for example, a layout with a visible "A", an empty text and a hidden "B" yields "A|".
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Views that are neither text nor groups add nothing.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void pause(long ms) {
        // waitFor caps the wait at 10 s, so a pause never lasts much longer than that; meanwhile
        // the main looper is pumped about every 10 ms, which Thread.sleep would not do.
        long until = System.currentTimeMillis() + ms;
        TestEnv.waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Robolectric's MediaRecorder writes nothing: a recording where the recorder writes it. */
    private static void voice() {
        // Overwrites any earlier file; the parent directory has to exist already, or
        // FileOutputStream fails and the test errors.
        try (OutputStream out = new FileOutputStream(VOICE)) {
            // The AMR file header, followed by a body of zero bytes.
            out.write("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[320]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
