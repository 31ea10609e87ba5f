/*
 * Drives the draft library's per-draft actions end to end under Robolectric: submitting to web,
 * paper and app columns, transferring to a colleague, sharing, scrapping, taking back and batch
 * actions. Each test logs in through TestEnv and opens a row's menu action through
 * CreateDraftJobsTest.Ui. It then steps through the screen that action starts, and checks the
 * result dialog, the library list or what the server returns. The private helpers find rows in
 * tree views, contact lists, selectable grids and toolbars by their visible text. report() reads
 * the result dialog and remembers it in the static field shown, so a later call in the same test
 * waits for a new dialog. shared() queries the server directly to check what the logged-in user
 * can see.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Activity.ContactSerchActivity;
import com.calbedor.mobileediting.View.Activity.GetDraftActivity;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Activity.SharedActivity;
import com.calbedor.mobileediting.View.Activity.SubmitActivity;
import com.calbedor.mobileediting.View.CustomeView.TreeView.TreeView;
import com.calbedor.mobileediting.View.Dialog.EditDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_IDraftLibrary;
import com.calbedor.mobileediting.View.Fragment.Fragment_Submit_App1;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14–19: submit, transfer, share, scrap, take back, batch. */
@RunWith(RobolectricTestRunner.class)
public class DraftActionsJobsTest {
    /**
     * Titles of seeded drafts, used both to find a row by its text and to build the expected
     * report lines; SUBWAY is acted on as wangwu, FLOOD as lisi, and DRILL is the draft wangwu
     * takes back.
     */
    private static final String SUBWAY = "地铁5号线南延段进入试运行", FLOOD = "市政府召开常务会议部署防汛工作",
            DRILL = "全市中小学开展消防安全演练";

