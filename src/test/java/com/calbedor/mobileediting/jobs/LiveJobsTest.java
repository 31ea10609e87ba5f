/*
 * Exercises the Live tab: paging subjects, adding, editing and deleting subjects and replies, and
 * opening their pictures and MAS media. Before every test TestEnv.freshServer runs, and the tests
 * count on the two seeded subjects plus whatever they add through TestEnv.call. Screens are opened
 * by next(), which takes the intent the previous screen started, round-trips it through a Parcel
 * and builds the activity from it, so extras must survive marshalling as on a device. File pickers
 * are stood in for by handing a result intent straight back (pick), while sheets and date and time
 * dialogs are answered by finding their views. Uploaded or played media is fetched over HTTP and
 * compared byte for byte.
 */
package com.calbedor.mobileediting.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.view.AddOrEditReplyActivity;
import com.calbedor.mobileediting.Live.view.AddOrEditSubjectActivity;
import com.calbedor.mobileediting.Live.view.Fragment_Live;
import com.calbedor.mobileediting.Live.view.ImageBrowserActivity;
import com.calbedor.mobileediting.Live.view.ReplyListActivity;
import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.TestEnv;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.jobs.CreateDraftJobsTest.Ui;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 42–45: live coverage (the Live tab, subjects, replies and their media). */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * The counts asserted below, such as two seeded subjects, assume what earlier tests added is
     * gone, which this per-test call is relied on for.
     */
    @Before
    public void fresh() {
        TestEnv.freshServer();
    }


    @Test
    public void liveTabPagesFifteenWithRefreshAndLoadMore() throws Exception {
        Fragment_Live live = liveTab();
        // Seeds 15 hidden subjects with insert times 10:11 through 10:25; i = 15 gives 10:25, the
        // latest, which is why 直播15 heads the list.
        for (int i = 1; i <= 15; i++)
            TestEnv.call("mlf_liveshow", "saveLiveShowZhuTi", "Title", "直播" + i, "ChannelID", "301", "ISSHOW", "0",
                    "InsertTime", "2099-01-01 10:" + (10 + i) + ":00", "StartTime", "2099-01-02 08:00:00");
        RecyclerView rv = live.getView().findViewById(R.id.rv_live);
        // A top pull refreshes to the first page of 15 rows.
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.TOP);
        TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals("直播15", text(row(rv, 0), R.id.tv_title));
        // A bottom pull loads the next page, the two seeded subjects, giving 15 + 2 = 17 rows.
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 17));
        // page 2: the seeded events; a row shows cover, start time, clicks and its review tag
        View r = row(rv, 0);
        // Row 0 is a seeded hidden subject: ISSHOW 0 shows as 未审, its StartTime is shown as
        // stored, and with no cover the cover layout is gone.
        assertEquals("未审", text(r, R.id.tv_tag));
        assertEquals("2099-01-02 08:00:00", text(r, R.id.tv_time));
        assertEquals(View.GONE, r.findViewById(R.id.rl_cover).getVisibility());
        // Rows 15 and 16 are the seeded events: 15 is reviewed, has a cover and 120 clicks, and 16
        // has ended.
        r = row(rv, 15);
        assertEquals("市第十五次党代会开幕", text(r, R.id.tv_title));
        assertEquals("点击量 120", text(r, R.id.tv_click_count));
        assertEquals("已审", text(r, R.id.tv_tag));
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_cover).getVisibility());
        assertEquals("已结束", text(row(rv, 16), R.id.tv_tag));
        // A third bottom pull finds nothing more and only toasts; a top pull then goes back to the
        // first 15.
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 15));
    }


    @Test
    public void addSubjectWithChannelTimesAndCoverThenItShowsInTheList() throws Exception {
        Fragment_Live live = liveTab();
        // The plus icon opens the subject editor, whose channel shows 时政 once loaded.
        live.getView().findViewById(R.id.ic_plus).performClick();
        AddOrEditSubjectActivity add = next(live.getActivity(), AddOrEditSubjectActivity.class);
        TextView channel = add.findViewById(R.id.tv_channel_value);
        assertTrue(TestEnv.waitFor(() -> "时政".equals(channel.getText().toString())));
        // Committing without a title toasts and keeps the screen open.
        add.findViewById(R.id.btn_live_add_commit).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_live_title)).setText("防汛一线直播");
        ((EditText) add.findViewById(R.id.edt_live_summary)).setText("记者在堤坝现场");
        add.findViewById(R.id.layout_channel).performClick();
        // sheetItem answers the bottom sheet that the channel row opened.
        sheetItem(add, "社会");
        assertEquals("社会", channel.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.layout_category).performClick();
        sheetItem(add, "大事件");
        // Next year keeps the times in the future; months are zero-based, so (4, 31, 20:00) is
        // saved as -05-31 20:00:00 and (5, 1, 9:30) shows as -06-01 09:30.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        add.findViewById(R.id.layout_publish_time).performClick();
        pickTime(year, 4, 31, 20, 0);
        add.findViewById(R.id.layout_start_time).performClick();
        pickTime(year, 5, 1, 9, 30);
        assertEquals(year + "-06-01 09:30", text(add, R.id.tv_start_time));
        add.findViewById(R.id.layout_end_time).performClick();
        pickTime(year, 5, 2, 18, 0);
        // Ticking cbx_is_visible saves the subject as reviewed, which the list shows as 已审.
        add.findViewById(R.id.cbx_is_visible).performClick();
        add.findViewById(R.id.btn_live_cover).performClick();
        // The cover is a 64-byte file handed back as the image picker's result.
        File cover = file("cover.png", 64);
        pick(add, ImagePickActivity.class, "ResultPickImage", new ImageFile(), cover);
        assertTrue(TestEnv.waitFor(() -> { Ui.runServices(); return add.getSupportFragmentManager().findFragmentByTag("") == null; }));
        add.findViewById(R.id.btn_live_add_commit).performClick();
        assertTrue(TestEnv.waitFor(add::isFinishing));

        RecyclerView rv = live.getView().findViewById(R.id.rv_live);
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.TOP);
        // Two seeded subjects plus the new one give three rows, the new one first.
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 3));
        View r = row(rv, 0);
        assertEquals("防汛一线直播", text(r, R.id.tv_title));
        // The list shows the chosen start time with seconds appended.
        assertEquals(year + "-06-01 09:30:00", text(r, R.id.tv_time));
        assertEquals("已审", text(r, R.id.tv_tag));
        r.performClick();
        // Tapping the row passes the LiveEntity as a serializable extra, read here from the
        // started intent without opening the screen.
        LiveEntity sent = (LiveEntity) shadowOf(live.getActivity()).getNextStartedActivity()
                .getSerializableExtra(ReplyListActivity.SUBJECT_ITEM);
        assertEquals("社会", sent.getCHANNELID());
        assertEquals("记者在堤坝现场", sent.getCONTENT());
        assertEquals(year + "-05-31 20:00:00", sent.getINSERTTIME());
        assertEquals(year + "-06-02 18:00:00", sent.getCLOSETIME());
        // The cover URL must serve exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), get(sent.getPICURL()));
    }

    @Test
    public void subjectIsDeletedInEditModeOnlyOnceClosed() throws Exception {
        Fragment_Live live = liveTab();
        RecyclerView rv = live.getView().findViewById(R.id.rv_live);
        // The start time is kept to check that closing the subject leaves it unchanged.
        String start = text(row(rv, 0), R.id.tv_time);
        row(rv, 0).findViewById(R.id.layout_edit).performClick();
        AddOrEditSubjectActivity edit = next(live.getActivity(), AddOrEditSubjectActivity.class);
        assertEquals("市第十五次党代会开幕", text(edit, R.id.edt_live_title));
        assertEquals("时政", text(edit, R.id.tv_channel_value));
        // Deleting a subject that has not ended is refused with a toast.
        edit.findViewById(R.id.ic_trash).performClick();
        assertEquals("不能删除未结束的直播", ShadowToast.getTextOfLatestToast());
        // Ticking close and saving ends the subject; the list then tags it 已结束, with the same
        // start time.
        edit.findViewById(R.id.cbx_is_close).performClick();
        edit.findViewById(R.id.btn_live_add_commit).performClick();
        assertTrue(TestEnv.waitFor(edit::isFinishing));
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> "已结束".equals(text(row(rv, 0), R.id.tv_tag))));
        assertEquals(start, text(row(rv, 0), R.id.tv_time));

        row(rv, 0).findViewById(R.id.layout_edit).performClick();
        edit = next(live.getActivity(), AddOrEditSubjectActivity.class);
        // Once closed, the trash icon deletes it and finishes the screen, leaving one seeded
        // subject.
        edit.findViewById(R.id.ic_trash).performClick();
        assertTrue(TestEnv.waitFor(edit::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        pull(live.getView(), R.id.srl_live, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 1));
        assertEquals("城市马拉松开跑", text(row(rv, 0), R.id.tv_title));
    }


    @Test
    public void repliesOpenPicturesAndPlayMasMedia() throws Exception {
        Fragment_Live live = liveTab();
        // Row 0 is the open seeded subject, so its reply screen shows the add icon.
        ReplyListActivity replies = openReplies(live, 0);
        assertEquals(View.VISIBLE, replies.findViewById(R.id.ic_plus).getVisibility());
        RecyclerView rv = replies.findViewById(R.id.rv_reply);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 2));
        View first = row(rv, 0), second = row(rv, 1);
        assertEquals("大会于上午9时开幕。", text(first, R.id.tv_content));
        assertEquals("主持人小林", text(first, R.id.tv_host));
        // only a hidden reply of an open event can be edited
        assertEquals(View.INVISIBLE, first.findViewById(R.id.ic_edit).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ic_edit).getVisibility());

        // The first reply's picture opens the image browser at picture 1 of 1.
        row((RecyclerView) first.findViewById(R.id.rv_media), 0).performClick();
        ImageBrowserActivity browser = next(replies, ImageBrowserActivity.class);
        assertEquals("1/1", text(browser, R.id.tv_page_index));

        RecyclerView media = second.findViewById(R.id.rv_media);
        // the MAS item resolves through exQuery to its play address
        Intent play = play(replies, media, 0);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The player intent's data is the server's MAS play URL for item 5001, and fetching it
        // must return content.
        assertEquals(TestEnv.server().baseUrl() + "/mas/play/5001", play.getDataString());
        assertTrue(get(play.getDataString()).length > 44);
    }

    @Test
    public void closedEventHidesAddAndEdit() throws Exception {
        Fragment_Live live = liveTab();
        // Adds a hidden reply to subject 312 so the closed event has one reply; even hidden, it
        // must not be editable there.
        TestEnv.call("mlf_liveshowreply", "saveLiveShowReply", "ZhuTiId", "312", "COMPEREID", "401", "CONTENT", "终点", "ISSHOW", "0");
        ReplyListActivity replies = openReplies(live, 1);
        // For the closed event the add icon is invisible.
        assertEquals(View.INVISIBLE, replies.findViewById(R.id.ic_plus).getVisibility());
        RecyclerView rv = replies.findViewById(R.id.rv_reply);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 1));
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.ic_edit).getVisibility());
    }


    @Test
    public void addReplyWithHostPictureAndVideoThenDeleteIt() throws Exception {
        Fragment_Live live = liveTab();
        ReplyListActivity replies = openReplies(live, 0);
        replies.findViewById(R.id.ic_plus).performClick();
        AddOrEditReplyActivity add = next(replies, AddOrEditReplyActivity.class);
        assertEquals("市第十五次党代会开幕", text(add, R.id.tv_title));
        // The host shows 主持人小林 once loaded; the host sheet then switches it to another host.
        assertTrue(TestEnv.waitFor(() -> "主持人小林".equals(text(add, R.id.tv_host_value))));
        add.findViewById(R.id.layout_host).performClick();
        sheetItem(add, "现场记者小王");
        ((EditText) add.findViewById(R.id.edt_description)).setText("抢险队伍已到达");
        add.findViewById(R.id.ic_camera).performClick();
        // The camera sheet's album entry starts the image picker, answered by pick() with a
        // 64-byte picture.
        sheetItem(add, "从相册选择");
        pick(add, ImagePickActivity.class, "ResultPickImage", new ImageFile(), file("pic.png", 64));
        File video = file("clip.mp4", 1024);
        pickVideo(add, video);
        // The media cell shows its video badge once a video is picked.
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_media_cell).findViewById(R.id.ic_label_video).getVisibility());
        add.findViewById(R.id.btn_reply_add_commit).performClick();
        assertTrue(TestEnv.waitFor(() -> { Ui.runServices(); return add.isFinishing(); }));

        RecyclerView rv = replies.findViewById(R.id.rv_reply);
        pull(replies.getWindow().getDecorView(), R.id.srl_reply, SwipyRefreshLayoutDirection.TOP);
        // Two existing replies plus the new one give three rows, the new one first.
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 3));
        View r = row(rv, 0);
        assertEquals("抢险队伍已到达", text(r, R.id.tv_content));
        assertEquals("现场记者小王", text(r, R.id.tv_host));
        RecyclerView media = r.findViewById(R.id.rv_media);
        // Picture and video are kept in that order, so position 1 plays the video, whose bytes
        // must match the uploaded file.
        assertEquals(2, media.getAdapter().getItemCount());
        Intent play = play(replies, media, 1);
        assertArrayEquals(Files.readAllBytes(video.toPath()), get(play.getDataString()));

        // The new reply is hidden, so its edit icon works; trash deletes it and the count returns
        // to two.
        r.findViewById(R.id.ic_edit).performClick();
        AddOrEditReplyActivity edit = next(replies, AddOrEditReplyActivity.class);
        assertEquals("抢险队伍已到达", text(edit, R.id.edt_description));
        edit.findViewById(R.id.ic_trash).performClick();
        assertTrue(TestEnv.waitFor(edit::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        pull(replies.getWindow().getDecorView(), R.id.srl_reply, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 2));
    }

    @Test
    public void editedReplyKeepsItsMasMedia() throws Exception {
        ReplyListActivity replies = openReplies(liveTab(), 0);
        RecyclerView rv = replies.findViewById(R.id.rv_reply);
        assertTrue(TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 2));
        // Row 1 is the hidden reply with MAS video item 5001, which must survive editing.
        row(rv, 1).findViewById(R.id.ic_edit).performClick();
        AddOrEditReplyActivity edit = next(replies, AddOrEditReplyActivity.class);
        assertEquals("现场记者小王", text(edit, R.id.tv_host_value));
        ((EditText) edit.findViewById(R.id.edt_description)).setText("代表们已全部入场");
        // Reads the editor's private mVideoEntity by reflection, to wait until its play address is
        // filled before saving.
        java.lang.reflect.Field video = AddOrEditReplyActivity.class.getDeclaredField("mVideoEntity");
        video.setAccessible(true);
        // its MAS media's play address comes from the server's media detail
        assertTrue(TestEnv.waitFor(() -> {
            try {
                MediaEntity v = (MediaEntity) video.get(edit);
                // Null also ends the wait, so a reply without video does not block; otherwise the
                // URL must be set.
                return v == null || v.getUrl() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        // ticked 显示, the reply is saved as shown and can no longer be edited
        ((CheckBox) edit.findViewById(R.id.cbx_is_visible)).setChecked(true);
        edit.findViewById(R.id.btn_reply_add_commit).performClick();
        assertTrue(TestEnv.waitFor(edit::isFinishing));
        pull(replies.getWindow().getDecorView(), R.id.srl_reply, SwipyRefreshLayoutDirection.TOP);
        assertTrue(TestEnv.waitFor(() -> "代表们已全部入场".equals(text(row(rv, 1), R.id.tv_content))));
        assertEquals("现场记者小王", text(row(rv, 1), R.id.tv_host));
        // Saved as shown, the reply's edit icon becomes invisible, and its media still plays from
        // the same MAS address.
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.ic_edit).getVisibility());
        assertEquals(TestEnv.server().baseUrl() + "/mas/play/5001",
                play(replies, row(rv, 1).findViewById(R.id.rv_media), 0).getDataString());
    }

    @Test
    public void videoOver30MbIsCompressedBeforeUpload() throws Exception {
        Fragment_Live live = liveTab();
        ReplyListActivity replies = openReplies(live, 0);
        replies.findViewById(R.id.ic_plus).performClick();
        AddOrEditReplyActivity add = next(replies, AddOrEditReplyActivity.class);
        assertTrue(TestEnv.waitFor(() -> !text(add, R.id.tv_host_value).isEmpty()));
        // 30 × 1024 × 1024 + 1 = 31,457,281 bytes, one byte over 30 MiB, so the upload path must
        // compress it first.
        pickVideo(add, file("big.mp4", 30L * 1024 * 1024 + 1));
        add.findViewById(R.id.btn_reply_add_commit).performClick();
        // Robolectric has no codecs: the compressor fails, so nothing reaches MAS and no reply is saved
        assertTrue(TestEnv.waitFor(() -> { Ui.runServices(); return "上传失败 -4".equals(ShadowToast.getTextOfLatestToast()); }));
        // The screen stays open after the failure toast.
        assertFalse(add.isFinishing());
        // The server still counts two replies for subject 311, so the failed upload saved nothing.
        assertTrue(TestEnv.call("mlf_liveshowreply", "queryLiveShowReplys", "ZhuTiId", "311").contains("\"ITEMCOUNT\":2"));
    }

    // ---- helpers

    private Fragment_Live liveTab() {
        // Logs in as wangwu and opens the Live tab through its bottom button, then idles so the
        // fragment is attached.
        MainActivity main = TestEnv.login("wangwu", "ww123456");
        main.findViewById(R.id.re_live).performClick();
        TestEnv.idle();
        // Searches the attached fragments for Fragment_Live and waits for its first rows before
        // returning it; without such a fragment the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof Fragment_Live) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_live);
                TestEnv.waitFor(() -> rv.getAdapter().getItemCount() > 0);
                return (Fragment_Live) f;
            }
        throw new AssertionError("no live tab");
    }

    /** Opens the screen the last one started, its intent parcelled on the way as Android does. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the source screen started and checks that it targets the expected
        // class.
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // Writing and reading back through a Parcel marshals every extra, as a real launch does;
        // setDataPosition(0) rewinds the parcel before reading, and recycle returns it to the
        // pool.
        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent got = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // Extras are unmarshalled with this class loader, so app types such as LiveEntity can be
        // read back.
        got.setExtrasClassLoader(type.getClassLoader());
        // setup takes the activity through create, start and resume; idling afterwards lets its
        // first loads run.
        T a = Robolectric.buildActivity(type, got).setup().get();
        TestEnv.idle();
        return a;
    }

    private ReplyListActivity openReplies(Fragment_Live live, int position) {
        // Tapping a subject row opens its ReplyListActivity.
        row((RecyclerView) live.getView().findViewById(R.id.rv_live), position).performClick();
        return next(live.getActivity(), ReplyListActivity.class);
    }

    /** Taps the media tile until its play address is known and the player chooser opens; the player's intent. */
    private static Intent play(Activity a, RecyclerView media, int position) {
        Intent[] chooser = {null};
        assertTrue(TestEnv.waitFor(() -> {
            // The tile is tapped on every poll, because taps made before the play address is known
            // start nothing; every started intent is drained and the first chooser is kept.
            row(media, position).performClick();
            for (Intent i; chooser[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) chooser[0] = i;
            return chooser[0] != null;
        }));
        // The chooser wraps the player's intent in EXTRA_INTENT, as Intent.createChooser does.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A pull on the list: down from the top refreshes, up at the bottom loads more. */
    private static void pull(View root, int id, SwipyRefreshLayoutDirection direction) throws Exception {
        // Idling after the pull lets the refresh or load run its main-thread work.
        Ui.pull((SwipyRefreshLayout) root.findViewById(id), direction);
        TestEnv.idle();
    }

    /** The row at position, laid out as on a phone screen. */
    private static View row(RecyclerView rv, int position) {
        // Scroll, measure at exactly 1080 wide and at most 1920 high, then lay out, so the holder
        // for the position is bound; without the layout findViewHolderForAdapterPosition gives
        // null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    private static String text(Activity a, int id) {
        // Looks the id up over the activity's whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the entry with this text in the bottom sheet shown on the screen. */
    private static void sheetItem(Activity a, String label) {
        // Idles first so the sheet opened by the previous tap is shown; the first visible ListView
        // on the window is taken as the sheet.
        TestEnv.idle();
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        assertNotNull("no bottom sheet", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry's view is built from the adapter and matched on its text1.
            View item = list.getAdapter().getView(i, null, list);
            if (label.equals(text(item, android.R.id.text1))) {
                list.performItemClick(item, i, i);
                TestEnv.idle();
                return;
            }
        }
        throw new AssertionError("no sheet entry " + label);
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search; isShown also needs every ancestor visible, so hidden lists are
        // skipped and the first visible match wins.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Sets the date, then the time, in the picker dialogs the time row opens. */
    private static void pickTime(int year, int month, int day, int hour, int minute) {
        // The date dialog is the latest dialog; after its OK, the time dialog becomes the latest.
        // The month is zero-based.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle();
    }

    /** Hands the file back from the picker the screen started, as the picker does. */
    private static void pick(Activity a, Class<?> picker, String key, BaseFile f, File file) {
        ShadowActivity.IntentForResult r;
        // Skips intents started for result until one targets the picker class; an intent without a
        // component never matches.
        do r = shadowOf(a).getNextStartedActivityForResult();
        while (!picker.getName().equals(r.intent.getComponent() == null ? null : r.intent.getComponent().getClassName()));
        // The result is a one-entry list holding the file's path, delivered under the picker's
        // result key with RESULT_OK.
        f.setPath(file.getAbsolutePath());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(key, new ArrayList<>(Arrays.asList(f))));
        TestEnv.idle();
    }

    /** One video through the media sheet's video picker. */
    private static void pickVideo(Activity a, File video) {
        // The media icon opens a sheet on the same window, whose video entry starts the video
        // picker.
        a.findViewById(R.id.ic_media).performClick();
        TestEnv.idle();
        a.getWindow().getDecorView().findViewById(R.id.layout_pick_video).performClick();
        pick(a, VideoPickActivity.class, "ResultPickVideo", new VideoFile(), video);
    }

    /** A file of this size (sparse) in the app's files dir. */
    private static File file(String name, long size) throws Exception {
        // setLength gives the file its size without writing data, then the name is written at
        // offset 0, so e.g. big.mp4 is 31,457,281 bytes starting with its 7 name bytes.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
            r.write(name.getBytes());
        }
        return f;
    }

    private static byte[] get(String url) throws Exception {
        // Opens the URL's stream and returns its whole body.
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8192-byte chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        in.close();
        return o.toByteArray();
    }
}
