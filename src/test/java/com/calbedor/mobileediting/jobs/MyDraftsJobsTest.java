/*
 * Robolectric tests for the editing tabs of MainActivity: paging of personal drafts, which tabs
 * and create button appear under which rights, search, the draft detail screen and its menu, paged
 * processing opinions, and text and voice comments. Tests add data directly on the server through
 * TestEnv.call, then drive the screens and poll for the result. fragment waits for a tab's
 * fragment to have a view, and open lays out the list so a row can be found by title and tapped.
 * pull starts a SwipyRefreshLayout refresh in one direction, and menu reads the titles of the
 * detail popup's visible items.
 */
package com.calbedor.mobileediting.jobs;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.DealOpinionActivity;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.CustomeView.DraftPopupWindow;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_IDraftLibrary;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_ReceiveDraftLibrary;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5–9: my drafts — browse, search, open, opinions, comments. */
@RunWith(RobolectricTestRunner.class)
public class MyDraftsJobsTest {

    @Before
    public void server() {
        TestEnv.freshServer();
    }

    @After
    public void plainState() {
        // Runs only after a test that pointed the server at a changed state file. Clearing the
        // property and starting a new server gives later tests the default state, and JUnit runs
        // this even when the test fails.
        if (System.getProperty("stubserver.state") != null) {
            System.clearProperty("stubserver.state");
            TestEnv.freshServer();
        }
    }


    @Test
    public void personalDraftsArePagedTwentyWithRefreshAndNextPage() throws Exception {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        Fragment_Editting_IDraftLibrary lib = fragment(main, Fragment_Editting_IDraftLibrary.class);
        RecyclerView list = (RecyclerView) lib.getView().findViewById(R.id.draftlist_rcv);
        // lisi starts with three personal drafts.
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, fab(main).getVisibility());
        // 21 more drafts make 24 in total.
        for (int i = 1; i <= 21; i++) TestEnv.call("mlf_myrelease", "savePersonalNews", "Title", "稿件" + i, "Content", "正文" + i);

