/*
 * Robolectric tests that drive the app's screens end to end: each logs in through TestEnv, waits
 * for the personal draft library, opens the editor from the plus menu or a row menu, fills title,
 * body, author and category, attaches media and saves. The save is checked by finding the title in
 * the list the editor came from. The Ui helpers find fragments and views by walking the hierarchy,
 * hand each finished screen's result back to its parent by hand, and run queued services by
 * building them with Robolectric. Gallery answers the app's MediaStore queries from the files
 * listed in its static field. That field, the service controllers and startId are static, so they
 * persist from one test to the next.
 */
package com.calbedor.mobileediting.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Service.MasUploadService;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.Util.RichEditor;
import com.calbedor.mobileediting.View.Activity.Activity_Classify;
import com.calbedor.mobileediting.View.Activity.AllMediaSelectActivity;
import com.calbedor.mobileediting.View.Activity.EditDraftActivity;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_IDraftLibrary;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting_ReceiveDraftLibrary;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10–13: create news and picture drafts, edit and save, attach media. */
@RunWith(RobolectricTestRunner.class)
public class CreateDraftJobsTest {

    /**
     * The shortest path to a saved news draft: title, a body sent through the editor bridge, the
     * first top-level category, then save.
     */
    @Test
    public void createANewsDraft() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        // Ui.fab opens the plus menu and returns the EditDraftActivity that main started.
        EditDraftActivity edit = Ui.fab(main, R.id.main_create_news);
        // The author field starts out filled with the name of the logged-in user.
        assertEquals("wangwu", ((EditText) edit.findViewById(R.id.creat_news_author)).getText().toString());
        ((EditText) edit.findViewById(R.id.create_news_title_edit)).setText("新闻标题测试");
        // The body is not set with setText: the RichEditor content reaches the activity only
        // through its JavaScript bridge, which Ui.type calls.
        Ui.type(edit.findViewById(R.id.create_news_editor), "<p>正文内容</p>");
        Ui.classify(edit, R.id.creat_news_classify, 0);
        Ui.save(edit, main, lib, "新闻标题测试");
    }

    /**
     * Each step below fixes one field so that only the next check fires. The order traced here is:
     * empty title gives a field error, then an illegal character gives a toast, then an empty
     * body, an empty author and a missing category.
     */
    @Test
    public void newsDraftNeedsTitleBodyAuthorAndCategoryAndKeepsATwoLevelCategory() throws Exception {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        // Counted after personal() has waited for the first page, so the later before + 1 check
        // compares with a loaded list.
        int before = Ui.titles(lib).size();
        EditDraftActivity edit = Ui.fab(main, R.id.main_create_news);
        EditText title = edit.findViewById(R.id.create_news_title_edit), author = edit.findViewById(R.id.creat_news_author);
        View save = edit.findViewById(R.id.create_save_btn);
        save.performClick();
        assertNotNull(title.getError());
        // Each string contains one of '/', '<' or '>', and each must give the same
        // illegal-character toast.
        for (String bad : new String[]{"A/B", "<b>", "a>b"}) {
            title.setText(bad);
            Ui.assertToast(save, edit.getString(R.string.toast_title_include_illegal_character));
        }
        title.setText("嘉鱼县新闻");
        Ui.assertToast(save, edit.getString(R.string.toast_create_content_empty));
        Ui.type(edit.findViewById(R.id.create_news_editor), "<p>正文</p>");
        // The author is cleared only after the body has been filled in, so the author check is the
        // first to fail.
        author.setText("");
        save.performClick();
        assertNotNull(author.getError());
        author.setText("王五");
        Ui.assertToast(save, edit.getString(R.string.toast_create_classify_empty));
        // Path 3, 1 is the fourth top-level entry and then the second entry of its sub list. The
        // field shows both levels joined with a slash.
        Ui.classify(edit, R.id.creat_news_classify, 3, 1);
        assertEquals("县市区/嘉鱼县", ((TextView) edit.findViewById(R.id.creat_news_classify)).getText().toString());
        Ui.save(edit, main, lib, "嘉鱼县新闻");
        // Exactly one new row, not a duplicate.
        assertEquals(before + 1, Ui.titles(lib).size());
        // the editor reads the category back from the server
        TextView category = Ui.openEditor(main, lib, "嘉鱼县新闻").findViewById(R.id.creat_news_classify);
        // Polled because the editor fills the category in only after the server answers.
        assertTrue(TestEnv.waitFor(() -> "县市区/嘉鱼县".equals(category.getText().toString())));
    }

    @Test
    public void createAPictureSetThenEditIt() throws Exception {
        // Must be in place before the picker queries MediaStore, because Gallery serves only the
        // files listed here.
        Ui.gallery(Ui.png("flower1.png"), Ui.png("flower2.png"));
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        EditDraftActivity edit = Ui.fab(main, R.id.main_create_pics);
        edit.findViewById(R.id.create_pics_add_btn).performClick();
        AllMediaSelectActivity pick = TestEnv.next(edit, AllMediaSelectActivity.class);
        RecyclerView grid = pick.findViewById(R.id.all_media_rcv);
        // The grid's adapter is set asynchronously, so the test waits before laying it out.
        assertTrue(TestEnv.waitFor(() -> grid.getAdapter() != null));
        // Without a layout pass findViewHolderForAdapterPosition returns null, and the clicks
        // below would fail.
        Ui.layout(grid);
        for (int i : new int[]{1, 2}) { // 0 is the capture tile
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_media_cb).performClick();
        }
        pick.findViewById(R.id.all_media_confirm_btn).performClick();
        // Robolectric does not deliver results by itself, so the picker's result is handed to the
        // editor here.
        Ui.back(pick, edit);
        RecyclerView pics = edit.findViewById(R.id.create_pics_rcv);
        // runUploads runs inside the poll so that upload commands queued meanwhile get started. It
        // always returns true, so only the row count decides.
        assertTrue(TestEnv.waitFor(() -> Ui.runUploads() && pics.getAdapter().getItemCount() == 2));
        Ui.layout(pics);
        assertEquals(2, pics.getChildCount());   // each row only as high as its picture
        ((EditText) pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picture_desc_edit)).setText("花海");
        ((EditText) edit.findViewById(R.id.create_pics_title_edit)).setText("花展图集");
        Ui.classify(edit, R.id.creat_pics_classify, 2);
        Ui.save(edit, main, lib, "花展图集");
        // on a picture set: the editor shows the saved pictures and saves the change
        EditDraftActivity again = Ui.openEditor(main, lib, "花展图集");
        RecyclerView saved = again.findViewById(R.id.create_pics_rcv);
        assertTrue(TestEnv.waitFor(() -> saved.getAdapter().getItemCount() == 2));
        // Only the first picture got a description, and the second comes back empty after the
        // save.
        assertEquals(Arrays.asList("花海", ""), Ui.texts(saved, R.id.picture_desc_edit));
        ((EditText) again.findViewById(R.id.create_pics_title_edit)).setText("花展图集（二）");
        Ui.save(again, main, lib, "花展图集（二）");
    }

    @Test
    public void editAndSaveAReceivedDraft() {
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        // Called only to wait until the main screen has loaded its first page and rights.
        Ui.personal(main);
        Fragment_Editting_ReceiveDraftLibrary received = Ui.received(main);
        assertTrue(TestEnv.waitFor(() -> Ui.titles(received).contains("老旧小区改造惠及两万户")));
        EditDraftActivity edit = Ui.openEditor(main, received, "老旧小区改造惠及两万户");
        EditText title = edit.findViewById(R.id.create_news_title_edit);
        // The received draft's title arrives asynchronously, so the test waits for it before
        // replacing it.
        assertTrue(TestEnv.waitFor(() -> title.getText().length() > 0));
        title.setText("老旧小区改造今年惠及两万户");
        // The received fragment is the list that must show the new title.
        Ui.save(edit, main, received, "老旧小区改造今年惠及两万户");
    }

    @Test
    public void attachAFilePicturesAudioAndACameraShotToANewsDraft() throws Exception {
        // Storage is marked as mounted and the camera permission is granted, so the file picker
        // and the capture button proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        // The file is written at the root of external storage, where the file picker lists it by
        // name.
        Files.write(new File(sd, "report.pdf").toPath(), "%PDF-1.4".getBytes());
        File voice = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice.mp3");
        // 2048 zero bytes. Gallery files it under whichever collection the guessed type of its
        // name starts with.
        Files.write(voice.toPath(), new byte[2048]);
        Ui.gallery(Ui.png("a.png"), Ui.png("b.png"), voice);
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        Fragment_Editting_IDraftLibrary lib = Ui.personal(main);
        EditDraftActivity edit = Ui.fab(main, R.id.main_create_news);
        ((EditText) edit.findViewById(R.id.create_news_title_edit)).setText("附件测试稿");
        RichEditor editor = edit.findViewById(R.id.create_news_editor);
        Ui.type(editor, "<p>见附件</p>");
        Ui.classify(edit, R.id.creat_news_classify, 1);
        // R.id.rv lists the attachments. Its row count grows with each pick below.
        RecyclerView attached = edit.findViewById(R.id.rv);
        edit.findViewById(R.id.retoolbar_attachment).performClick();
        Ui.pick(edit, FilePickerActivity.class, "report.pdf"); // one file: AudioVideoUploadDialog
        assertTrue(TestEnv.waitFor(() -> attached.getAdapter().getItemCount() == 1));
        edit.findViewById(R.id.retoolbar_attach_image).performClick();
        Ui.pick(edit, ImagePickActivity.class, "a.png", "b.png"); // several: ImageUploadDialog
        // Two images take the count from 1 to 3, and they are counted only after their uploads
        // have run.
        assertTrue(TestEnv.waitFor(() -> Ui.runUploads() && attached.getAdapter().getItemCount() == 3));
        edit.findViewById(R.id.retoolbar_attach_audio).performClick();
        Ui.pick(edit, AudioPickActivity.class, "voice.mp3");
        // The audio file is the fourth attachment.
        assertTrue(TestEnv.waitFor(() -> attached.getAdapter().getItemCount() == 4));
        // the camera shot is uploaded and put into the body as an image
        edit.findViewById(R.id.retoolbar_capture).performClick();
        // The capture button started an activity for a result. That intent's EXTRA_OUTPUT uri is
        // the path the camera would write.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // An 8x8 JPEG is written at that path, in place of a real photo.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // RESULT_OK with an empty data intent tells the editor that the photo is at the output
        // path.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The uploaded photo goes into the body and is not added as an attachment. The last
        // JavaScript the editor ran must insert an img whose src starts with http, which means the
        // upload's address was used.
        assertTrue(TestEnv.waitFor(() -> Ui.runUploads() && String.valueOf(shadowOf(editor).getLastEvaluatedJavascript())
                .startsWith("RE.insertHtml(\"<img src=\\\"http")));
        Ui.save(edit, main, lib, "附件测试稿");
        RecyclerView saved = Ui.openEditor(main, lib, "附件测试稿").findViewById(R.id.rv);
        // Still four rows after reopening, so the camera shot was not saved as an attachment.
        assertTrue(TestEnv.waitFor(() -> saved.getAdapter().getItemCount() == 4));
        // Compared as sets, so the order in which the rows are bound does not matter.
        assertEquals(new HashSet<>(Arrays.asList("report.pdf", "a.png", "b.png", "voice.mp3")),
                new HashSet<>(Ui.texts(saved, R.id.tv_audio_video_title)));
    }

    /** Screen helpers shared by the jobs tests. */
    static final class Ui {
        /**
         * One UploadService controller is reused across runUploads calls. It is rebuilt when the
         * service stopped itself or belongs to an earlier test's application.
         */
        private static ServiceController<UploadService> upload;
        /**
         * Shared by runUploads and runServices, so each startCommand gets its own start id: 1, 2,
         * 3 and so on.
         */
        private static int startId;

        /** The first fragment of that type, also among the fragments' own child fragments. */
        static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
            return find(a.getSupportFragmentManager(), type);
        }

        /**
         * Depth-first over the manager's fragments. A fragment without a host is not searched,
         * because getChildFragmentManager needs an attached fragment.
         */
        private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
            for (Fragment f : fm.getFragments()) {
                T found = type.isInstance(f) ? type.cast(f) : f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** The fragment under that tag, also among the fragments' own child fragments. */
        static Fragment tagged(FragmentManager fm, String tag) {
            Fragment found = fm.findFragmentByTag(tag);
            // The loop goes on only while nothing is found, so the first match in order wins.
            for (int i = 0; found == null && i < fm.getFragments().size(); i++) {
                Fragment f = fm.getFragments().get(i);
                found = f.getHost() == null ? null : tagged(f.getChildFragmentManager(), tag);
            }
            return found;
        }

        /**
         * Depth-first and pre-order, so the root itself can be the result. With a text, only
         * text[0] is compared, by exact equality, after a cast to TextView: find(decor,
         * TextView.class, "完成") returns the first TextView whose text is exactly "完成".
         */
        static <V extends View> V find(View root, Class<V> type, String... text) {
            if (type.isInstance(root) && (text.length == 0 || ((TextView) root).getText().toString().equals(text[0]))) {
                return type.cast(root);
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        /** The personal library page once its first page and rights have loaded. */
        static Fragment_Editting_IDraftLibrary personal(MainActivity main) {
            // The fragment is looked up again on each poll because it may not exist yet. All three
            // checks must hold: it exists, its list has rows, and checkRightEnable("新建") is true.
            assertTrue(TestEnv.waitFor(() -> find(main, Fragment_Editting_IDraftLibrary.class) != null
                    && !titles(find(main, Fragment_Editting_IDraftLibrary.class)).isEmpty()
                    && find(main, Fragment_Editting_IDraftLibrary.class).checkRightEnable("新建")));
            return find(main, Fragment_Editting_IDraftLibrary.class);
        }

        /** Switches to the 已收稿库 tab. */
        static Fragment_Editting_ReceiveDraftLibrary received(MainActivity main) {
            ((TabLayout) main.findViewById(R.id.tabLayout_edit)).getTabAt(1).select();
            // Lets the tab switch create the received library fragment before it is looked up.
            TestEnv.idle();
            return find(main, Fragment_Editting_ReceiveDraftLibrary.class);
        }

        /** Exits from Mine (退出) and logs in as another user. */
        static MainActivity switchUser(MainActivity main, String user, String password) {
            // Mine, then its exit button. The LoginActivity started after idle is filled in and
            // submitted, and TestEnv.enter returns the new main screen.
            main.findViewById(R.id.re_mine).performClick();
            main.findViewById(R.id.settings_exit_btn).performClick();
            TestEnv.idle();
            return TestEnv.enter(TestEnv.submitLogin(TestEnv.next(main, LoginActivity.class), user, password));
        }

        static RecyclerView list(Fragment f) {
            // Needs a fragment whose view exists. Both library fragments use the same list id.
            return f.getView().findViewById(R.id.draftlist_rcv);
        }

        static List<String> titles(Fragment f) {
            return titles(list(f));
        }

        static List<String> titles(RecyclerView rv) {
            List<String> out = new ArrayList<>();
            // Lays out first, because rows without a view holder are skipped. A 20000-pixel height
            // keeps all rows laid out for lists of this size.
            layout(rv);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null) {
                    out.add(((TextView) h.itemView.findViewById(R.id.draft_news_title_tv)).getText().toString());
                }
            }
            return out;
        }

        /** The text of one view in each row, as the adapter binds the rows. */
        @SuppressWarnings("unchecked")
        static List<String> texts(RecyclerView rv, int id) {
            // Builds and binds a fresh holder for each position, so the result does not depend on
            // which rows are laid out.
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
            List<String> out = new ArrayList<>();
            for (int i = 0; i < a.getItemCount(); i++) {
                RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                out.add(((TextView) h.itemView.findViewById(id)).getText().toString());
            }
            return out;
        }

        static void layout(View v) {
            // An exact 1080 by 20000 size: wide like a phone screen and tall enough that lists
            // this short lay out every row.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 20000);
        }

        /** Taps the row's menu button, then the popup's item. */
        static void rowAction(Fragment f, String title, int item) {
            RecyclerView rv = list(f);
            int row = titles(rv).indexOf(title);
            // The title is the failure message when the row is missing.
            assertTrue(title, row >= 0);
            rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.draft_news_menu_btn).performClick();
            popupItem(item);
        }

        /** Taps an item of the popup menu shown last. */
        static void popupItem(int item) {
            // The popup shows a RecyclerView under android.R.id.list. Each row's R.id.item view is
            // tagged with its MenuItem, and that is how rows are matched by id.
            RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(android.R.id.list);
            layout(items);
            for (int i = 0; i < items.getChildCount(); i++) {
                View b = items.getChildAt(i).findViewById(R.id.item);
                if (((MenuItem) b.getTag()).getItemId() == item) {
                    b.performClick();
                    TestEnv.idle();
                    return;
                }
            }
            throw new AssertionError("no such menu item");
        }

        /** Opens the FAB and taps one of its items; returns the editor it starts. */
        static EditDraftActivity fab(MainActivity main, int item) {
            ViewGroup plus = main.findViewById(R.id.main_plus);
            // The last child of the plus menu is the button that opens it. The item's view is
            // tapped only after that.
            plus.getChildAt(plus.getChildCount() - 1).performClick();
            main.findViewById(item).performClick();
            return TestEnv.next(main, EditDraftActivity.class);
        }

        /** The row menu's 编辑 on a draft of the list. */
        static EditDraftActivity openEditor(MainActivity main, Fragment list, String title) {
            rowAction(list, title, R.id.draft_menu_edit);
            return TestEnv.next(main, EditDraftActivity.class);
        }

        /** Taps 保存; the editor closes and the list it came from shows the title. */
        static void save(EditDraftActivity edit, MainActivity main, Fragment list, String title) {
            edit.findViewById(R.id.create_save_btn).performClick();
            // The editor finishes itself on a successful save. The test polls until it does, then
            // requires RESULT_OK.
            assertTrue(TestEnv.waitFor(edit::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            // Hands the result to main, so the list can refresh and show the title.
            back(edit, main);
            assertTrue(TestEnv.waitFor(() -> titles(list).contains(title)));
        }

        /** The editor page has loaded and reports what the user typed: the page's bridge gets the new HTML. */
        static void type(RichEditor editor, String html) throws Exception {
            // onPageFinished is called by hand so the editor counts its page as loaded before the
            // bridge reports changes.
            shadowOf(editor).getWebViewClient().onPageFinished(editor, editor.getUrl());
            // The bridge object the editor registered under "AndroidRE". onChange is found by
            // reflection, and setAccessible lets it be invoked even if the bridge's class is not
            // public.
            Object bridge = shadowOf(editor).getJavascriptInterface("AndroidRE");
            Method m = bridge.getClass().getMethod("onChange", String.class);
            m.setAccessible(true);
            m.invoke(bridge, html);
        }

        /** Taps the category field and picks a top-level entry (and then a sub entry). */
        static void classify(Activity edit, int field, int... path) {
            edit.findViewById(field).performClick();
            Activity_Classify c = TestEnv.next(edit, Activity_Classify.class);
            // Read before the pick, while the editor's start of the classify screen is still
            // queued.
            int code = requestCode(edit, Activity_Classify.class);
            pick(c, path[0]);
            if (path.length > 1) {
                // both levels are the same screen, which receiveResult cannot tell apart: results go by request code
                Activity_Classify sub = TestEnv.next(c, Activity_Classify.class);
                pick(sub, path[1]);
                shadowOf(c).callOnActivityResult(requestCode(c, Activity_Classify.class), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
            }
            // The result the top screen set after any sub level goes back to the editor under its
            // own request code.
            shadowOf(edit).callOnActivityResult(code, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
            TestEnv.idle();
        }

        private static void pick(Activity_Classify c, int index) {
            ListView lv = c.findViewById(R.id.classify_list);
            layout(lv);
            // The position is also passed as the row id.
            lv.performItemClick(lv.getChildAt(index), index, index);
        }

        /** The request code the last screen of this type was started with. */
        private static int requestCode(Activity a, Class<?> type) {
            ShadowActivity.IntentForResult r;
            // Drains the queue: intents started for other screens before the match are dropped.
            while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) {
                    return r.requestCode;
                }
            }
            throw new AssertionError(type.getSimpleName() + " not started for a result");
        }

        /** Opens the picker stand-in the screen started, ticks the named files, confirms, and hands the result back. */
        static void pick(Activity from, Class<? extends Activity> type, String... names) {
            Activity p = TestEnv.next(from, type);
            ListView lv = find(p.getWindow().getDecorView(), ListView.class);
            layout(lv);
            for (int i = 0; i < lv.getCount(); i++) {
                // Rows are matched by their item's toString against the requested names. Unmatched
                // rows are left alone.
                if (Arrays.asList(names).contains(lv.getItemAtPosition(i).toString())) {
                    lv.performItemClick(lv.getChildAt(i), i, i);
                }
            }
            // "完成" is tapped only if ticking did not already finish the picker.
            if (!p.isFinishing()) {
                find(p.getWindow().getDecorView(), TextView.class, "完成").performClick();
            }
            back(p, from);
        }

        static void assertToast(View button, String text) {
            button.performClick();
            TestEnv.idle();
            // The newest toast after the click must carry exactly this text.
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }

        /** Hands the finished screen's result back to the screen that started it. */
        static void back(Activity child, Activity parent) {
            // The child's own intent is passed as the one the parent started.
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            TestEnv.idle();
        }

        /** The device's media library (MediaStore) holding these files. */
        static void gallery(File... files) {
            // Replaces the list from any earlier test. The provider is then registered under
            // MediaStore.AUTHORITY, so the app's MediaStore queries reach Gallery.
            Gallery.files = Arrays.asList(files);
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }

        /** A small real PNG in the app's files dir. */
        static File png(String name) throws Exception {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The quality argument is ignored for PNG, which is lossless.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f;
        }

        /** Runs the upload requests the app started (gotev's UploadService), as Android does; true to chain in waitFor. */
        static boolean runUploads() {
            Intent i;
            // Each queued service start is consumed. Starts of services other than UploadService
            // are dropped.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (UploadService.class.getName().equals(i.getComponent().getClassName())) {
                    if (upload == null || shadowOf(upload.get()).isStoppedBySelf()
                            || upload.get().getApplication() != RuntimeEnvironment.getApplication()) {
                        upload = Robolectric.buildService(UploadService.class, i).create();
                    }
                    upload.withIntent(i).startCommand(0, ++startId);
                }
            }
            return true;
        }

        /**
         * One controller per service class, reused as runUploads reuses its one.
         */
        private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

        /** Starts the upload services the app asked for, as Android does: one instance a class, each start a command. */
        static void runServices() {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String type = i.getComponent().getClassName();
                // Only MasUploadService and UploadService are run. Starts of any other class are
                // consumed and skipped.
                Class<? extends Service> c = type.equals(MasUploadService.class.getName()) ? MasUploadService.class
                        : type.equals(UploadService.class.getName()) ? UploadService.class : null;
                if (c == null) {
                    continue;
                }
                ServiceController<? extends Service> s = services.get(c);
                // Rebuilt under the same rules as in runUploads: a service stopped by itself, or
                // one from an earlier application, is not reused.
                if (s == null || shadowOf(s.get()).isStoppedBySelf()
                        || s.get().getApplication() != RuntimeEnvironment.getApplication()) {
                    services.put(c, s = Robolectric.buildService(c, i).create());
                }
                s.withIntent(i).startCommand(0, ++startId);
            }
        }

        /** The dialog of that kind shown last (pages beside the one shown may put up their progress dialogs meanwhile). */
        static <T extends Dialog> T shown(Class<T> type) {
            List<Dialog> l = ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog back to the oldest.
            for (int i = l.size() - 1; i >= 0; i--) {
                if (type.isInstance(l.get(i))) {
                    return type.cast(l.get(i));
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " in " + l);
        }

        /** A pull on the refresh layout, as its gesture reports it: down from the top refreshes, up at the bottom loads more. */
        static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) throws Exception {
            // The listener sits in a private field, and calling it acts as if the gesture had
            // finished.
            Field f = SwipyRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipyRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh(direction);
        }
    }

    /** Stand-in for the device's MediaStore: the files a test puts there. */
    public static class Gallery extends ContentProvider {
        /**
         * Written by Ui.gallery and read on each query. Static, so the last test's list stays
         * until it is replaced.
         */
        static List<File> files = new ArrayList<>();

        /** The files of the queried collection (images, audio or video, by their names' type). */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the projection. RowBuilder.add with a column name ignores columns
            // the projection lacks.
            MatrixCursor c = new MatrixCursor(projection);
            String kind = uri.getPathSegments().get(1).replaceAll("s$", "");
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                // "a.png" guesses "image/png", which starts with "image", so it is listed as an
                // image. An unknown name guesses null, and String.valueOf turns that into "null",
                // which matches no collection.
                if (String.valueOf(URLConnection.guessContentTypeFromName(f.getName())).startsWith(kind)) {
                    // _id is the 1-based index in the list, so a.png is 1 and b.png is 2.
                    // date_added is in seconds.
                    c.newRow().add("_id", i + 1).add("_data", f.getPath()).add("bucket_display_name", "Camera")
                            .add("date_added", f.lastModified() / 1000);
                }
            }
            return c;
        }

        /** A scan request (a file:// camera output handed to MediaStore) is answered with the file's own address. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, the answer is the file uri of arg under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded. The write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