    @Test
    public void submitADraftToAWebsiteColumn() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        // Opens the row menu of the SUBWAY draft in wangwu's personal library and picks the submit
        // action, which starts SubmitActivity.
        Ui.rowAction(Ui.personal(main), SUBWAY, R.id.draft_menu_submit);
        SubmitActivity submit = TestEnv.next(main, SubmitActivity.class);
        TreeView tree = submit.findViewById(R.id.submit_web_class_treeview);
        // The tree loads asynchronously, so only the non-tapping form of tree() is polled; the tap
        // comes once afterwards, because a tapping check inside waitFor could tap more than once.
        assertTrue(TestEnv.waitFor(() -> tree(tree, "首页", null)));
        // With no column ticked, the submit button must only toast the no-section message and
        // leave the screen open.
        Ui.assertToast(submit.findViewById(R.id.submit_btn), submit.getString(R.string.toast_no_section_selected));
        // Tapping the node's name expands it; its children arrive later, hence the second wait
        // before ticking the checkbox of 要闻.
        tree(tree, "首页", R.id.note_name_btn);
        assertTrue(TestEnv.waitFor(() -> tree(tree, "要闻", null)));
        tree(tree, "要闻", R.id.note_ck);
        submit.findViewById(R.id.submit_btn).performClick();
        // The report has one line per submitted draft: 《title》 followed by the site and the column
        // it went to.
        assertEquals(Collections.singletonList("《" + SUBWAY + "》已送审到新闻网-要闻"), report());
        // Confirming the report must finish the screen and leave RESULT_OK as its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        assertTrue(submit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
    }

    @Test
    public void aReplyWhileTheSubmitScreenIsInTheBackgroundStillShowsItsReport() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Ui.rowAction(Ui.personal(main), SUBWAY, R.id.draft_menu_submit);
        // Built with an ActivityController rather than TestEnv.next, so the test can drive the
        // lifecycle itself and send the screen to the background.
        ActivityController<SubmitActivity> submit = Robolectric.buildActivity(SubmitActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TreeView tree = submit.get().findViewById(R.id.submit_web_class_treeview);
        assertTrue(TestEnv.waitFor(() -> tree(tree, "首页", null)));
        tree(tree, "首页", R.id.note_name_btn);
        assertTrue(TestEnv.waitFor(() -> tree(tree, "要闻", null)));
        tree(tree, "要闻", R.id.note_ck);
        submit.get().findViewById(R.id.submit_btn).performClick();
        submit.pause().stop().saveInstanceState(new Bundle()); // Home, before the reply
        // After onSaveInstanceState, the report dialog fragment must still be added under its
        // class name as tag once the reply arrives, and the result code must still be set.
        assertTrue(TestEnv.waitFor(() -> submit.get().getSupportFragmentManager().findFragmentByTag(ReportResultDialog.class.getName()) != null));
        assertEquals(Activity.RESULT_OK, shadowOf(submit.get()).getResultCode());
    }

    @Test
    public void submitToPaperPagesAndToAppColumns() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Ui.rowAction(Ui.personal(main), SUBWAY, R.id.draft_menu_submit);
        SubmitActivity submit = TestEnv.next(main, SubmitActivity.class);
        // The paper radio shows a separate tree of editions, and an empty submit there gives the
        // no-edition toast instead of the no-section one.
        submit.findViewById(R.id.submit_paper_radio).performClick();
        TreeView paper = submit.findViewById(R.id.submit_paper_class_treeview);
        assertTrue(TestEnv.waitFor(() -> tree(paper, "A叠", null)));
        Ui.assertToast(submit.findViewById(R.id.submit_btn), submit.getString(R.string.toast_no_edition_selected));
        tree(paper, "A叠", R.id.note_name_btn);
        assertTrue(TestEnv.waitFor(() -> tree(paper, "A01 要闻", null)));
        tree(paper, "A01 要闻", R.id.note_ck);
        // Picks a publish date nine days from today; Calendar months are zero-based, as
        // DatePicker.updateDate expects, so the values pass straight through.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_YEAR, 9);
        ((android.widget.DatePicker) submit.findViewById(R.id.submit_datepicker)).updateDate(
                day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        submit.findViewById(R.id.submit_btn).performClick();
        assertEquals(Collections.singletonList("《" + SUBWAY + "》已送审到新闻日报-A01 要闻"), report());
        // the page awaits sign-off for the publish date picked
        String pubDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // Queries the server directly for documents of site 1 awaiting sign-off; the response
        // doubles as the assertion message, so a failure shows what came back.
        String pending = TestEnv.call("mlf_fusion", "queryDocumentsOfMediaInShengQian", "SiteId", "1");
        // The date is matched as the JSON fragment "DATE":"yyyy-MM-dd", so the day chosen in the
        // picker must reach the server unchanged.
        assertTrue(pending, pending.contains("\"DATE\":\"" + pubDate + "\""));

        submit.findViewById(R.id.submit_app_radio).performClick();
        // The app tree reuses the web tree's view id, so it is looked up inside
        // Fragment_Submit_App1's own view, where that id is not shared.
        TreeView app = Ui.find(submit, Fragment_Submit_App1.class).getView().findViewById(R.id.submit_web_class_treeview);
        assertTrue(TestEnv.waitFor(() -> tree(app, "推荐", null)));
        tree(app, "推荐", R.id.note_ck);
        submit.findViewById(R.id.submit_btn).performClick();
        // The same screen serves a second submit; report() waits for a dialog other than the one
        // it last returned, so this reads the new report.
        assertEquals(Collections.singletonList("《" + SUBWAY + "》已送审到新闻客户端-推荐"), report());
    }

    @Test
    public void transferADraftThroughTheOrganisationTree() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        // As lisi, the transfer action on FLOOD starts the contact picker.
        Ui.rowAction(lib, FLOOD, R.id.draft_menu_transform);
        Activity_Message_contacts pick = TestEnv.next(main, Activity_Message_contacts.class);
        ListView people = pick.findViewById(R.id.listView_contacts);
        // the tree opens at my own department; up to the root, then down into 编辑中心
        ((ViewGroup) pick.findViewById(R.id.lv_chartFramework_group)).getChildAt(0).performClick();
        // The group heads sit in the first list row, built fresh from the adapter; the department
        // is found by its exact label text, including the two spaces and the member count, and the
        // label's grandparent is the view clicked.
        ViewGroup groups = people.getAdapter().getView(0, null, people).findViewById(R.id.tl_head);
        ((View) Ui.find(groups, TextView.class, "编辑中心  (2人)").getParent().getParent()).performClick();
        ((EditText) pick.findViewById(R.id.et_chuangao)).setText("请审阅");
        // A view id of 0 makes person() click the whole list item, which picks 王五 as receiver.
        person(people, "王五", 0);
        // The report is read only after leaving the picker and returning to main.
        Ui.back(pick, main);
        assertEquals(Collections.singletonList("《" + FLOOD + "》已传给王五"), report());
        // The transferred draft must drop out of lisi's library; the list updates asynchronously,
        // hence the wait.
        assertTrue(TestEnv.waitFor(() -> !Ui.titles(lib).contains(FLOOD)));

        // After switching to wangwu the personal library is opened first, then the received list
        // must come to contain FLOOD.
        MainActivity wangwu = Ui.switchUser(main, "wangwu", "ww123456");
        Ui.personal(wangwu);
        assertTrue(TestEnv.waitFor(() -> Ui.titles(Ui.received(wangwu)).contains(FLOOD)));
    }

    @Test
    public void theContactScreenWaitsForTheContactSyncThenTransfersBySearch() {
        LoginActivity login = TestEnv.submitLogin(TestEnv.launch(null), "lisi", "ls123456");
        MainActivity main = TestEnv.next(login, MainActivity.class); // the contact sync it started has not run yet
        Ui.rowAction(Ui.personal(main), FLOOD, R.id.draft_menu_transform);
        Activity_Message_contacts pick = TestEnv.next(main, Activity_Message_contacts.class);
        ListView people = pick.findViewById(R.id.listView_contacts);
        // the contacts' own dialog: the hidden resources tab may put up its progress dialog after it
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> Ui.find(d.getWindow().getDecorView(), TextView.class, "正在加载中，请稍候") != null)
                .reduce((older, newer) -> newer).get();
        assertTrue(loading.isShowing());
        // Before the sync has run, the list is empty while the loading dialog is up.
        assertEquals(0, people.getCount());
        // Running the started services carries out the contact sync; the dialog must then close
        // and the list fill.
        TestEnv.runStartedServices();
        assertTrue(TestEnv.waitFor(() -> !loading.isShowing() && people.getCount() == 3)); // my department: 张三, 李四
        pick.findViewById(R.id.search_li).performClick();
        ContactSerchActivity search = TestEnv.next(pick, ContactSerchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("张");
        ListView found = search.findViewById(R.id.lv_search);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Backing out of the search and then the picker returns to main, where the transfer report
        // names 张三.
        Ui.back(search, pick);
        Ui.back(pick, main);
        assertEquals(Collections.singletonList("《" + FLOOD + "》已传给张三"), report());
    }

    @Test
    public void shareADraftToACategoryForEveryone() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Ui.rowAction(Ui.personal(main), SUBWAY, R.id.draft_menu_share);
        SharedActivity share = TestEnv.next(main, SharedActivity.class);
        // Both grids fill asynchronously; tap() with click false only checks, so it can be polled
        // until both the category and the range item show.
        assertTrue(TestEnv.waitFor(() -> tap(share.findViewById(R.id.mete_category_rcv), "本报原创", false)
                && tap(share.findViewById(R.id.share_range_rcv), "统一供稿", false)));
        tap(share.findViewById(R.id.mete_category_rcv), "本报原创", true);
        // The tv_allSelect view confirms the share; the screen then finishes and toasts success.
        share.findViewById(R.id.tv_allSelect).performClick();
        assertTrue(TestEnv.waitFor(share::isFinishing));
        assertEquals("共享成功", ShadowToast.getTextOfLatestToast());
        // Category 14 is queried through the API as the logged-in user, and the draft must now be
        // listed there.
        assertTrue(shared("14").contains(SUBWAY));
    }

    @Test
    public void shareToChosenColleaguesNeedsACategoryAndTwoPeople() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Ui.rowAction(Ui.personal(main), SUBWAY, R.id.draft_menu_share);
        SharedActivity share = TestEnv.next(main, SharedActivity.class);
        RecyclerView ranges = share.findViewById(R.id.share_range_rcv);
        assertTrue(TestEnv.waitFor(() -> tap(ranges, "其他共享", false)
                && tap(share.findViewById(R.id.mete_category_rcv), "本报原创", false)));
        // Confirming with no category chosen only toasts the category prompt and stays on screen.
        Ui.assertToast(share.findViewById(R.id.tv_allSelect), "请选择稿件分类");
        tap(share.findViewById(R.id.mete_category_rcv), "本报原创", true);
        // Choosing 其他共享 as range opens the contact picker for naming colleagues.
        tap(ranges, "其他共享", true);
        Activity_Message_contacts pick = TestEnv.next(share, Activity_Message_contacts.class);
        ListView people = pick.findViewById(R.id.listView_contacts);
        person(people, "李四", R.id.checkBox);
        // With one person ticked the picker refuses to confirm; a second tick is required.
        Ui.assertToast(pick.findViewById(R.id.btn_checkOk), "至少需要选择两个共享人");
        person(people, "张三", R.id.checkBox);
        pick.findViewById(R.id.btn_checkOk).performClick();
        // Back on the share screen, confirming sends the share to the two chosen people.
        Ui.back(pick, share);
        share.findViewById(R.id.tv_allSelect).performClick();
        assertTrue(TestEnv.waitFor(share::isFinishing));
        assertTrue(shared("14").contains(SUBWAY));
        // 赵六 was not chosen: the shared list does not show it to him
        Ui.switchUser(main, "zhaoliu", "zl123456");
        assertFalse(shared("14").contains(SUBWAY));
    }

    @Test
    public void scrapADraftWithAReason() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        Ui.rowAction(lib, FLOOD, R.id.draft_menu_scrap);
        // Scrapping asks for a reason in an EditDialog; confirming with text sends the scrap.
        Dialog ask = Ui.shown(EditDialog.class);
        ((EditText) ask.findViewById(R.id.alert_message_et)).setText("重复稿");
        ask.findViewById(R.id.alert_positive_btn).performClick();
        assertTrue(TestEnv.waitFor(() -> !Ui.titles(lib).contains(FLOOD)));
        // lisi's library starts with three drafts (the batch test selects three), so one scrap
        // leaves two.
        assertEquals(2, Ui.titles(lib).size());
    }

    @Test
    public void takeBackARecentlyTransferredDraft() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        // Taking back is an entry of the library's menu popup, not of a row's menu.
        lib.getView().findViewById(R.id.draftlist_menu_btn).performClick();
        Ui.popupItem(R.id.draft_menu_take_draft);
        GetDraftActivity get = TestEnv.next(main, GetDraftActivity.class);
        assertEquals("取稿", String.valueOf(get.getSupportActionBar().getTitle()));
        RecyclerView recent = get.findViewById(R.id.get_draft_rcv);
        // Waits until the recent list has loaded exactly one item, the draft wangwu can take back.
        assertTrue(TestEnv.waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1));
        // Lays the list out so child 0 exists before its checkbox is clicked.
        Ui.layout(recent);
        recent.getChildAt(0).findViewById(R.id.item_recent_cb).performClick();
        get.findViewById(R.id.get_draft_confirm_btn).performClick();
        Ui.back(get, main);
        // After confirming and going back, the report names DRILL and the draft must reappear in
        // wangwu's library.
        assertEquals(Collections.singletonList("《" + DRILL + "》已取回"), report());
        assertTrue(TestEnv.waitFor(() -> Ui.titles(lib).contains(DRILL)));
    }

    @Test
    public void batchSelectAllSubmitsEveryDraftAndTheToolbarScrapsTheChecked() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        View root = lib.getView();
        ViewGroup toolbar = root.findViewById(R.id.draftlist_draft_toolbar);
        root.findViewById(R.id.draftlist_menu_btn).performClick();
        // Multi-select mode shows the toolbar; scrapping with nothing checked only toasts.
        Ui.popupItem(R.id.draft_menu_multi);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        Ui.assertToast(action(toolbar, R.string.prompt_reject_scrap), main.getString(R.string.toast_none_draft_selected));
        root.findViewById(R.id.draftlist_all_cb).performClick();
        // Select-all checks every row and the counter shows the count, three for lisi.
        assertEquals("已选3篇稿件", ((TextView) root.findViewById(R.id.draftlist_selection_tv)).getText().toString());
        action(toolbar, R.string.action_submit).performClick();
        SubmitActivity submit = TestEnv.next(main, SubmitActivity.class);
        // Submitting passes every selected draft in the DraftList parcelable list, three here, and
        // leaves multi-select, hiding the toolbar.
        assertEquals(3, submit.getIntent().getParcelableArrayListExtra("DraftList").size());
        assertEquals(View.GONE, toolbar.getVisibility());

        root.findViewById(R.id.draftlist_menu_btn).performClick();
        Ui.popupItem(R.id.draft_menu_multi);
        // Multi-select is entered again for a single-row scrap; the list is laid out so the FLOOD
        // row has a view holder.
        RecyclerView rv = Ui.list(lib);
        Ui.layout(rv);
        // The title's index in Ui.titles is used as the adapter position, so that list must follow
        // adapter order.
        rv.findViewHolderForAdapterPosition(Ui.titles(rv).indexOf(FLOOD)).itemView.findViewById(R.id.draft_news_cb).performClick();
        action(toolbar, R.string.prompt_reject_scrap).performClick();
        Ui.shown(EditDialog.class).findViewById(R.id.alert_positive_btn).performClick();
        // Scrapping only the checked row leaves two drafts, neither of them FLOOD.
        assertTrue(TestEnv.waitFor(() -> Ui.titles(lib).size() == 2 && !Ui.titles(lib).contains(FLOOD)));

        root.findViewById(R.id.draftlist_menu_btn).performClick();   // scrapping the rest empties the library
        Ui.popupItem(R.id.draft_menu_multi);
        root.findViewById(R.id.draftlist_all_cb).performClick();
        action(toolbar, R.string.prompt_reject_scrap).performClick();
        Ui.shown(EditDialog.class).findViewById(R.id.alert_positive_btn).performClick();
        // With every draft scrapped, the list is empty and the empty-state text is shown.
        assertTrue(TestEnv.waitFor(() -> Ui.titles(lib).isEmpty() && root.findViewById(R.id.draftlist_none_tv).isShown()));
    }

    /** The toolbar's button for an action. */
    private static View action(ViewGroup toolbar, int text) {
        // Finds the toolbar label for the string resource and returns the first child of its
        // parent, the button that sits with that label.
        View label = Ui.find(toolbar, TextView.class, toolbar.getContext().getString(text));
        return ((ViewGroup) label.getParent()).getChildAt(0);
    }

    /** Whether a selectable grid (the share screen's) shows the item; when asked, taps it. */
    private static boolean tap(RecyclerView grid, String text, boolean click) {
        // A grid with no adapter yet has not loaded, so the check answers false and a polling
        // caller keeps trying.
        if (grid.getAdapter() == null) {
            return false;
        }
        // Laying out attaches the grid's children, so the text can be found among them.
        Ui.layout(grid);
        TextView t = Ui.find(grid, TextView.class, text);
        if (t != null && click) {
            t.performClick();
            // Idles the main looper so the tap's effects land before the caller continues.
            TestEnv.idle();
        }
        return t != null;
    }

    /** The titles the server lists to the logged-in user in a shared-library category. */
    private static List<String> shared(String category) {
        List<String> titles = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        boolean[] done = {false};
        // Asks for the first page of up to 50 entries in the category; the listener fills titles
        // and then sets done.
        APIService.queryResourceOriginalDraftList(1, 50, category, new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> page) {
                // A null page or draft list leaves titles empty but still ends the wait.
                if (page != null && page.getDraftList() != null) {
                    for (DraftEntity d : page.getDraftList()) {
                        titles.add(d.getTitle());
                    }
                }
                done[0] = true;
            }

            @Override
            public void onError(int code, Exception e) {
                // An error also ends the wait, with whatever titles were gathered, none here, so
                // callers assert on the contents.
                done[0] = true;
            }
        });
        assertTrue(TestEnv.waitFor(() -> done[0]));
        return titles;
    }

    /** Taps a person in the contact list (with a view id: that view of the person's row). */
    private static void person(ListView people, String name, int view) {
        // Walks every adapter item, skipping anything that is not Contacts, such as group heads;
        // the first whose true name matches is tapped.
        for (int i = 0; i < people.getCount(); i++) {
            Object item = people.getItemAtPosition(i);
            if (item instanceof Contacts && name.equals(((Contacts) item).getTrueName())) {
                // Builds a fresh row view for the item instead of using an on-screen child, so the
                // row need not be visible.
                View row = people.getAdapter().getView(i, null, people);
                // A nonzero id clicks that view in the row, such as its checkbox; zero clicks the
                // list item itself.
                if (view != 0) {
                    row.findViewById(view).performClick();
                } else {
                    people.performItemClick(row, i, i);
                }
                TestEnv.idle();
                return;
            }
        }
        // No match fails the test, naming the missing person.
        throw new AssertionError(name + " not listed");
    }

    /** Whether the tree shows the node; with a view id, taps that view of the node's row (not inside waitFor: it asks twice). */
    private static boolean tree(TreeView tree, String name, Integer tap) {
        // The TreeView's first child is the RecyclerView holding its rows; it is laid out so rows
        // for the current data are attached.
        RecyclerView rv = (RecyclerView) tree.getChildAt(0);
        Ui.layout(rv);
        // Only attached rows are searched, so a node outside the laid-out area counts as absent.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.note_name_btn)).getText().toString())) {
                if (tap != null) {
                    row.findViewById(tap).performClick();
                    TestEnv.idle();
                }
                return true;
            }
        }
        return false;
    }

    /** The lines of the report dialog (ReportResultDialog) once it shows. */
    private static List<String> report() {
        // Waits for a dialog that differs from the last report read and carries the report list;
        // the first condition stops a second call in the same test from rereading the old dialog.
        assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_rcv) != null));
        shown = ShadowDialog.getLatestDialog();
        // Reads the text1 view of each entry in the report list.
        return Ui.texts(shown.findViewById(R.id.alert_rcv), android.R.id.text1);
    }

    /**
     * The last report dialog read; being static, it carries across calls within the class and
     * starts as null.
     */
    private static Dialog shown;
}