        // A top pull reloads the first page, which holds 20 of the 24.
        pull(lib.getView(), SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 20));
        // A bottom pull appends the next page, which holds the remaining 4: 20 + 4 = 24.
        pull(lib.getView(), SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 24));
        pull(lib.getView(), SwipyRefreshLayoutDirection.BOTTOM); // all held: no request, the spinner stops
        // pull set refreshing to true, so false here means the fragment stopped the spinner
        // itself.
        assertFalse(Ui.find(lib.getView(), SwipyRefreshLayout.class).isRefreshing());
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void tabsFollowTheVisibleModalsAndTheFabTheCreateRight() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_edit);
        // Tabs arrive after the rights reply, hence the wait for three.
        assertTrue(TestEnv.waitFor(() -> tabs.getTabCount() == 3));
        assertEquals("个人稿库", tabs.getTabAt(0).getText().toString());
        assertEquals("已收稿库", tabs.getTabAt(1).getText().toString());
        assertEquals("稿件档案", tabs.getTabAt(2).getText().toString());
        assertTrue(TestEnv.waitFor(() -> fab(main).getVisibility() == View.VISIBLE));
        tabs.getTabAt(1).select();
        // The create button shows only on the personal tab and disappears on the received tab and
        // on Mine.
        assertEquals(View.GONE, fab(main).getVisibility());
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, fab(main).getVisibility());
        main.findViewById(R.id.re_mine).performClick();
        assertEquals(View.GONE, fab(main).getVisibility());
    }

    @Test
    public void withoutCreateRightNoFabAndWithoutModalsTheNoRightsTip() throws Exception {
        // reporters lose every editing modal, editors keep their tabs but lose 新建
        String state = new String(Files.readAllBytes(Paths.get("stubs/server/state.json")), StandardCharsets.UTF_8)
                .replace("\"modals\": [\"PERSONALMANUSCRIPT\", \"RECEIVEDMANUSCRIPT\", \"MANUSCRIPTARCHIVES\"]", "\"modals\": []")
                .replace("\"iwo.personal\": [\"新建\", ", "\"iwo.personal\": [");
        // The edited state is written to a temporary file that is deleted when the JVM exits.
        File file = File.createTempFile("state", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), state.getBytes(StandardCharsets.UTF_8));
        // The property is set before freshServer so the new server starts from this edited state;
        // plainState undoes it.
        System.setProperty("stubserver.state", file.getPath());
        TestEnv.freshServer();

        MainActivity main = TestEnv.login("lisi", "ls123456");
        // Waits without asserting, so a failure is reported by the plainer assertion that follows.
        TestEnv.waitFor(() -> main.findViewById(R.id.no_limit_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_limit_tip).getVisibility());
        // With no modals there are no tabs and no create button.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabLayout_edit)).getTabCount());
        assertEquals(View.GONE, fab(main).getVisibility());
    }


    @Test
    public void searchReplacesTheListAndShowsNoResult() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        View root = fragment(main, Fragment_Editting_IDraftLibrary.class).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.draftlist_rcv);
        TextView none = (TextView) root.findViewById(R.id.draftlist_none_tv);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 3));
        EditText box = (EditText) root.findViewById(R.id.draftlist_search_et);
        box.performClick();
        // Setting text is enough to run the search, and one draft title matches.
        box.setText("防汛");
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("市政府召开常务会议部署防汛工作", title(list, 0));
        // The create button stays hidden while a search is shown.
        assertEquals(View.GONE, fab(main).getVisibility());

        box.setText("没有这样的稿件");
        // A search with no match empties the list and shows the no-result text.
        assertTrue(TestEnv.waitFor(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.prompt_none_search_draft), none.getText().toString());

        // Cancelling restores the full list of three and hides the no-result text as INVISIBLE,
        // not GONE.
        root.findViewById(R.id.draftlist_cancel_btn).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, none.getVisibility());
    }


    @Test
    public void aRowOpensTheNewsWithItsAttachmentsAndARightsMenu() {
        MainActivity main = TestEnv.login("zhangsan", "zs123456");
        DraftDetailActivity detail = open(main, fragment(main, Fragment_Editting_IDraftLibrary.class), "高新区新增三家独角兽企业");
        WebView web = (WebView) detail.findViewById(R.id.draft_detail_webview);
        // The detail page is loaded as HTML data, and that HTML is expected to contain the title
        // as a centred h3.
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3 align=\"center\">高新区新增三家独角兽企业</h3>"));
        RecyclerView files = (RecyclerView) detail.findViewById(R.id.rv);
        assertTrue(TestEnv.waitFor(() -> files.getAdapter().getItemCount() >= 2)); // MAS media + attached file
        // The opinion entry is hidden for drafts opened from the personal library.
        assertEquals(View.GONE, detail.findViewById(R.id.deal_opinion).getVisibility());
        // The menu holds zhangsan's full set of actions on a personal draft, in this order.
        assertEquals(listOf("编辑", "提交", "转发", "分享", "废弃"), menu(detail));
    }

    @Test
    public void aPictureSetShowsItsPicturesWithCaptions() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        DraftDetailActivity detail = open(main, fragment(main, Fragment_Editting_IDraftLibrary.class), "春季花展开幕 市民踏青赏花");
        WebView web = (WebView) detail.findViewById(R.id.draft_detail_webview);
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http") && html.contains("图集说明:"));
    }

    @Test
    public void theReceivedMenuHoldsOnlyTheReportersRights() {
        MainActivity main = TestEnv.login("lisi", "ls123456");
        receivedTab(main);
        DraftDetailActivity detail = open(main, fragment(main, Fragment_Editting_ReceiveDraftLibrary.class), "全市中小学开展消防安全演练");
        // The received library gives lisi fewer actions, and the opinion entry is visible there.
        assertEquals(listOf("编辑", "转发", "退回"), menu(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deal_opinion).getVisibility());
    }


    @Test
    public void processingOpinionsArePaged() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        // The assertions below expect these 21 saves to give the draft 21 processing opinions, one
        // more than a page of 20.
        for (int i = 1; i <= 21; i++) TestEnv.call("mlf_myrelease", "saveReceivedNews", "MetaDataId", "206", "Title", "老旧小区改造惠及两万户");
        receivedTab(main);
        DraftDetailActivity detail = open(main, fragment(main, Fragment_Editting_ReceiveDraftLibrary.class), "老旧小区改造惠及两万户");
        detail.findViewById(R.id.deal_opinion).performClick();
        DealOpinionActivity opinions = TestEnv.next(detail, DealOpinionActivity.class);
        RecyclerView rows = (RecyclerView) opinions.findViewById(R.id.rv_deal_opinion);
        assertTrue(TestEnv.waitFor(() -> rows.getAdapter().getItemCount() == 20));
        // A bottom pull loads the 21st. A second bottom pull finds nothing more and only shows a
        // toast, and a top pull resets the list to the first page.
        pull(opinions.getWindow().getDecorView(), SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(TestEnv.waitFor(() -> rows.getAdapter().getItemCount() == 21));
        pull(opinions.getWindow().getDecorView(), SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        pull(opinions.getWindow().getDecorView(), SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> rows.getAdapter().getItemCount() == 20));
    }


    @Test
    public void textCommentsAreSentAndListed() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        DraftDetailActivity detail = open(main, fragment(main, Fragment_Editting_IDraftLibrary.class), "地铁5号线南延段进入试运行");
        ListView history = (ListView) detail.findViewById(R.id.listMyHistory);
        detail.findViewById(R.id.commentmenue_re).performClick();
        assertTrue(TestEnv.waitFor(() -> history.getAdapter() != null));
        assertEquals(0, history.getAdapter().getCount());

        EditText input = (EditText) detail.findViewById(R.id.comment_content_et);
        input.setText("标题要改</a>");
        // Text containing an HTML closing tag is refused with a toast and is not added to the
        // list.
        detail.findViewById(R.id.sendComment_btn).performClick();
        assertEquals("评签中包含非法字符", ShadowToast.getTextOfLatestToast());
        input.setText("导语再精炼一些");
        detail.findViewById(R.id.sendComment_btn).performClick();
        // An accepted comment is added to the list at once, without waiting for the server.
        assertEquals(1, history.getAdapter().getCount());

        // opened again, the comment comes back from the server
        detail.finish();
        // Reopened, the list comes from the server's stored comments.
        DraftDetailActivity again = open(main, fragment(main, Fragment_Editting_IDraftLibrary.class), "地铁5号线南延段进入试运行");
        ListView listed = (ListView) again.findViewById(R.id.listMyHistory);
        again.findViewById(R.id.commentmenue_re).performClick();
        assertTrue(TestEnv.waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1));
        View row = listed.getAdapter().getView(0, null, listed);
        assertEquals("导语再精炼一些", ((TextView) row.findViewById(R.id.comment_content_itv)).getText().toString());
    }

    @Test
    public void aVoiceCommentIsUploadedAndListedWithItsPlayAddress() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        DraftDetailActivity detail = open(main, fragment(main, Fragment_Editting_IDraftLibrary.class), "地铁5号线南延段进入试运行");
        ListView history = (ListView) detail.findViewById(R.id.listMyHistory);
        detail.findViewById(R.id.commentmenue_re).performClick();
        assertTrue(TestEnv.waitFor(() -> history.getAdapter() != null));
        detail.findViewById(R.id.ivVoice).performClick();
        View hold = detail.findViewById(R.id.mVoiceRecord);
        // Pressing the record view starts recording.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Robolectric's MediaRecorder writes nothing: put the recording where the recorder writes it
        File voice = new File("/mnt/sdcard/mlf/trsmlf/voice0.amr");
        // The file gets an AMR header and 320 zero bytes, so there is something to upload.
        try (OutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[320]);
        }
        // Holding for 1.3 s of real time makes the recording last about a second, which the row
        // later shows as 1".
        Thread.sleep(1300);
        // Releasing ends the recording, and the comment is added to the list right away.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, history.getAdapter().getCount());
        // uploaded to MAS, then sent as a voice comment holding the MAS id
        assertTrue(TestEnv.waitFor(() -> comments("204").contains("\"COMMTYPE\":\"2\"")));

        detail.finish();
        DraftDetailActivity again = open(main, fragment(main, Fragment_Editting_IDraftLibrary.class), "地铁5号线南延段进入试运行");
        ListView listed = (ListView) again.findViewById(R.id.listMyHistory);
        again.findViewById(R.id.commentmenue_re).performClick();
        assertTrue(TestEnv.waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1));
        CommentDataEntity c = (CommentDataEntity) listed.getAdapter().getItem(0);
        // The stored comment text is a play address on the server's /mas/play/ path.
        assertTrue(c.getmComment(), c.getmComment().startsWith(TestEnv.server().baseUrl() + "/mas/play/"));
        View row = listed.getAdapter().getView(0, null, listed);
        assertEquals("1\"", ((TextView) row.findViewById(R.id.comment_recordSize_tv)).getText().toString());

        // a tap plays the download address; the bubble animates until the end
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getmComment()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageView anim = (ImageView) row.findViewById(R.id.anim_iv);
        // The MediaInfo registered above gives this address a 1000 ms duration with no preparation
        // delay. Tapping plays it and starts the bubble animation.
        row.findViewById(R.id.comment_voi_li).performClick();
        TestEnv.idle();
        assertEquals(R.drawable.comment_voicestate_animation_to, shadowOf(anim.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s, past the 1 s length, the bubble is back to its still image.
        assertEquals(R.drawable.voice_right_01, shadowOf(anim.getDrawable()).getCreatedFromResId());
        // Removes the recording so later tests start without it.
        voice.delete();
    }

    private static String comments(String draft) {
        try {
            // The checked exception is wrapped so this can be called inside a waitFor lambda.
            return TestEnv.call("mlf_comment", "queryComments", "MetaDataId", draft);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- helpers

    private static List<String> listOf(String... s) {
        List<String> l = new ArrayList<>();
        for (String x : s) l.add(x);
        return l;
    }

    private static void receivedTab(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_edit);
        assertTrue(TestEnv.waitFor(() -> tabs.getTabCount() > 1));
        tabs.getTabAt(1).select();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The result of waitFor is ignored, so the method can return null or a fragment without a
        // view if neither appears in time.
        TestEnv.waitFor(() -> Ui.find(main, type) != null && Ui.find(main, type).getView() != null);
        return Ui.find(main, type);
    }

    private static View fab(MainActivity main) {
        android.view.ViewGroup plus = (android.view.ViewGroup) main.findViewById(R.id.main_plus);
        // The create button is the last child of main_plus.
        return plus.getChildAt(plus.getChildCount() - 1);
    }

    private static String title(RecyclerView list, int position) {
        // Creates and binds a holder directly, so a row's title can be read without laying out the
        // list.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().onBindViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.draft_news_title_tv)).getText().toString();
    }

    /** Taps the row with this title in the library's list and opens the detail screen. */
    private static DraftDetailActivity open(MainActivity main, Fragment lib, String title) {
        RecyclerView list = (RecyclerView) lib.getView().findViewById(R.id.draftlist_rcv);
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A 1080 by 20000 layout is tall enough for every row to be laid out. Otherwise
        // findViewHolderForAdapterPosition returns null for an off-screen row and the loop fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) h.itemView.findViewById(R.id.draft_news_title_tv)).getText().toString())) {
                h.itemView.performClick();
                return TestEnv.next(main, DraftDetailActivity.class);
            }
        }
        // No row has this title.
        throw new AssertionError("no row " + title);
    }

    /** The titles of the detail menu's visible items. */
    private static List<String> menu(DraftDetailActivity detail) {
        assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.draft_detail_menu_btn).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.draft_detail_menu_btn).performClick();
        // The latest popup must be the DraftPopupWindow that the menu button opened.
        DraftPopupWindow popup = (DraftPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> titles = new ArrayList<>();
        for (MenuItemImpl item : popup.getMenuBuilder().getVisibleItems()) titles.add(item.getTitle().toString());
        // Dismissed so the next menu call reads a new popup.
        popup.dismiss();
        return titles;
    }

    /** A pull on the screen's SwipyRefreshLayout, as its gesture reports it. */
    private static void pull(View root, SwipyRefreshLayoutDirection direction) throws Exception {
        SwipyRefreshLayout layout = Ui.find(root, SwipyRefreshLayout.class);
        // The refreshing state is set first, as the gesture would set it, and then Ui.pull reports
        // the direction to the layout's listener.
        layout.setRefreshing(true);
        Ui.pull(layout, direction);
    }
}
