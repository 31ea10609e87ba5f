/*
 * Robolectric tests that drive the Resources tab of MainActivity through its real views. Each test
 * logs in as a named user, opens a library and category from the side menu, then clicks rows, row
 * popup menus, dialogs and follow-on activities and asserts on what appears. The shared field main
 * is set by login and read by every helper, so login or open must run first in each test. Helpers
 * lay out RecyclerViews at a fixed size before reading them and flatten view trees into "|"-joined
 * text for matching.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.FetchActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Activity.ResourceLogActivity;
import com.calbedor.mobileediting.View.Activity.ResourceTuigaoActivity;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;
import com.linksu.video_manager_library.ui.LVideoView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30–37: the Resources tab (shared library, my take, pictures, audio/video; fetch, recall, log, return). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesJobsTest {

    /**
     * The activity returned by the most recent login; it is null until login or open runs, and
     * every helper that reads it depends on that.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each test starts right after a call to TestEnv.freshServer.
     */
    @Before
    public void fresh() {
        TestEnv.freshServer();
    }

    // ---- browse by category

    @Test
    public void sharedCategoryListsItsDraftsAndARowOpensTheDetail() {
        RecyclerView rv = open("zhangsan", "zs123456", R.id.re_originaldraft, "本报原创");
        assertEquals("本报原创", ((TextView) main.findViewById(R.id.resource_title_tv)).getText().toString());
        assertEquals(Arrays.asList("非遗传承人走进校园", "航拍：夏日湿地公园"), titles(rv));
        row(rv, "非遗传承人走进校园").performClick();
        DraftDetailActivity detail = TestEnv.next(main, DraftDetailActivity.class);
        WebView web = detail.findViewById(R.id.draft_detail_webview);
        // The detail page loads its content asynchronously, so the test polls until the WebView's
        // last loadDataWithBaseURL call carries the tapped title.
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("非遗传承人走进校园")));
    }

    @Test
    public void searchFindsByTitleAndMultiSelectFetchesAllChosen() {
        RecyclerView rv = open("lisi", "ls123456", R.id.re_originaldraft, "本报原创");
        View frag = main.resFragment.getView();
        EditText search = frag.findViewById(R.id.draftlist_search_et);
        search.performClick();
        search.setText("湿地");
        // Typing into the search box filters the list; the wait passes once only the one matching
        // row is left.
        assertTrue(TestEnv.waitFor(() -> titles(rv).equals(Arrays.asList("航拍：夏日湿地公园"))));
        frag.findViewById(R.id.draftlist_cancel_btn).performClick();
        // The first cancel click clears the search, and the wait passes when both rows are back.
        assertTrue(TestEnv.waitFor(() -> titles(rv).size() == 2));

        frag.findViewById(R.id.draftlist_cancel_btn).performClick();
        frag.findViewById(R.id.draftlist_all_cb).performClick();
        // The select-all checkbox picks every row, and the label counts them, here 2.
        assertEquals("已选2篇稿件", ((TextView) frag.findViewById(R.id.draftlist_selection_tv)).getText().toString());
        View toolbar = frag.findViewById(R.id.draftlist_draft_toolbar);
        // findViewWithTag returns null when no button carries that tag, so this proves this user's
        // toolbar has no recall action.
        assertNull("no recall right", toolbar.findViewWithTag(EventEnum.EVENT_ENUM_DRAFT_RESOURCE_HUISHOU));
        toolbar.findViewWithTag(EventEnum.EVENT_ENUM_DRAFT_GET).performClick();
        positive();
        // The report dialog holds one line per fetched draft, so each title is checked separately.
        assertTrue(report().contains("《非遗传承人走进校园》已取到个人稿库"));
        assertTrue(report().contains("《航拍：夏日湿地公园》已取到个人稿库"));
        // After the batch fetch the multi-select toolbar is hidden again.
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void myTakeTreeListsTheChosenSource() {
        login("wangwu", "ww123456");
        main.findViewById(R.id.re_resource).performClick();
        main.findViewById(R.id.resource_drawer_btn).performClick();
        main.findViewById(R.id.re_mytake).performClick();
        ExpandableListView tree = main.findViewById(R.id.mytake_list);
        // The tree's adapter is set only after its data arrives, so the test waits for it before
        // counting groups.
        assertTrue(TestEnv.waitFor(() -> tree.getExpandableListAdapter() != null));
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        RecyclerView rv = list(R.id.draftlist_rcv);
        assertEquals(Arrays.asList("国务院常务会议部署稳就业工作", "我国首艘大型邮轮完成试航"), titles(rv));

        // A child row only has a flat list position while its group is expanded, so group 1 is
        // expanded before the click.
        tree.expandGroup(1);
        // getPackedPositionForChild(1, 0) names the first source in the second group, and
        // getFlatListPosition turns it into the row index that performItemClick expects.
        shadowOf(tree).performItemClick(tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
        TestEnv.idle();
        assertEquals("城市晚报", ((TextView) main.findViewById(R.id.resource_title_tv)).getText().toString());
        RecyclerView local = list(R.id.draftlist_rcv);
        assertTrue(TestEnv.waitFor(() -> titles(local).equals(Arrays.asList("城东新区学校今秋开学"))));
    }

    // ---- fetch

    @Test
    public void fetchToAWebsiteColumnThroughTheFetchScreen() {
        RecyclerView rv = open("zhangsan", "zs123456", R.id.re_originaldraft, "通讯员来稿");
        rowMenu(row(rv, "全省经济运行情况新闻发布会"), "取稿");
        RecyclerView choice = layout((RecyclerView) Ui.shown(MyAlertDialog.class).findViewById(R.id.alert_rcv));
        // The dialog's list flattens to each option followed by "|", so two options give exactly
        // this string.
        assertEquals("取到本站|选择取稿目标|", text(choice));
        // Child 1 is the second option; its text1 view gets the click.
        choice.getChildAt(1).findViewById(android.R.id.text1).performClick();
        positive();
        FetchActivity fetch = TestEnv.next(main, FetchActivity.class);
        fetch.findViewById(R.id.fetch_btn).performClick();
        // Fetching before any column is ticked only raises a toast and stays on the screen.
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());

        ViewGroup tree = fetch.findViewById(R.id.submit_web_class_treeview);
        // The tree view's first child is the RecyclerView that holds the column rows.
        RecyclerView columns = (RecyclerView) tree.getChildAt(0);
        // Columns load asynchronously, so the test waits until a row containing the wanted name is
        // laid out.
        assertTrue(TestEnv.waitFor(() -> text(layout(columns)).contains("专题")));
        // Ticks the note_ck checkbox of every row whose flattened text contains the column name.
        for (int i = 0; i < columns.getChildCount(); i++)
            if (text(columns.getChildAt(i)).contains("专题")) columns.getChildAt(i).findViewById(R.id.note_ck).performClick();
        fetch.findViewById(R.id.fetch_btn).performClick();
        // The report text is passed as the failure message so a failing run shows what the dialog
        // actually said.
        assertTrue(report(), report().contains("《全省经济运行情况新闻发布会》已取到新闻网-专题"));
        positive();
        assertTrue(fetch.isFinishing());
        // Confirming the report closes the fetch screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(fetch).getResultCode());
    }

    // ---- recall, log, return

    @Test
    public void recallTakesTheDraftOutOfTheSharedLibrary() {
        RecyclerView rv = open("zhangsan", "zs123456", R.id.re_originaldraft, "本报原创");
        rowMenu(row(rv, "航拍：夏日湿地公园"), "回收");
        positive();
        assertTrue(report().contains("《航拍：夏日湿地公园》已回收"));
        // After recall the list reloads without the recalled draft, leaving one row.
        assertTrue(TestEnv.waitFor(() -> titles(rv).equals(Arrays.asList("非遗传承人走进校园"))));
    }

    @Test
    public void logShowsAFetchUnderItsFilter() {
        RecyclerView rv = open("wangwu", "ww123456", R.id.re_originaldraft, "本报原创");
        rowMenu(row(rv, "航拍：夏日湿地公园"), "取稿");
        positive();
        // The log is opened only after the fetch report appears, so the fetch has an entry to
        // show.
        assertTrue(report().contains("已取到个人稿库"));
        rowMenu(row(rv, "航拍：夏日湿地公园"), "日志");
        ResourceLogActivity log = TestEnv.next(main, ResourceLogActivity.class);
        android.support.v4.view.ViewPager pager = log.findViewById(R.id.vp_resource_log);
        // The log screen has four filter pages, and the test waits until the adapter reports all
        // four.
        assertTrue(TestEnv.waitFor(() -> pager.getAdapter().getCount() == 4));
        // The pager is measured and laid out by hand so its page views exist as children before
        // being read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        String qu = text(layout((RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_log)));
        // The first page's rows must name the fetching user and the personal library it was
        // fetched to.
        assertTrue(qu, qu.contains("王五") && qu.contains("个人稿库"));
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.layout_no_data).getVisibility());
        // The rb_che radio button switches the pager to index 3, the last page, which shows its
        // no-data view.
        log.findViewById(R.id.rb_che).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getChildAt(3).findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void returnSendsTheSharedDraftBackToAChosenHandler() {
        RecyclerView rv = open("wangwu", "ww123456", R.id.re_originaldraft, "本报原创");
        // For this user the row menu offers fetch, log and return, and lacks recall.
        assertEquals("return right, no recall right", Arrays.asList("取稿", "日志", "退稿"), rowMenuItems(row(rv, "非遗传承人走进校园")));
        rowMenu(row(rv, "非遗传承人走进校园"), "退稿");
        ResourceTuigaoActivity back = TestEnv.next(main, ResourceTuigaoActivity.class);
        RecyclerView people = back.findViewById(R.id.resource_tuigao_rcv);
        assertTrue(TestEnv.waitFor(() -> people.getAdapter().getItemCount() > 0));
        back.findViewById(R.id.resource_tuigao_btn).performClick();
        // Submitting before choosing a handler only raises a toast.
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());
        // The people list is laid out so its first row exists as a child before it is clicked.
        layout(people).getChildAt(0).performClick();
        ((EditText) back.findViewById(R.id.resource_tuigao_opinion_et)).setText("请补充采访");
        back.findViewById(R.id.resource_tuigao_btn).performClick();
        assertTrue(report(), report().contains("《非遗传承人走进校园》已退给李四"));
        positive();
        assertTrue(back.isFinishing());
        // Switching to another category and back reloads the list, which then no longer holds the
        // returned draft.
        pick(R.id.re_originaldraft, "通讯员来稿");
        pick(R.id.re_originaldraft, "本报原创");
        assertTrue(TestEnv.waitFor(() -> titles(rv).equals(Arrays.asList("航拍：夏日湿地公园"))));
    }

    // ---- pictures, video

    @Test
    public void pictureLibraryGridOpensThePictureDraft() {
        RecyclerView grid = open("lisi", "ls123456", R.id.re_piclib, "本报原创");
        // Only the picture library entry is visible to this user, and the media library entry is
        // hidden.
        assertEquals("the server allows lisi pictures only", View.GONE, main.findViewById(R.id.re_medialib).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.re_piclib).getVisibility());
        assertEquals("图片库-本报原创", ((TextView) main.findViewById(R.id.resource_title_tv)).getText().toString());
        // The picture grid for this category holds a single item.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(text(grid.getChildAt(0)).contains("航拍：夏日湿地公园"));
        grid.getChildAt(0).performClick();
        DraftDetailActivity detail = TestEnv.next(main, DraftDetailActivity.class);
        WebView web = detail.findViewById(R.id.draft_detail_webview);
        assertTrue(TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("湿地")));
    }

    @Test
    public void videoRowWarnsOffWifiThenPlaysAndOpensItsDetail() {
        RecyclerView rv = open("zhangsan", "zs123456", R.id.re_medialib, "本报原创");
        assertEquals(View.VISIBLE, main.findViewById(R.id.re_medialib).getVisibility());
        View row = rv.getChildAt(0);
        assertTrue(text(row).contains("非遗传承人走进校园"));
        // With no Wi-Fi network set, the row shows its not-on-Wi-Fi warning and leaves the video
        // frame empty.
        assertTrue(TestEnv.waitFor(() -> row.findViewById(R.id.ll_not_wifi).getVisibility() == View.VISIBLE));
        ViewGroup frame = row.findViewById(R.id.frame_video_layout);
        assertEquals(0, frame.getChildCount());
        row.findViewById(R.id.iv_video_feed_start).performClick();
        // Tapping start puts one LVideoView into the row's frame.
        assertTrue(TestEnv.waitFor(() -> frame.getChildCount() == 1));
        assertTrue(((LVideoView) frame.getChildAt(0)).isPlayer());
        row.findViewById(R.id.rely_video_content).performClick();
        // Tapping the content area opens the detail page while the player keeps running.
        TestEnv.next(main, DraftDetailActivity.class);

        // The platform VideoView is the LVideoView's first child, which lets the shadow report the
        // playback state.
        VideoView video = (VideoView) ((LVideoView) frame.getChildAt(0)).getChildAt(0);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Switching to another bottom tab must pause the video.
        main.findViewById(R.id.re_editting).performClick();
        TestEnv.idle();
        assertEquals("leaving the tab pauses it", ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void videoPlaysAtOnceOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network as active, so the row is expected to start playing
        // without the warning.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView rv = open("zhangsan", "zs123456", R.id.re_medialib, "本报原创");
        ViewGroup frame = rv.getChildAt(0).findViewById(R.id.frame_video_layout);
        // On Wi-Fi the player appears in the frame without a tap.
        assertTrue(TestEnv.waitFor(() -> frame.getChildCount() == 1));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.ll_not_wifi).getVisibility());
        assertTrue(((LVideoView) frame.getChildAt(0)).isPlayer());
    }

    @Test
    public void pictureLibraryPagesToTheLastPage() throws Exception {
        // 20 more shared pictures in 本报原创: 21, two pages of 20
        JSONObject state = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/state.json")), "UTF-8"));
        for (int i = 0; i < 20; i++)
            state.getJSONArray("docs").add(JSON.parseObject(String.format("{'METADATAID':'9%02d','DOCTYPEID':2,'TITLE':'组图%d',"
                    + "'CRUSER':'zhaoliu','ago':%d,'PICS':[{'APPENDIXID':9%02d,'APPFILE':'seed-wetland1.png'}],"
                    + "'at':[{'LIB':'share','CAT':'14','SHARER':'zhaoliu'}]}", i, i, 50 + i, i)));
        // The edited state goes to a temp file, and the stubserver.state system property points at
        // it before TestEnv.freshServer is called.
        File f = File.createTempFile("state", ".json");
        Files.write(f.toPath(), state.toJSONString().getBytes("UTF-8"));
        System.setProperty("stubserver.state", f.getPath());
        // The finally block clears the property and deletes the file even when an assertion fails,
        // then calls TestEnv.freshServer again without the property.
        try {
            TestEnv.freshServer();
            RecyclerView grid = open("lisi", "ls123456", R.id.re_piclib, "本报原创");
            // 21 items at 20 per page: the first page shows 20, one pull-up adds the 21st, and a
            // second pull finds no more and raises a toast.
            assertEquals(20, grid.getAdapter().getItemCount());
            pullUp(R.id.pic_list_swipy);
            assertTrue(TestEnv.waitFor(() -> grid.getAdapter().getItemCount() == 21));
            pullUp(R.id.pic_list_swipy);
            assertEquals("已无更多图片", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("stubserver.state");
            f.delete();
            TestEnv.freshServer();
        }
    }

    // ---- helpers

    private void login(String user, String pw) {
        main = TestEnv.login(user, pw);
        ListView cats = main.findViewById(R.id.originaldraft_list);
        // Waits until the category list has at least one entry; the wait's result is not checked
        // here.
        TestEnv.waitFor(() -> cats.getAdapter() != null && cats.getAdapter().getCount() > 0);
    }

    /** Logs in, opens the Resources tab and the side menu, picks a library's category; returns its list. */
    private RecyclerView open(String user, String pw, int library, String category) {
        login(user, pw);
        main.findViewById(R.id.re_resource).performClick();
        main.findViewById(R.id.resource_drawer_btn).performClick();
        pick(library, category);
        return list(library == R.id.re_originaldraft ? R.id.draftlist_rcv : R.id.pic_list_recyv);
    }

    private void pick(int library, String category) {
        // Clicking the library entry fills the category list that is then searched.
        main.findViewById(library).performClick();
        ListView cats = main.findViewById(R.id.originaldraft_list);
        for (int i = 0; i < cats.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position; the first one
            // whose text contains the category wins, so a name that is a substring of an earlier
            // one picks that earlier row.
            if (text(cats.getAdapter().getView(i, null, cats)).contains(category)) {
                shadowOf(cats).performItemClick(i);
                TestEnv.idle();
                return;
            }
        }
        // No matching category fails the test instead of leaving the old list in place.
        throw new AssertionError("no category " + category);
    }

    /** A pull from the bottom of the list (the library's gesture ends in its OnRefreshListener). */
    private void pullUp(int swipyId) throws Exception {
        Ui.pull((SwipyRefreshLayout) main.resFragment.getView().findViewById(swipyId), SwipyRefreshLayoutDirection.BOTTOM);
    }

    private RecyclerView list(int id) {
        // Reads from the Resources fragment's view, so the fragment must be showing.
        RecyclerView rv = main.resFragment.getView().findViewById(id);
        // Waits for a non-empty adapter; if the wait runs out, the list is still laid out and
        // returned.
        TestEnv.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return layout(rv);
    }

    /**
     * Measures and lays out at exactly 1080 by 3000 so rows become child views; rows that do not
     * fit in that height are never created as children.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv;
    }

    /**
     * Lays out first, then reads the draft_news_title_tv of each laid-out row in order.
     */
    private static List<String> titles(RecyclerView rv) {
        layout(rv);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            l.add(((TextView) rv.getChildAt(i).findViewById(R.id.draft_news_title_tv)).getText().toString());
        return l;
    }

    /**
     * Returns the first laid-out row whose flattened text contains the title; the error lists
     * every row's text.
     */
    private static View row(RecyclerView rv, String title) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i)).contains(title)) return rv.getChildAt(i);
        throw new AssertionError("no row " + title + " in " + text(rv));
    }

    /**
     * Opens the row's menu and takes the application's latest popup window, so it must be the one
     * this click just showed.
     */
    private static RecyclerView rowPopup(View row) {
        row.findViewById(R.id.draft_news_menu_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return layout((RecyclerView) popup.getContentView().findViewById(android.R.id.list));
    }

    /**
     * Each item flattens with "|" separators, which are stripped to leave the bare label.
     */
    private static List<String> rowMenuItems(View row) {
        RecyclerView items = rowPopup(row);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) l.add(text(items.getChildAt(i)).replace("|", ""));
        return l;
    }

    /**
     * Needs an exact label match after stripping separators, then clicks the item's R.id.item
     * view.
     */
    private static void rowMenu(View row, String item) {
        RecyclerView items = rowPopup(row);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i)).replace("|", "").equals(item)) {
                items.getChildAt(i).findViewById(R.id.item).performClick();
                TestEnv.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item + " in " + text(items));
    }

    /** Taps OK on the newest open dialog that has one (a page beside may put up its progress dialog after it). */
    private static void positive() {
        List<Dialog> l = ShadowDialog.getShownDialogs();
        for (int i = l.size() - 1; i >= 0; i--) {
            if (l.get(i).isShowing() && l.get(i).findViewById(R.id.alert_positive_btn) != null) {
                l.get(i).findViewById(R.id.alert_positive_btn).performClick();
                TestEnv.idle();
                return;
            }
        }
        // Fails the test if no showing dialog has an OK button.
        throw new AssertionError("no dialog with OK in " + l);
    }

    /** Waits for the ReportResultDialog and returns its title and lines. */
    private static String report() {
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_rcv) != null
                && layout((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_rcv)).getChildCount() > 0);
        Dialog d = ShadowDialog.getLatestDialog();
        return text(d.findViewById(R.id.alert_title_tv)) + "|" + text(layout((RecyclerView) d.findViewById(R.id.alert_rcv)));
    }

    /**
     * A TextView gives its own text; a ViewGroup gives each child's text followed by "|"; any
     * other view gives "". Nesting adds separators, so a group holding a and a subgroup with b
     * gives "a|b||".
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i))).append('|');
        return b.toString();
    }
}
