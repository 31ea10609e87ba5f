/*
 * Robolectric tests that drive the messaging screens against a test server reset before each test,
 * logging in as wangwu and checking what the screens show. The tests act by clicking views and
 * setting text, then read results back from adapters, view text and the latest toast. The
 * Messages-tab helpers open that tab and its three pages, read each list by binding every adapter
 * position, and reload a list by a simulated pull. The picker, search, send-form, contact-card and
 * chat helpers each take the activity the previous step started, so calls must follow the
 * on-screen order: picker, then search or send form, then card or chat.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.ActivitySendMessageXn;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contactsInformation;
import com.calbedor.mobileediting.View.Activity.Activity_Msg_Contacts_Xn;
import com.calbedor.mobileediting.View.Activity.ContactSerchActivity;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import renvovik.view.CCPEditText;
import renvovik.ui.ECChattingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38–41: message lists, sending a notice, colleague directory and contact card, IM chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    /**
     * Called before every test; the exact-list assertions below depend on each test seeing the
     * same server data, e.g. the sent tab empty until that test itself sends.
     */
    @Before
    public void fresh() {
        TestEnv.freshServer();
    }

    // ---- Messages tab

    /** Taps the Messages tab and each of its three tabs; their lists in tab order (最新, 已收, 已发). */
    private static List<RecyclerView> lists(MainActivity main) {
        // The Messages tab is opened first so its TabLayout and pager exist before they are looked
        // up.
        main.findViewById(R.id.re_msg).performClick();
        TestEnv.idle();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_msg);
        List<RecyclerView> l = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting a tab makes the pager create that page's fragment, which is then found by
            // the FragmentPagerAdapter tag "android:switcher:<pager id>:<position>".
            tabs.getTabAt(i).select();
            TestEnv.idle();
            Fragment f = Ui.tagged(main.getSupportFragmentManager(), "android:switcher:" + R.id.msg_viewpager + ":" + i);
            l.add((RecyclerView) f.getView().findViewById(R.id.msg_list_rcv));
        }
        // Only the third list's refresh spinner is awaited here and its result is ignored; tests
        // wait for the first two lists themselves with waitFor on rows.
        TestEnv.waitFor(() -> !((SwipyRefreshLayout) l.get(2).getParent()).isRefreshing());
        return l;
    }

    /** Each row as "title|sender line or -|badge or -". */
    private static List<String> rows(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each position is bound into a newly created holder instead of reading the
            // RecyclerView's children, so rows not laid out are read too, using the holder type
            // that position needs.
            RecyclerView.ViewHolder h = a.onCreateViewHolder(rv, a.getItemViewType(i));
            a.onBindViewHolder(h, i);
            // Example: a notice titled 周例会通知 from 张三 marked 紧急 reads "周例会通知|来自【张三】|紧急"; a sent
            // notice with no sender or badge shown reads "稿件催交|-|-".
            l.add(text(h.itemView, R.id.msg_title) + "|" + shown(h.itemView, R.id.msg_from_or_send)
                    + "|" + shown(h.itemView, R.id.urgency_txt));
        }
        return l;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String shown(View v, int id) {
        // A hidden or gone view reads as "-" whatever text it holds.
        return v.findViewById(id).getVisibility() == View.VISIBLE ? text(v, id) : "-";
    }

    /** A pull on the list's refresh layout, as the user's swipe triggers it. */
    private static void pull(RecyclerView rv) throws Exception {
        SwipyRefreshLayout layout = (SwipyRefreshLayout) rv.getParent();
        // Setting refreshing first matches what the swipe shows and gives the wait below a state
        // to see change; without it the wait could pass at once before any reload.
        layout.setRefreshing(true);
        Ui.pull(layout, SwipyRefreshLayoutDirection.TOP);
        // Fails the test if waitFor gives up with the layout still refreshing.
        assertTrue(TestEnv.waitFor(() -> !layout.isRefreshing()));
    }

    // ---- contacts picker

    private static Activity_Msg_Contacts_Xn openPicker(MainActivity main) {
        main.findViewById(R.id.re_msg).performClick();
        TestEnv.idle();
        // The add button on the Messages tab starts the contacts picker, which TestEnv.next
        // returns.
        main.findViewById(R.id.addGroup_iv).performClick();
        return TestEnv.next(main, Activity_Msg_Contacts_Xn.class);
    }

    /** The organisation tree's rows as shown, e.g. "编辑中心  (2人)". */
    private static List<String> tree(Activity a) {
        TableLayout t = (TableLayout) a.findViewById(R.id.tl_head);
        List<String> l = new ArrayList<>();
        // Each TableLayout child is one tree row, its name view holding name and head count.
        for (int i = 0; i < t.getChildCount(); i++) l.add(text(t.getChildAt(i), R.id.name_tv_group));
        return l;
    }

    private static void tapDept(Activity a, String dept) {
        TableLayout t = (TableLayout) a.findViewById(R.id.tl_head);
        for (int i = 0; i < t.getChildCount(); i++)
            if (text(t.getChildAt(i), R.id.name_tv_group).startsWith(dept)) {
                t.getChildAt(i).performClick();
                return;
            }
        // Reached only when no row matched; the message lists the tree as it stands.
        throw new AssertionError("no department " + dept + " in " + tree(a));
    }

    private static List<String> names(ListView lv) {
        List<String> l = new ArrayList<>();
        // Starts past the header rows, which hold no Contacts, and goes to the adapter count that
        // includes them.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++)
            l.add(((Contacts) lv.getAdapter().getItem(i)).getTrueName());
        return l;
    }

    private static ListView people(Activity a) {
        return (ListView) a.findViewById(R.id.listView_contacts);
    }

    /** The row of that colleague in the picker's list (header rows skipped). */
    private static View row(ListView lv, String name) {
        // indexOf works on names without headers, so the header count is added back to get the
        // adapter position; a name not listed gives headers minus one, so callers must pass a
        // listed name.
        int i = names(lv).indexOf(name) + lv.getHeaderViewsCount();
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void tapRow(ListView lv, String name) {
        int i = names(lv).indexOf(name) + lv.getHeaderViewsCount();
        // The position doubles as the item id passed to the list's click listener.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        TestEnv.idle();
    }

    private static String checked(Activity a) {
        // Reads the selection counter, e.g. "3位同事" after select-all on 编辑中心 plus one search pick.
        return text(a.getWindow().getDecorView(), R.id.tv_checkedNum);
    }

    /** Searches in ContactSerchActivity from the picker and returns the names it lists. */
    private static ContactSerchActivity search(Activity picker, String word) {
        picker.findViewById(R.id.search_li).performClick();
        ContactSerchActivity s = TestEnv.next(picker, ContactSerchActivity.class);
        ((EditText) s.findViewById(R.id.et_search)).setText(word);
        return s;
    }

    private static List<String> found(ContactSerchActivity s) {
        ListView lv = (ListView) s.findViewById(R.id.lv_search);
        List<String> l = new ArrayList<>();
        // A list with no adapter or not visible counts as no results, which is how a cleared
        // search reads as empty.
        if (lv.getAdapter() != null && lv.getVisibility() == View.VISIBLE)
            for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(((Contacts) lv.getAdapter().getItem(i)).getTrueName());
        return l;
    }

    /** Taps the first search result and hands its answer back to the picker, as Android does. */
    private static void pickFirst(Activity picker, ContactSerchActivity s) {
        ListView lv = (ListView) s.findViewById(R.id.lv_search);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Tapping a result must close the search screen.
        assertTrue(s.isFinishing());
        // The finished screen's result code and intent are handed to the picker by hand through
        // its shadow, with the search screen's intent as the request.
        shadowOf(picker).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static ActivitySendMessageXn sendForm(Activity picker) {
        // The confirm button; with nothing chosen it only toasts, as pickerSelectionRules checks.
        picker.findViewById(R.id.btn_checkOk).performClick();
        return TestEnv.next(picker, ActivitySendMessageXn.class);
    }

    /**
     * urgency is the id of the radio button to check, such as R.id.twoLever.
     */
    private static void fill(Activity send, String title, String body, int urgency, boolean allStaff) {
        ((EditText) send.findViewById(R.id.title_edit)).setText(title);
        ((EditText) send.findViewById(R.id.msg_content)).setText(body);
        ((RadioButton) send.findViewById(urgency)).setChecked(true);
        ((CheckBox) send.findViewById(R.id.all_person)).setChecked(allStaff);
        send.findViewById(R.id.send_btn).performClick();
        // Waits for any toast, so callers reset ShadowToast between sends; otherwise the earlier
        // toast would end the wait at once.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    // ---- contact card and chat

    private static Activity_Message_contactsInformation card(MainActivity main, String dept, String name) {
        Activity_Msg_Contacts_Xn picker = openPicker(main);
        // Switches the picker to the organisation tree before a department is chosen.
        picker.findViewById(R.id.lv_chartFramework).performClick();
        tapDept(picker, dept);
        // Tapping the whole row opens the colleague's card, whereas tapping the name view toggles
        // selection.
        tapRow(people(picker), name);
        Activity_Message_contactsInformation card = TestEnv.next(picker, Activity_Message_contactsInformation.class);
        // The name field fills once the server answers, so a non-empty name marks the card as
        // loaded.
        TestEnv.waitFor(() -> text(card.getWindow().getDecorView(), R.id.tv_contactsInfo_username).length() > 0);
        return card;
    }

    private static List<String> chatLines(ECChattingActivity chat) {
        // The chat's message list is found by type in the window.
        ListView lv = Ui.find(chat.getWindow().getDecorView(), ListView.class);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            l.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        return l;
    }

    private static void say(ECChattingActivity chat, String text) {
        Ui.find(chat.getWindow().getDecorView(), CCPEditText.class).setText(text);
        // The send control is found by its "send" tag.
        chat.getWindow().getDecorView().findViewWithTag("send").performClick();
        // Done when no line still shows "发送中"; with no messages this holds at once.
        TestEnv.waitFor(() -> !chatLines(chat).toString().contains("发送中"));
    }


    @Test
    public void messagesTabListsLatestReceivedAndSent() {
        List<RecyclerView> tabs = lists(TestEnv.login("wangwu", "ww123456"));
        // The first two lists fill later, so one row in each is awaited before reading.
        assertTrue(TestEnv.waitFor(() -> rows(tabs.get(0)).size() == 1 && rows(tabs.get(1)).size() == 1));
        // The same notice shows under 最新 and 已收 while 已发 stays empty.
        assertEquals(Collections.singletonList("周例会通知|来自【张三】|紧急"), rows(tabs.get(0)));
        assertEquals(Collections.singletonList("周例会通知|来自【张三】|紧急"), rows(tabs.get(1)));
        assertEquals(Collections.emptyList(), rows(tabs.get(2)));
    }


    @Test
    public void sendNoticeFromPickerToastsServerTitleAndListsItAsSent() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Activity_Msg_Contacts_Xn picker = openPicker(main);
        picker.findViewById(R.id.lv_chartFramework).performClick();
        tapDept(picker, "编辑中心");
        assertEquals(Arrays.asList("张三", "王五"), names(people(picker)));
        // Select-all picks both people shown in 编辑中心, so the counter reads 2.
        picker.findViewById(R.id.tv_allSelect).performClick();
        assertEquals("2位同事", checked(picker));
        ContactSerchActivity s = search(picker, "李");
        // 李四, from another department, is added through search, making 3.
        pickFirst(picker, s);
        assertEquals("3位同事", checked(picker));

        ActivitySendMessageXn send = sendForm(picker);
        String to = text(send.getWindow().getDecorView(), R.id.receiver_edit);
        assertTrue(to, to.contains("张三") && to.contains("李四") && to.contains("王五"));
        assertEquals("注意", text(send.getWindow().getDecorView(), R.id.twoLever));   // labelled as the list shows it
        fill(send, "选题会", "明天九点开选题会", R.id.twoLever, true);
        // With all staff checked the toast reports 4 recipients, not the 3 chosen.
        assertEquals("消息已发送给4人", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());

        List<RecyclerView> tabs = lists(main);
        // The sent list is reloaded first; its row shows no sender and the 注意 badge.
        pull(tabs.get(2));
        assertEquals(Collections.singletonList("选题会|-|注意"), rows(tabs.get(2)));
        pull(tabs.get(0));
        // The new notice comes first under 最新, with 王五 as sender, above the older one.
        assertEquals(Arrays.asList("选题会|来自【王五】|注意", "周例会通知|来自【张三】|紧急"), rows(tabs.get(0)));
    }

    /** Picker rules: nothing chosen is refused; select-all toggles only the shown department; the tree counts. */
    @Test
    public void pickerSelectionRules() {
        Activity_Msg_Contacts_Xn picker = openPicker(TestEnv.login("wangwu", "ww123456"));
        // Pressed with nobody chosen yet.
        picker.findViewById(R.id.btn_checkOk).performClick();
        assertEquals("请至少选择一个接收者!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        picker.findViewById(R.id.lv_chartFramework).performClick();
        // Rows keep the tree's order, each with two spaces before the bracketed count.
        assertEquals(Arrays.asList("采访中心  (2人)", "编辑中心  (2人)", "新媒体部  (1人)"), tree(picker));
        tapDept(picker, "采访中心");
        // Tapping the name view selects instead of opening the card.
        row(people(picker), "李四").findViewById(R.id.name_tv).performClick();
        assertEquals("1位同事", checked(picker));
        // back to the root crumb, then another department
        ((ViewGroup) picker.findViewById(R.id.lv_chartFramework_group)).getChildAt(0).performClick();
        tapDept(picker, "编辑中心");
        picker.findViewById(R.id.tv_allSelect).performClick();
        // Both people in 编辑中心 join 李四 from 采访中心: 3.
        assertEquals("3位同事", checked(picker));
        picker.findViewById(R.id.tv_allSelect).performClick();
        // The second tap clears only the shown department, leaving 李四.
        assertEquals("1位同事", checked(picker));
        row(people(picker), "王五").findViewById(R.id.name_tv).performClick();
        row(people(picker), "王五").findViewById(R.id.name_tv).performClick();
        // Two taps on the same name cancel out, so the count stays 1.
        assertEquals("1位同事", checked(picker));

        ActivitySendMessageXn send = sendForm(picker);
        assertEquals("李四", text(send.getWindow().getDecorView(), R.id.receiver_edit));
    }

    /** Send rules: title and content required; a server refusal keeps the form open; without "all staff" only the chosen get it. */
    @Test
    public void sendFormRulesAndServerAnswers() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Activity_Msg_Contacts_Xn picker = openPicker(main);
        // "赵" finds one colleague, who becomes the only receiver.
        pickFirst(picker, search(picker, "赵"));
        ActivitySendMessageXn send = sendForm(picker);

        // An empty title gives the combined title-and-content message.
        fill(send, "", "内容", R.id.threeLever, false);
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        // Cleared so the next fill waits for a new toast.
        ShadowToast.reset();
        // Content of only spaces counts as empty, and the form stays open.
        fill(send, "标题", "   ", R.id.threeLever, false);
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        ShadowToast.reset();
        // At this urgency the sent row shows no badge, as the "-" below reflects.
        fill(send, "稿件催交", "请今天交稿", R.id.threeLever, false);
        // Without all staff only the one chosen colleague is counted.
        assertEquals("消息已发送给1人", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());

        List<RecyclerView> tabs = lists(main);
        pull(tabs.get(2));
        assertEquals(Collections.singletonList("稿件催交|-|-"), rows(tabs.get(2)));
        pull(tabs.get(1));
        // The received list is unchanged: a notice wangwu sent is not listed there.
        assertEquals(Collections.singletonList("周例会通知|来自【张三】|紧急"), rows(tabs.get(1)));
    }


    @Test
    public void directoryTreeOpensContactCardFromServer() {
        Activity_Message_contactsInformation card = card(TestEnv.login("wangwu", "ww123456"), "采访中心", "李四");
        View v = card.getWindow().getDecorView();
        assertEquals("李四", text(v, R.id.tv_contactsInfo_username));
        assertEquals("13800000002", text(v, R.id.tv_contactsInfo_mobile));
        assertEquals("010-60000002", text(v, R.id.tv_contactsInfo_tel));
        // An empty fax field shows empty text.
        assertEquals("", text(v, R.id.tv_contactsInfo_fax));
        assertEquals("302", text(v, R.id.tv_contactsInfo_office));
        assertEquals("李", text(v, R.id.head_icon));   // no picture: the coloured initial
    }

    /** Search matches a part of the name; a word that matches nobody leaves the last results; clearing hides them. */
    @Test
    public void contactSearchRules() {
        Activity_Msg_Contacts_Xn picker = openPicker(TestEnv.login("wangwu", "ww123456"));
        // "五" matches part of 王五.
        ContactSerchActivity s = search(picker, "五");
        assertEquals(Collections.singletonList("王五"), found(s));
        ((EditText) s.findViewById(R.id.et_search)).setText("钱七");
        // A word matching nobody leaves the previous results shown.
        assertEquals(Collections.singletonList("王五"), found(s));
        ((EditText) s.findViewById(R.id.et_search)).setText("");
        // Empty text lists all four colleagues in this order.
        assertEquals(Arrays.asList("李四", "王五", "张三", "赵六"), found(s));
        s.findViewById(R.id.iv_cleanSearch).performClick();
        // The clean button hides the results, so found reads none.
        assertEquals(Collections.emptyList(), found(s));
    }

    /** A contacts screen opened before the contact sync ends waits for it, then shows the synced colleagues. */
    @Test
    public void pickerOpenedDuringContactSyncFillsWhenSyncEnds() {
        // Logs in without TestEnv.login so the services started at login have not run yet.
        LoginActivity login = TestEnv.submitLogin(TestEnv.launch(null), "wangwu", "ww123456");
        MainActivity main = TestEnv.next(login, MainActivity.class);
        Activity_Msg_Contacts_Xn picker = openPicker(main);
        // The picker shows a waiting dialog while the sync is pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the services that login started, including the contact sync.
        TestEnv.runStartedServices();
        // The list gets its adapter only after the sync ends.
        TestEnv.waitFor(() -> people(picker).getAdapter() != null);
        assertEquals(Arrays.asList("李四", "王五", "张三", "赵六"), names(people(picker)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }


    @Test
    public void chatFromContactCardSendsAndListsMessage() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Activity_Message_contactsInformation card = card(main, "采访中心", "李四");
        card.findViewById(R.id.btn_contactsInfo_sendMsg).performClick();
        ECChattingActivity chat = TestEnv.next(card, ECChattingActivity.class);
        // Sending empty text adds no line.
        say(chat, "");
        assertEquals(Collections.emptyList(), chatLines(chat));
        say(chat, "稿子收到了吗");
        assertEquals(Collections.singletonList("稿子收到了吗"), chatLines(chat));

        // the conversation is kept: opened again, it lists the message
        chat.finish();
        card.findViewById(R.id.btn_contactsInfo_sendMsg).performClick();
        // The newly started chat lists the message sent before.
        assertEquals(Collections.singletonList("稿子收到了吗"), chatLines(TestEnv.next(card, ECChattingActivity.class)));
    }
}
