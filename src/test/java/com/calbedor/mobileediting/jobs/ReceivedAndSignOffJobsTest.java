/*
 * Robolectric tests for the received-draft library, returning a draft, the fusion sign-off lists
 * for each site, signing off, withdrawing and related drafts, each starting from
 * TestEnv.freshServer. A test logs in, opens an Editing sub-tab with openTab, and drives rows
 * through menuOf, menu and tapMenu. These read the buttons of the newest popup and match them by
 * the MenuItem kept in each button's tag. Result dialogs are DialogFragments found by fragment tag
 * through waitReport, and dump flattens their visible text. The layout and row helpers force a
 * measure and layout so view holders exist, and most checks poll with TestEnv.waitFor because
 * loads and replies are asynchronous.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Activity.ContactSerchActivity;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Activity.RejectionActivity;
import com.calbedor.mobileediting.View.Activity.RelateDocsSelectActivity;
import com.calbedor.mobileediting.View.Activity.RelateDraftActivity;
import com.calbedor.mobileediting.View.Activity.RemindRecordDetailActivity;
import com.calbedor.mobileediting.View.Activity.ZPIssuedActivity;
import com.calbedor.mobileediting.View.Dialog.EditDialog;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_FusionShenQian;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_IDraftLibrary;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_ReceiveDraftLibrary;
import com.calbedor.mobileediting.View.Fragment.Fragment_ShenQian_Header;
import com.calbedor.mobileediting.View.Fragment.Fragment_ShenQian_Normal;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20–25: received drafts, returning a draft, fusion sign-off lists, sign off, withdraw, related drafts. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedAndSignOffJobsTest {
    /**
     * Titles of seeded drafts. The first paper's sign-off list shows CITY and TWO in that order,
     * the website's list shows CARS, and RECEIVED is the one received draft.
     */
    private static final String RECEIVED = "本周末气温回升 最高可达25℃", CITY = "城市书房再添十家",
            TWO = "两会特别报道：代表委员热议民生", CARS = "新能源汽车销量同比增长四成";
    /**
     * The report dialog's class name, used as the fragment tag that several flows show their
     * report under. Other flows use the literal tags passed at their call sites.
     */
    private static final String REPORT = ReportResultDialog.class.getName();

    /**
     * Runs before each test, so drafts scrapped, transferred, returned or signed off in one test
     * are back for the next.
     */
    @Before
    public void fresh() {
        TestEnv.freshServer();
    }

    // ---- received drafts

    @Test
    public void receivedDraftsAreListedSearchedAndOpened() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment lib = openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class);
        RecyclerView rv = rows(lib);
        // titles lays out and reads every row. It relies on rows having already waited for the
        // first page.
        assertEquals(l(RECEIVED), titles(rv));
        // Opens the first row's popup menu. menu() then reads its button labels in display order,
        // which the list below must match exactly.
        menuOf(rv, 0);
        assertEquals(l("编辑", "提交", "转发", "分享", "退回", "废弃"), menu());

        // search clicks the box before setting the text and does not wait, so the count is polled.
        search(lib, "气温");
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 1));
        // A word with no match replaces the rows with the empty-state text, which is checked for
        // both visibility and wording.
        search(lib, "地铁");
        TextView none = (TextView) lib.getView().findViewById(R.id.draftlist_none_tv);
        assertTrue(TestEnv.waitFor(() -> none.getVisibility() == View.VISIBLE && none.getText().toString().equals("没有找到相关稿件")));
        // Cancelling restores the unfiltered list, and the titles are read straight away without
        // polling.
        lib.getView().findViewById(R.id.draftlist_cancel_btn).performClick();
        assertEquals(l(RECEIVED), titles(rv));

        row(rv, 0).performClick();
        DraftDetailActivity detail = TestEnv.next(main, DraftDetailActivity.class);
        // The opinion section must be visible in the detail when it is opened from the received
        // library.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deal_opinion).getVisibility()); // received drafts show opinions
    }

    @Test
    public void receivedRightsShapeTheRowMenuAndTheBatchToolbar() {
        MainActivity main = TestEnv.login("lisi", "ls123456"); // reporter: 编辑 转发 退稿 获取最新
        Fragment lib = openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class);
        menuOf(rows(lib), 0);
        // With this account's rights the row menu shrinks to three items, in this order.
        assertEquals(l("编辑", "转发", "退回"), menu());
        // The library's own overflow menu switches the list to multi-select, which brings up the
        // batch toolbar.
        lib.getView().findViewById(R.id.draftlist_menu_btn).performClick();
        tapMenu(R.id.draft_menu_multi);
        ViewGroup bar = (ViewGroup) lib.getView().findViewById(R.id.draftlist_draft_toolbar);
        // dump prints "[]" for a visible TextView with empty text and nothing for hidden views. So
        // the toolbar shows four visible text slots, two of them labelled.
        assertEquals("[][转发][][退回]", dump(bar));
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick(); // 退回 with nothing checked
        // With no row checked, the return action only shows a toast. The next line confirms that
        // no activity was started.
        assertEquals("请选择稿件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void scrappingAReceivedDraftAsksAReasonAndEmptiesTheList() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment lib = openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class);
        RecyclerView rv = rows(lib);
        menuOf(rv, 0);
        // The scrap item asks for a reason in an EditDialog before anything is sent.
        tapMenu(R.id.draft_menu_scrap);
        Dialog reason = Ui.shown(EditDialog.class);
        ((EditText) reason.findViewById(R.id.alert_message_et)).setText("重复稿件");
        reason.findViewById(R.id.alert_positive_btn).performClick();
        // The scrap result is shown under the tag scrapResult, and its text must name the scrapped
        // draft.
        assertTrue(waitReport(main, "scrapResult").contains(RECEIVED));
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 0));
        // Once the list is empty, the none text view becomes visible in place of the rows.
        assertEquals(View.VISIBLE, lib.getView().findViewById(R.id.draftlist_none_tv).getVisibility());
    }

    @Test
    public void transferringAReceivedDraftToAColleague() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        RecyclerView rv = rows(openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class));
        menuOf(rv, 0);
        // The transfer item starts the contact picker from main, so pick is given main as the
        // caller.
        tapMenu(R.id.draft_menu_transform);
        pick(main, "王五"); // found by search in the picker
        // The report quotes the draft title in book-title marks, followed by the receiving
        // colleague.
        assertTrue(waitReport(main, REPORT).contains("《" + RECEIVED + "》已传给王五"));
        // The transferred draft leaves the received list, which is left with zero rows.
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 0));
    }

    // ---- return a received draft

    @Test
    public void returningToAHandlerOnItsPathTakesTheDraftOffTheList() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        RecyclerView rv = rows(openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class));
        // Opens the return screen for row 0 and waits until its handler list has loaded.
        RejectionActivity rej = openRejection(main, rv);
        // Expands the handler section. Its list holds the single person the draft passed through,
        // shown with the full department path.
        rej.findViewById(R.id.li_backe_handperson).performClick();
        RecyclerView handlers = (RecyclerView) rej.findViewById(R.id.rv_li_backe_handperson_child);
        assertEquals(l("新闻日报社/采访中心/李四"), names(handlers));
        // tick clicks the row's check box, not the row.
        tick(handlers, 0);
        ((EditText) rej.findViewById(R.id.et_tuigao)).setText("请补充采访");
        assertTrue(confirmReturn(rej).contains("已退给李四"));
        // After backing out to main, the returned draft is gone from the received list.
        Ui.back(rej, main);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 0));
    }

    @Test
    public void returnNeedsAChosenPersonAndTheOriginIsConfirmedFirst() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        RejectionActivity rej = openRejection(main, rows(openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class)));
        rej.findViewById(R.id.li_backe_handperson).performClick();
        // Confirming with the handler section open but no one ticked only shows a toast.
        rej.findViewById(R.id.rejection_btn).performClick();
        assertEquals("未选择经手人", ShadowToast.getTextOfLatestToast());
        // Switching to the other-person section hides the handler list and needs its own receiver,
        // so confirming again shows a different toast.
        rej.findViewById(R.id.li_back_other).performClick();
        assertEquals(View.GONE, rej.findViewById(R.id.rv_li_backe_handperson_child).getVisibility());
        rej.findViewById(R.id.rejection_btn).performClick();
        assertEquals("未选择接收人", ShadowToast.getTextOfLatestToast());

        // Returning to the origin opens an in-screen confirm panel. Cancel hides it, and the
        // second attempt below confirms.
        rej.findViewById(R.id.li_back_draftRepostery).performClick();
        assertEquals(View.VISIBLE, rej.findViewById(R.id.li_quitWindow).getVisibility());
        rej.findViewById(R.id.btn_cancle).performClick();
        assertEquals(View.GONE, rej.findViewById(R.id.li_quitWindow).getVisibility());
        rej.findViewById(R.id.li_back_draftRepostery).performClick();
        rej.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitReport(rej, REPORT).contains("已退给李四")); // back to lisi, who sent it
        // The return screen reports RESULT_OK to the activity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(rej).getResultCode());
    }

    @Test
    public void returningToAnotherPersonFromTheRecentListOrThePicker() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        RecyclerView mine = rows(openTab(main, "个人稿库", Fragment_Editting_IDraftLibrary.class));
        // The row is found by title. A missing title gives -1, and row then fails on the null
        // holder.
        menuOf(mine, titles(mine).indexOf("高新区新增三家独角兽企业"));
        tapMenu(R.id.draft_menu_transform);
        pick(main, "王五"); // now 王五 is a recent receiver
        // Waiting for the transfer report ensures the transfer has completed before the return
        // screen loads its recent-receiver list.
        waitReport(main, REPORT);

        RejectionActivity rej = openRejection(main, rows(openTab(main, "已收稿库", Fragment_Editting_ReceiveDraftLibrary.class)));
        // The recent-receiver list loads separately from the handler list that openRejection
        // waited for, so it is polled on its own.
        RecyclerView recent = (RecyclerView) rej.findViewById(R.id.rv_li_back_operperson);
        assertTrue(TestEnv.waitFor(() -> recent.getAdapter().getItemCount() > 0));
        assertEquals(l("王五"), names(recent));
        rej.findViewById(R.id.li_back_other).performClick();
        // The receive button starts the contact picker from the return screen, so pick gets rej as
        // the caller.
        rej.findViewById(R.id.btn_receive).performClick();
        pick(rej, "赵六");
        assertEquals("赵六", text(rej.getWindow().getDecorView(), R.id.tv_checked_receive));
        tick(recent, 0); // the last choice counts
        // Ticking a recent person hides the picked-person row. The confirmation then names the
        // ticked person, not the picked one.
        assertEquals(View.GONE, rej.findViewById(R.id.li_checked_receive).getVisibility());
        assertTrue(confirmReturn(rej).contains("已退给王五"));
    }

    // ---- fusion sign-off lists

    @Test
    public void signOffListsPerSiteWithSearchAndMultiSelect() {
        Fragment_Editting_FusionShenQian f = fusion(TestEnv.login("zhangsan", "zs123456"));
        Button site = (Button) f.getView().findViewById(R.id.draftlist_site_btn), multi = (Button) f.getView().findViewById(R.id.draftlist_multiple_btn);
        // The site button shows the site type and name joined by a dash, and starts on the first
        // paper.
        assertEquals("报纸-新闻日报", site.getText().toString());
        assertEquals(l(CITY, TWO), titles(list(f)));
        assertEquals(View.INVISIBLE, multi.getVisibility()); // papers select per page, in the header

        // pickSite returns the site labels in display order and taps the one named, here the
        // website.
        assertEquals(l("新闻日报", "都市晚报", "新闻网", "新闻客户端"), pickSite(f, "新闻网"));
        assertEquals("网站-新闻网", site.getText().toString());
        RecyclerView web = list(f);
        assertEquals(l(CARS), titles(web));
        // For a website, the multi button toggles a check box on each row and turns its own label
        // into the cancel text.
        multi.performClick();
        assertEquals("取消", multi.getText().toString());
        assertEquals(View.VISIBLE, row(web, 0).findViewById(R.id.draft_news_cb).getVisibility());
        // The toolbar lives two parents above the list, in the plain list fragment's layout.
        View bar = ((View) web.getParent().getParent()).findViewById(R.id.draftlist_draft_toolbar);
        // The website's batch toolbar offers only withdraw, next to one empty slot.
        assertEquals("[][撤稿]", dump(bar));
        multi.performClick();
        // A second press leaves multi-select and hides the toolbar.
        assertEquals(View.GONE, bar.getVisibility());

        // Search works within the site shown, so a word from one of the paper's drafts finds
        // nothing on the website list.
        search(f, "汽车");
        assertTrue(TestEnv.waitFor(() -> web.getAdapter().getItemCount() == 1));
        search(f, "书房");
        assertTrue(TestEnv.waitFor(() -> web.getAdapter().getItemCount() == 0));
    }

    @Test
    public void aFailedSiteListIsToldAndTheSiteButtonAsksAgain() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        TabLayout tabs = (TabLayout) Ui.find(main, Fragment_Editting.class).getView().findViewById(R.id.tabLayout_edit);
        // The tabs are waited for before the server stops, so the site request of the sign-off tab
        // is what fails.
        assertTrue(TestEnv.waitFor(() -> tabs.getTabCount() > 0));
        TestEnv.server().stop();
        Fragment_Editting_FusionShenQian f = openTab(main, "融合审签", Fragment_Editting_FusionShenQian.class);
        // showedToast checks every toast shown so far, not only the latest, so a later toast
        // cannot hide this one.
        assertTrue(TestEnv.waitFor(() -> ShadowToast.showedToast("读取站点失败")));
        TestEnv.freshServer(); // the server is back; the stand-in forgets sessions, so log in anew
        // Logs in again on a newly launched screen. The fragment f kept from the first screen is
        // still what the test taps.
        TestEnv.submitLogin(TestEnv.launch(null), "zhangsan", "zs123456");
        Button site = (Button) f.getView().findViewById(R.id.draftlist_site_btn);
        // Tapping the site button fetches the sites again, and its label fills in once they load.
        site.performClick();
        assertTrue(TestEnv.waitFor(() -> "报纸-新闻日报".equals(site.getText().toString())));
    }

    // ---- sign off and publish

    @Test
    public void signingOffAPageSelectedInItsHeaderIsConfirmedReportedAndReloads() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment_Editting_FusionShenQian f = fusion(main);
        RecyclerView rv = list(f);
        // The first adapter is kept so the reload after signing off shows as a different adapter
        // object.
        RecyclerView.Adapter before = rv.getAdapter();
        // The list must have laid-out rows before drawing, so the sticky headers have positions to
        // attach to.
        layout(rv);
        rv.draw(new Canvas(Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888))); // places the sticky headers
        // Index 1 is where the sticky header decoration is expected among the list's decorations.
        // getHeaderView gives the header for position 0, and its multi-select button is the
        // target.
        View multi = ((StickyRecyclerHeadersDecoration) rv.getItemDecorationAt(1)).getHeaderView(rv, 0).findViewById(R.id.header_multi_btn);
        // The point comes from the button's bounds inside the header. Because the first header is
        // drawn at the list's top-left, the same point hits it in list coordinates.
        int x = multi.getLeft() + multi.getWidth() / 2, y = multi.getTop() + multi.getHeight() / 2;
        long t = SystemClock.uptimeMillis(); // tap 多选 on the first page's header
        // The decoration only draws header views and does not add them as children of the list, so
        // the tap is sent to the list as a down and an up 50 ms apart at one point.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestEnv.idle();
        ViewGroup bar = (ViewGroup) ((View) rv.getParent().getParent()).findViewById(R.id.draftlist_draft_toolbar);
        // Multi-select on a paper's header offers sign-off and withdraw.
        assertEquals("[][签发][][撤稿]", dump(bar));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.draft_news_cb).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.draft_news_cb).getVisibility()); // only that page
        // Checks the first row, which is the only row with a visible check box.
        row(rv, 0).findViewById(R.id.draft_news_cb).performClick();
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        // The first child of the toolbar's first slot is the sign-off action, and it asks for
        // confirmation in a MyAlertDialog.
        Dialog confirm = Ui.shown(MyAlertDialog.class);
        assertEquals("确定签发该稿件？", text(confirm, R.id.alert_message_tv));
        confirm.findViewById(R.id.alert_positive_btn).performClick();
        // The sign-off report is looked up under the ReprotDialog tag. Its text names the paper
        // and the page the draft was signed off on.
        assertTrue(waitReport(main, "ReprotDialog").contains("《" + CITY + "》新闻日报-A01 要闻已签发"));
        // A new adapter with two items shows the list was rebuilt after the sign-off.
        assertTrue(TestEnv.waitFor(() -> list(f).getAdapter() != before && list(f).getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aTypesettingPaperIsSignedOffOnAChosenEdition() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment_Editting_FusionShenQian f = fusion(main);
        // Switches to the second paper, whose drafts are signed off on a chosen page.
        pickSite(f, "都市晚报");
        RecyclerView.Adapter before = list(f).getAdapter();
        menuOf(list(f), 0);
        // The sign-off item starts ZPIssuedActivity, where the section and the page are picked.
        tapMenu(R.id.draft_menu_issued);
        ZPIssuedActivity zp = TestEnv.next(main, ZPIssuedActivity.class);
        RecyclerView dieci = (RecyclerView) zp.findViewById(R.id.issued_pager_rcv), pages = (RecyclerView) zp.findViewById(R.id.issued_edition_rcv);
        // The page list fills asynchronously, so it is polled before either list is laid out and
        // dumped.
        assertTrue(TestEnv.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0));
        layout(dieci);
        layout(pages);
        // One section and two pages are expected, each page shown with its number and name.
        assertEquals("[A叠]", dump(dieci));
        assertEquals("[A01 头版][A02 城事]", dump(pages));
        // Confirming before a page is chosen only shows a toast.
        zp.findViewById(R.id.issued_confirm_btn).performClick();
        assertEquals("请选择版面", ShadowToast.getTextOfLatestToast());
        // Picks the second page by child index, which exists because layout made both rows
        // children.
        pages.getChildAt(1).findViewById(R.id.selectable_btn).performClick();
        zp.findViewById(R.id.issued_confirm_btn).performClick();
        assertTrue(waitReport(zp, REPORT).contains("《" + TWO + "》都市晚报-A02 城事已签发"));
        // Closing the report must finish the sign-off screen.
        closeReport(zp, REPORT);
        assertTrue(zp.isFinishing());
        Ui.back(zp, main);
        // After backing out to main, the rebuilt list holds the one remaining draft.
        assertTrue(TestEnv.waitFor(() -> list(f).getAdapter() != before && list(f).getAdapter().getItemCount() == 1));
    }

    // ---- withdraw

    @Test
    public void withdrawingWithRelatedDraftsOffersThePicker() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment_Editting_FusionShenQian f = fusion(main);
        // Row 1 is the draft with related drafts, so withdrawing it asks how to treat them.
        menuOf(list(f), 1);
        tapMenu(R.id.draft_menu_revoked);
        // The dialog has three buttons: positive also withdraws the related drafts through a
        // picker, neutral withdraws only the original, and negative cancels.
        Dialog three = Ui.shown(MyAlertDialog.class);
        assertEquals("该稿件有关联稿件，是否一并退回？", text(three, R.id.alert_message_tv));
        assertEquals("只退原稿", text(three, R.id.alert_neutral_btn));
        three.findViewById(R.id.alert_negative_btn).performClick(); // cancel: nothing happens
        assertFalse(three.isShowing());
        // Cancelling starts no activity.
        assertNull(shadowOf(main).peekNextStartedActivity());

        menuOf(list(f), 1);
        tapMenu(R.id.draft_menu_revoked);
        // The positive button opens the related-draft picker instead of withdrawing at once.
        Ui.shown(MyAlertDialog.class).findViewById(R.id.alert_positive_btn).performClick();
        RelateDocsSelectActivity select = TestEnv.next(main, RelateDocsSelectActivity.class);
        RecyclerView related = (RecyclerView) select.findViewById(R.id.relate_select_rcv);
        assertTrue(TestEnv.waitFor(() -> related.getAdapter() != null));
        layout(related);
        assertTrue(dump(related).contains(TWO));
        // Confirms the picker without changing its selection.
        select.findViewById(R.id.relate_select_confirm_btn).performClick();
        Ui.back(select, main);
        // This flow's report uses the ReportDialog tag, not REPORT, and names the withdrawn draft
        // with its paper and page.
        assertTrue(waitReport(main, "ReportDialog").contains("《" + TWO + "》新闻日报-A02 时政已撤稿"));
        // Only CITY remains in the rebuilt list.
        assertTrue(TestEnv.waitFor(() -> titles(list(f)).equals(l(CITY))));
    }

    @Test
    public void withdrawingOnlyTheseDraftsOrFromAWebsite() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment_Editting_FusionShenQian f = fusion(main);
        menuOf(list(f), 1);
        tapMenu(R.id.draft_menu_revoked);
        // The neutral button withdraws only this draft, and no picker opens.
        Ui.shown(MyAlertDialog.class).findViewById(R.id.alert_neutral_btn).performClick();
        // The report text is not checked; the wait only lets the withdrawal finish.
        waitReport(main, "ReportDialog");
        assertTrue(TestEnv.waitFor(() -> titles(list(f)).equals(l(CITY))));

        // Moves to the website to withdraw a draft there as well.
        pickSite(f, "新闻网");
        menuOf(list(f), 0);
        assertEquals(l("撤稿"), menu()); // websites get only the revoke right
        tapMenu(R.id.draft_menu_revoked);
        Dialog confirm = Ui.shown(MyAlertDialog.class);
        // A website withdrawal asks for a plain confirmation rather than the three-button dialog.
        assertEquals("确定撤回该稿件？", text(confirm, R.id.alert_message_tv));
        confirm.findViewById(R.id.alert_positive_btn).performClick();
        assertTrue(waitReport(main, REPORT).contains("《" + CARS + "》新闻网-要闻已撤稿"));
        // The website list is empty once its one draft is withdrawn.
        assertTrue(TestEnv.waitFor(() -> list(f).getAdapter().getItemCount() == 0));
    }

    // ---- related drafts

    @Test
    public void relatedDraftsOpenInTheReadOnlyViewer() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        Fragment_Editting_FusionShenQian f = fusion(main);
        menuOf(list(f), 0);
        assertEquals(l("签发", "撤稿"), menu()); // a draft on one page only has no related drafts
        menuOf(list(f), 1);
        // The related item opens RelateDraftActivity, whose list shows the related drafts.
        tapMenu(R.id.draft_menu_relate);
        RelateDraftActivity relate = TestEnv.next(main, RelateDraftActivity.class);
        RecyclerView rv = (RecyclerView) relate.findViewById(R.id.relate_rcv);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter() != null));
        assertEquals(l(TWO), titles(rv));
        row(rv, 0).performClick();
        // Tapping a related draft opens RemindRecordDetailActivity, which renders it into a
        // WebView.
        WebView web = (WebView) TestEnv.next(relate, RemindRecordDetailActivity.class).findViewById(R.id.remind_record_webview);
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The HTML must contain both the title and a phrase from the body.
        assertTrue(html.contains(TWO) && html.contains("代表委员围绕就业"));
    }

    // ---- the screens a user taps

    static <T extends Fragment> T openTab(MainActivity main, String title, Class<T> type) {
        TabLayout tabs = (TabLayout) Ui.find(main, Fragment_Editting.class).getView().findViewById(R.id.tabLayout_edit);
        // Tabs arrive after login, and selecting before that would match nothing.
        assertTrue(TestEnv.waitFor(() -> tabs.getTabCount() > 0));
        // Selects each tab whose label equals the title.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        // until the pager has made it the page shown
        assertTrue(TestEnv.waitFor(() -> Ui.find(main, type) != null && Ui.find(main, type).getView() != null && Ui.find(main, type).getUserVisibleHint()));
        // Returns the fragment that the wait above found visible.
        return Ui.find(main, type);
    }

    /** A library's list, once its first page is in. */
    static RecyclerView rows(Fragment lib) {
        RecyclerView rv = (RecyclerView) lib.getView().findViewById(R.id.draftlist_rcv);
        // Fails if the first page stays empty, so this helper cannot open a library that is
        // legitimately empty.
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        return rv;
    }

    static void search(Fragment lib, String word) {
        // Clicks the box before setting the text. Nothing waits here, so callers poll the
        // resulting count.
        EditText box = (EditText) lib.getView().findViewById(R.id.draftlist_search_et);
        box.performClick();
        box.setText(word);
    }

    static Fragment_Editting_FusionShenQian fusion(MainActivity main) {
        Fragment_Editting_FusionShenQian f = openTab(main, "融合审签", Fragment_Editting_FusionShenQian.class);
        // list(f) is null until a site's list fragment is shown, so every link in the chain is
        // checked before the count.
        assertTrue(TestEnv.waitFor(() -> list(f) != null && list(f).getAdapter() != null && list(f).getAdapter().getItemCount() > 0));
        return f;
    }

    /** The list of the site shown: the header list for a paper, the plain one for others. */
    static RecyclerView list(Fragment_Editting_FusionShenQian f) {
        // Returns the first child fragment of either list type that is not hidden, or null when
        // none matches.
        for (Fragment x : f.getFragmentManager().getFragments())
            if ((x instanceof Fragment_ShenQian_Header || x instanceof Fragment_ShenQian_Normal) && !x.isHidden())
                return (RecyclerView) x.getView().findViewById(R.id.draftlist_rcv);
        return null;
    }

    /** Opens the site picker (it fetches the sites again and keeps the site shown), taps the site; returns the sites listed. */
    static List<String> pickSite(Fragment_Editting_FusionShenQian f, String name) {
        ((Button) f.getView().findViewById(R.id.draftlist_site_btn)).performClick();
        // The adapter is captured after opening the picker and before tapping a site, so the wait
        // below ends only when the list is rebuilt.
        RecyclerView.Adapter before = list(f).getAdapter();
        // The site picker is the newest popup window.
        RecyclerView items = (RecyclerView) popup().findViewById(R.id.checkable_rcv);
        layout(items);
        List<String> sites = new ArrayList<>();
        // Reads each site label from its row's text1.
        for (int i = 0; i < items.getChildCount(); i++) sites.add(text(items.getChildAt(i), android.R.id.text1));
        // An unlisted name gives indexOf -1, getChildAt(-1) returns null, and the click then
        // throws.
        items.getChildAt(sites.indexOf(name)).performClick();
        assertTrue(TestEnv.waitFor(() -> list(f).getAdapter() != before && list(f).getAdapter().getItemCount() > 0));
        return sites;
    }

    static RejectionActivity openRejection(MainActivity main, RecyclerView rv) {
        menuOf(rv, 0);
        // The return item starts RejectionActivity from main.
        tapMenu(R.id.draft_menu_return);
        RejectionActivity rej = TestEnv.next(main, RejectionActivity.class);
        RecyclerView handlers = (RecyclerView) rej.findViewById(R.id.rv_li_backe_handperson_child);
        // Waits for the handler list, which every return test reads.
        assertTrue(TestEnv.waitFor(() -> handlers.getAdapter().getItemCount() > 0));
        return rej;
    }

    static List<String> names(RecyclerView people) { return texts(people, R.id.tv_resource_tuigao_name); }

    static void tick(RecyclerView people, int pos) { row(people, pos).findViewById(R.id.cb_resource_handperson).performClick(); }

    /** Taps 退稿, confirms the report (which closes the screen) and returns the report's text. */
    static String confirmReturn(RejectionActivity rej) {
        rej.findViewById(R.id.rejection_btn).performClick();
        // The report is read before it is closed, since closing finishes the screen.
        String text = waitReport(rej, REPORT);
        closeReport(rej, REPORT);
        assertTrue(rej.isFinishing());
        return text;
    }

    /** In the contact picker the screen started, searches the colleague and taps them. */
    static void pick(Activity caller, String name) {
        Activity_Message_contacts picker = TestEnv.next(caller, Activity_Message_contacts.class);
        // The search row opens a separate search screen on top of the picker.
        picker.findViewById(R.id.search_li).performClick();
        ContactSerchActivity search = TestEnv.next(picker, ContactSerchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        ListView lv = (ListView) search.findViewById(R.id.lv_search);
        // Results arrive after the text is set, so the adapter and its count are polled.
        assertTrue(TestEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        // Builds a row view for position 0 and passes it to performItemClick, which fires the
        // list's item click listener.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Backs out of search and then the picker so the choice reaches the caller.
        Ui.back(search, picker);
        Ui.back(picker, caller);
    }

    /** The text of the ReportResultDialog shown under that tag, once it shows. */
    static String waitReport(FragmentActivity a, String tag) {
        // Waiting on the tagged fragment avoids reading a dialog that has not been added yet.
        assertTrue(TestEnv.waitFor(() -> Ui.tagged(a.getSupportFragmentManager(), tag) != null));
        // dump of the decor view joins every visible text in brackets, so callers check it with
        // contains.
        return dump(((DialogFragment) Ui.tagged(a.getSupportFragmentManager(), tag)).getDialog().getWindow().getDecorView());
    }

    /**
     * Taps the report's positive button. The dialog must still be shown under that tag.
     */
    static void closeReport(FragmentActivity a, String tag) {
        ((DialogFragment) Ui.tagged(a.getSupportFragmentManager(), tag)).getDialog().findViewById(R.id.alert_positive_btn).performClick();
    }

    /**
     * Lays out before each lookup. A holder outside the 5000-pixel window is null and throws.
     */
    static View row(RecyclerView rv, int pos) { layout(rv); return rv.findViewHolderForAdapterPosition(pos).itemView; }

    static void layout(View v) {
        // AT_MOST lets the view take the height it needs, up to 5000. The max with 1 avoids a
        // zero-height layout, which would bind no rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
    }

    static List<String> titles(RecyclerView rv) { return texts(rv, R.id.draft_news_title_tv); }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        // Each index lays the list out again. An item beyond the laid-out height makes row throw.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) l.add(text(row(rv, i), id));
        return l;
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static String text(Dialog d, int id) { return text(d.getWindow().getDecorView(), id); }

    /** The texts shown under a view, visible ones only, e.g. "[签发][][撤稿]". */
    static String dump(View v) {
        // Hidden or gone views add nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView, including a Button, gives its own text and is not searched further. For
        // example, a visible empty label gives "[]".
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        // Visits a group's children in order, so the output follows their on-screen order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static List<String> l(String... s) { return Arrays.asList(s); }

    /**
     * Robolectric's application shadow keeps the latest PopupWindow shown. With none shown, this
     * throws.
     */
    static View popup() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(); }

    static void menuOf(RecyclerView rv, int pos) { row(rv, pos).findViewById(R.id.draft_news_menu_btn).performClick(); }

    /** The buttons of the draft menu popup shown last. */
    static List<Button> menuButtons() {
        // The draft menu popup lists its items in a RecyclerView under android.R.id.list.
        RecyclerView items = (RecyclerView) popup().findViewById(android.R.id.list);
        layout(items);
        List<Button> l = new ArrayList<>();
        // Each row's item view holds a Button under R.id.item.
        for (int i = 0; i < items.getChildCount(); i++) l.add((Button) items.getChildAt(i).findViewById(R.id.item));
        return l;
    }

    static List<String> menu() {
        List<String> l = new ArrayList<>();
        for (Button b : menuButtons()) l.add(b.getText().toString());
        return l;
    }

    static void tapMenu(int id) {
        // Each button's tag holds its MenuItem, so matching by item id does not depend on the
        // label text.
        for (Button b : menuButtons())
            if (((MenuItem) b.getTag()).getItemId() == id) {
                b.performClick();
                TestEnv.idle();
                return;
            }
        // Lists the labels offered when no button carries that id.
        throw new AssertionError("no such item in " + menu());
    }
}
