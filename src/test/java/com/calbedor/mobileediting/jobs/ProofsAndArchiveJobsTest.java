/*
 * Robolectric tests that drive the editing screen's page-proof browser, the manuscript archive and
 * its paging, and the copy-as-new and e-mail-export menu items. Each test runs against the server
 * state that TestEnv.freshServer sets up. A test logs in, selects an Editing sub-tab with
 * editingTab, and then acts through the static helpers. tapText clicks a view found by its exact
 * text in the newest window that shows it, row and tap force a RecyclerView layout so that view
 * holders exist, and count reports the adapter size. Assertions poll with TestEnv.waitFor because
 * list loads and server replies arrive asynchronously.
 */
package com.calbedor.mobileediting.jobs;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.ComposePageDetailActivity;
import com.calbedor.mobileediting.View.Activity.DayangCommentActivity;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Adapter.DraftManuscriptFileAdapter;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26–29: page proofs, the manuscript archive, copy as new, e-mail export (left: nothing handles it). */
@RunWith(RobolectricTestRunner.class)
public class ProofsAndArchiveJobsTest {

    /**
     * Runs before every test, so drafts copied or reviews posted by one test never change the
     * counts another test expects.
     */
    @Before
    public void fresh() {
        TestEnv.freshServer();
    }

    /** Opens the Editing sub-tab with this title. */
    static View editingTab(MainActivity main, String title) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_edit);
        // Tabs are filled only after login, and selecting before any exist would match nothing and
        // leave the wrong page showing.
        TestEnv.waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects each tab whose label equals the title, and selects none when nothing
            // matches. String.valueOf turns a null tab text into the string "null" instead of
            // throwing.
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        TestEnv.idle();
        // Returns the activity's content root, not the tab's page, so callers look ids up across
        // the whole screen. This works only while those ids occur once among the pages shown.
        return main.findViewById(android.R.id.content);
    }

    /** Taps the first shown view with this text in the newest window (popups and dialogs are windows) that has one. */
    static void tapText(String text) {
        TestEnv.idle();
        // The roots are in the order the windows were added, so walking from the end checks the
        // last-added window (a popup or dialog over the activity) first.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that merely contains the target, ignoring case, so
            // the equals check below keeps only exact matches.
            roots.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                // Only shown views count, which skips matches in hidden tabs. A matched label that
                // is not itself clickable passes the click to its direct parent.
                if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                    (v.isClickable() ? v : (View) v.getParent()).performClick();
                    TestEnv.idle();
                    return;
                }
            }
        }
        // Reached when no window shows this exact text, so a missing chooser entry fails here
        // rather than at a later count assertion.
        throw new AssertionError("no view shows " + text);
    }

    /** Lays the list out and returns row pos. */
    static View row(RecyclerView rv, int pos) {
        // A RecyclerView binds view holders only while it lays out, and nothing lays it out on its
        // own here. A fixed 1080x4000 size gives room for the rows the tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition returns null for a position that did not fit in the
        // 4000-pixel layout, so such a pos throws a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps view id (0: the row itself) of row pos. */
    static void tap(RecyclerView rv, int pos, int id) {
        View row = row(rv, pos);
        (id == 0 ? row : row.findViewById(id)).performClick();
        TestEnv.idle();
    }

    static int count(RecyclerView rv) {
        // -1 separates "no adapter yet" from an empty list, so a wait such as count(list) == 0
        // cannot pass before the first load.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- page proofs

    @Test
    public void pageProofsByPaperDieciAndDateOpenAPageWithReviewAndComments() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        View tab = editingTab(main, "大样审阅");
        RecyclerView grid = (RecyclerView) tab.findViewById(R.id.browse_rcv);
        assertTrue(TestEnv.waitFor(() -> count(grid) == 3));   // 新闻日报, all 叠次, tomorrow
        assertEquals("新闻日报", text(tab, R.id.browse_paper_btn));
        // The paper button opens a chooser window that tapText searches first. The grid then
        // reloads for the chosen paper, which holds one page.
        tab.findViewById(R.id.browse_paper_btn).performClick();
        tapText("都市晚报");
        assertTrue(TestEnv.waitFor(() -> count(grid) == 1));
        assertEquals("头版", text(row(grid, 0), R.id.card_name_tv));
        tab.findViewById(R.id.browse_paper_btn).performClick();
        // Switching back restores all three pages first, so the section filter below is measured
        // from the full set.
        tapText("新闻日报");
        assertTrue(TestEnv.waitFor(() -> count(grid) == 3));
        // The section chooser narrows the grid to one page, and its "all" entry restores three.
        tab.findViewById(R.id.browse_pager_btn).performClick();
        tapText("B叠");
        assertTrue(TestEnv.waitFor(() -> count(grid) == 1));
        assertEquals("经济", text(row(grid, 0), R.id.card_name_tv));
        tab.findViewById(R.id.browse_pager_btn).performClick();
        tapText("全部叠次");
        assertTrue(TestEnv.waitFor(() -> count(grid) == 3));
        // The date picker steps back one day and is confirmed with its OK button before the grid
        // reloads.
        tab.findViewById(R.id.browse_day_tv).performClick();
        tapText("前一天");
        tapText("确定");
        assertTrue(TestEnv.waitFor(() -> count(grid) == 1));    // today: one page
        assertEquals("状态：已签发", text(row(grid, 0), R.id.card_status));

        // The image button on the card, not the card itself, opens the page detail.
        tap(grid, 0, R.id.card_img_btn);
        ComposePageDetailActivity detail = TestEnv.next(main, ComposePageDetailActivity.class);
        TextView reviews = (TextView) detail.findViewById(R.id.compose_detail_review_tv);
        // The review text and the page image load separately and asynchronously, so each is
        // polled. The placeholder text means the page has no review yet.
        assertTrue(TestEnv.waitFor(() -> reviews.getText().toString().equals("暂无审阅意见")));
        assertTrue(TestEnv.waitFor(() -> ((ImageView) detail.findViewById(R.id.compose_detail_image)).getDrawable() != null));
        ((EditText) detail.findViewById(R.id.compose_detail_review_et)).setText("标题字号偏小");
        // After the review is posted, the test expects the review list to show the new text in
        // place of the placeholder.
        detail.findViewById(R.id.compose_detail_review_btn).performClick();
        assertTrue(TestEnv.waitFor(() -> reviews.getText().toString().equals("标题字号偏小")));

        detail.findViewById(R.id.compose_detail_comment_btn).performClick();
        // The comment screen is started from the detail, so the detail, not main, is passed as the
        // caller. Its history list must hold exactly one comment.
        DayangCommentActivity comments = TestEnv.next(detail, DayangCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.dayang_listMyHistory);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
    }

    // ---- archive

    @Test
    public void archiveFiltersAndOpensADraft() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        View tab = editingTab(main, "稿件档案");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.draft_file_rcv);
        assertTrue(TestEnv.waitFor(() -> count(list) == 3));    // 本人创建: 204, 207, 211
        assertEquals("全市中小学开展消防安全演练", text(row(list, 0), R.id.draft_file_title_tv));
        // Each pair is a filter label and the row count it must give, checked in this order on the
        // same tab. The first filter's 0 shows as count 0, not -1, because the adapter already
        // exists.
        String[][] filters = {{"本人经手稿", "0"}, {"部门稿件", "6"}, {"全部稿件", "13"}};
        for (String[] f : filters) {
            tab.findViewById(R.id.draft_file_choose_btn).performClick();
            tapText(f[0]);
            // Passing f[0] as the message names the filter whose count was wrong.
            assertTrue(f[0], TestEnv.waitFor(() -> count(list) == Integer.parseInt(f[1])));
        }
        // An id of 0 clicks the row itself, opening the first draft of the last filter applied.
        tap(list, 0, 0);
        DraftDetailActivity detail = TestEnv.next(main, DraftDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.draft_detail_webview);
        // The detail renders its HTML with loadDataWithBaseURL. The shadow records the last such
        // call and stays null until content arrives.
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("全市中小学开展消防安全演练"));
        // (?s) lets .* cross line breaks. The pattern needs a word without spaces, one space, and
        // a yyyy-MM-dd HH:mm:ss stamp right before a closing paragraph tag.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data   // the author, then the time as a date
                .matches("(?s).*>\\S+ \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d</p>.*"));
    }

    /** Pulls the list down (TOP) or up (BOTTOM), as the user's swipe does. */
    static void pull(View tab, SwipyRefreshLayoutDirection direction) throws Exception {
        // The cast expects the archive tab's layout to hold a SwipyRefreshLayout under this id.
        // Idling afterwards lets the load the pull starts run.
        Ui.pull((SwipyRefreshLayout) tab.findViewById(R.id.manuscript_list_swipy), direction);
        TestEnv.idle();
    }

    @Test
    public void archivePagesUpToTheLastPage() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        boolean[] done = {false};
        StringBuilder copies = new StringBuilder("[");
        // Builds a JSON array of eight copies of draft 204, titled with suffixes 0 to 7. For
        // example, i = 1 appends a comma and then the object for the second copy.
        for (int i = 0; i < 8; i++) copies.append(i > 0 ? "," : "").append("{\"METADATAID\":\"204\",\"TITLE\":\"副本").append(i).append("\"}");
        // The copies are made through the API directly, so the taps below exercise only paging.
        // onError does nothing, so a failed copy shows up as the waitFor timeout.
        APIService.docrecordCopyBuildDraft(copies + "]", new APIRequestListener() {
            public void onSuccessful(Object o) { done[0] = true; }
            public void onError(int c, Exception e) { }
        });
        assertTrue(TestEnv.waitFor(() -> done[0]));   // 13 + 8 = 21 drafts: two pages of 20
        View tab = editingTab(main, "稿件档案");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.draft_file_rcv);
        tab.findViewById(R.id.draft_file_choose_btn).performClick();
        tapText("全部稿件");
        // The first load under the widest filter stops at one page of 20 rows.
        assertTrue(TestEnv.waitFor(() -> count(list) == 20));
        // A pull from the bottom appends the next page, which holds the one remaining draft.
        pull(tab, SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(TestEnv.waitFor(() -> count(list) == 21));
        pull(tab, SwipyRefreshLayoutDirection.BOTTOM);
        // The wait's result is ignored. If it times out, the equality below reports the toast text
        // actually shown.
        TestEnv.waitFor(() -> "已无更多消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已无更多消息", ShadowToast.getTextOfLatestToast());
        // The end-of-list pull must not add or drop rows.
        assertEquals(21, count(list));
        // A pull from the top reloads from the first page, so the appended row goes and 20 rows
        // remain.
        pull(tab, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> count(list) == 20));
    }

    // ---- copy as new, e-mail export

    /** Fills the ReplyDialog with a title and confirms it. */
    static void confirmNewTitle(String title) {
        // getLatestDialog returns the last dialog created, or null. The assertion turns a missing
        // dialog into a clear failure.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText et = (EditText) dialog.findViewById(R.id.alert_message_et);
        et.setText(title);
        // No idle follows the click; callers wait on the result toast instead.
        dialog.findViewById(R.id.alert_positive_btn).performClick();
    }

    @Test
    public void copyAsNewFromTheRowAndFromTheDetailShowsTheServersDetail() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        View tab = editingTab(main, "稿件档案");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.draft_file_rcv);
        // The wait also needs the first row's menu button to be shown, so the tap below acts on a
        // visible button.
        assertTrue(TestEnv.waitFor(() -> count(list) == 3 && row(list, 0).findViewById(R.id.draft_file_menu_btn).isShown()));
        tap(list, 0, R.id.draft_file_menu_btn);
        tapText("复制为新稿");
        // The title dialog opens prefilled with the source draft's title, which is the same
        // first-row title the archive test checks.
        assertEquals("全市中小学开展消防安全演练", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_et)).getText().toString());
        confirmNewTitle("消防演练（二）");
        String detail = "已复制建新稿《消防演练（二）》到个人稿库";
        assertTrue(TestEnv.waitFor(() -> detail.equals(ShadowToast.getTextOfLatestToast())));
        // A top pull reloads the list. The copy is then expected first, which pushes the original
        // draft to row 1.
        pull(tab, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> count(list) == 4));
        assertEquals("消防演练（二）", text(row(list, 0), R.id.draft_file_title_tv));

        // Row 1 is now the original draft, so the copy is tried again from its detail screen's own
        // menu.
        tap(list, 1, 0);
        DraftDetailActivity draft = TestEnv.next(main, DraftDetailActivity.class);
        draft.findViewById(R.id.draft_detail_menu_btn).performClick();
        tapText("复制为新稿");
        confirmNewTitle("消防演练（三）");
        assertTrue(TestEnv.waitFor(() -> "已复制建新稿《消防演练（三）》到个人稿库".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void archiveMenusOfferCopyOnlyForOwnDraftsAndNeverEmailExport() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");   // the server grants 建新稿 and 外发
        View tab = editingTab(main, "稿件档案");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.draft_file_rcv);
        assertTrue(TestEnv.waitFor(() -> count(list) == 3 && row(list, 0).findViewById(R.id.draft_file_menu_btn).isShown()));
        tap(list, 0, R.id.draft_file_menu_btn);
        // the menu, looked up as the newest popup: the hidden resources tab may put up its progress dialog after it
        View menu = ReceivedAndSignOffJobsTest.popup();
        // Only the popup's content is searched, so a dialog shown later over it cannot hide the
        // menu items.
        ArrayList<View> copy = new ArrayList<>(), email = new ArrayList<>();
        menu.findViewsWithText(copy, "复制为新稿", View.FIND_VIEWS_WITH_TEXT);
        menu.findViewsWithText(email, "邮件外发", View.FIND_VIEWS_WITH_TEXT);
        // The row menu offers copy exactly once and has no e-mail export entry, even though the
        // account holds both rights.
        assertEquals(1, copy.size());
        assertTrue(email.isEmpty());
        tab.findViewById(R.id.draft_file_choose_btn).performClick();
        tapText("全部稿件");
        // The widest filter lists 13 drafts, matching the last filter count in the archive test.
        assertTrue(TestEnv.waitFor(() -> count(list) == 13));
        // Reads the adapter's private mRightHolder by reflection. The wait below holds the row tap
        // until the rights are loaded, so the detail opens with them in place.
        Field rights = DraftManuscriptFileAdapter.class.getDeclaredField("mRightHolder");   // the rights the detail gets
        rights.setAccessible(true);
        assertTrue(TestEnv.waitFor(() -> {
            try {
                return rights.get(list.getAdapter()) != null;
            } catch (IllegalAccessException e) {
                // Rethrown unchecked because the waitFor lambda cannot throw a checked exception.
                throw new AssertionError(e);
            }
        }));
        // Under the widest filter, the first row is expected to be a draft the user does not own.
        tap(list, 0, 0);
        DraftDetailActivity draft = TestEnv.next(main, DraftDetailActivity.class);
        // The detail hides its menu button with INVISIBLE, not GONE, so the check is for that
        // exact value.
        assertEquals(View.INVISIBLE, draft.findViewById(R.id.draft_detail_menu_btn).getVisibility());
    }
}
