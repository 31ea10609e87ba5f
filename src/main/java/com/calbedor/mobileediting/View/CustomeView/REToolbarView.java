/*
 * A horizontally scrolling row of text buttons for the rich-text editor. addButton builds each
 * button with an optional command string stored as its tag and an optional fixed id. onClick first
 * offers the view to the OnPreClickListener; if the listener does not consume it, a non-null tag
 * is passed to RichEditor.execCommand. The media buttons have no tag, so they do nothing unless
 * the host handles them. insertLocalImage uploads local files through ImageUploadDialog and, once
 * the uploads complete, inserts an <img> in the editor for each successful upload.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.RichEditor;
import com.calbedor.mobileediting.View.Dialog.ImageUploadDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文稿编辑器工具栏：格式按钮（撤销、重做、加粗、斜体、下划线、标题、列表）交给关联的 {@link RichEditor} 执行；
 * 媒体按钮（拍照、插图、附件、附图、音频、视频，id 为 R.id.retoolbar_*）由宿主在 {@link OnPreClickListener} 中处理。
 */
public class REToolbarView extends LinearLayout implements View.OnClickListener {

    /** 工具栏项被点击时先交给宿主，返回 true 表示宿主已处理，工具栏不再执行该项的默认动作 */
    public interface OnPreClickListener {
        boolean onPreClick(View preClickView);
    }

    /**
     * Null until setRichEditor is called; while it is null, formatting clicks and image inserts
     * are dropped without notice.
     */
    private RichEditor mRichEditor;
    private OnPreClickListener mOnPreClickListener;
    private LinearLayout mButtonBar;

    public REToolbarView(Context context) {
        this(context, null);
    }

    public REToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The buttons sit in an inner LinearLayout inside a HorizontalScrollView, so the row can
        // be wider than the screen.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(HORIZONTAL);
        scrollView.addView(mButtonBar);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The order of these calls is the left-to-right order of the buttons.
        addButton("↶", "undo", NO_ID);
        addButton("↷", "redo", NO_ID);
        addButton(styled("B", new StyleSpan(Typeface.BOLD)), "bold", NO_ID);
        addButton(styled("I", new StyleSpan(Typeface.ITALIC)), "italic", NO_ID);
        addButton(styled("U", new UnderlineSpan()), "underline", NO_ID);
        addButton("H", "heading", NO_ID);
        addButton("•≡", "insertUnorderedList", NO_ID);
        addButton("1≡", "insertOrderedList", NO_ID);
        // Media buttons get no command tag, only a resource id the host can match in onPreClick.
        addButton("拍照", null, R.id.retoolbar_capture);
        addButton("插图", null, R.id.retoolbar_image);
        addButton("附件", null, R.id.retoolbar_attachment);
        addButton("附图", null, R.id.retoolbar_attach_image);
        addButton("音频", null, R.id.retoolbar_attach_audio);
        addButton("视频", null, R.id.retoolbar_attach_video);
    }

    public void setRichEditor(RichEditor richEditor) {
        mRichEditor = richEditor;
    }

    public void setOnPreClickListener(OnPreClickListener listener) {
        mOnPreClickListener = listener;
    }

    /**
     * 上传本地图片，再按原顺序在编辑器光标处插入上传后的 &lt;img&gt;（上传失败的图片不插入，取消上传则不插入）。
     */
    public void insertLocalImage(final ArrayList<String> paths) {
        // A null or empty path list opens no dialog.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ImageUploadDialog dialog = ImageUploadDialog.newInstance(paths);
        dialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(Map<String, ImageUploadEntity> resMap, List<String> failedList) {
                // Passes the original paths so images are inserted in the order they were chosen,
                // not the order in which the uploads finished.
                insertImages(paths, resMap);
            }

            // Canceling inserts nothing, even for images that had already uploaded.
            @Override
            public void onCanceled(Map<String, ImageUploadEntity> resMap, List<String> failedList) {
            }
        });
        // Not cancelable by back or by an outside touch, so only the dialog's own controls can end
        // it.
        dialog.setCancelable(false);
        // The cast requires the view's context to be a FragmentActivity; any other context type
        // throws ClassCastException here.
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ImageUploadDialog.TAG);
    }

    private void insertImages(List<String> paths, Map<String, ImageUploadEntity> resMap) {
        if (mRichEditor == null || resMap == null) {
            return;
        }
        StringBuilder html = new StringBuilder();
        for (String path : paths) {
            // Paths missing from the map, or whose entry has an empty src, are skipped.
            ImageUploadEntity entity = resMap.get(path);
            if (entity != null && !TextUtils.isEmpty(entity.getSrc())) {
                // The src is HTML-escaped so quotes or ampersands in it cannot break the
                // attribute; each image is followed by a line break.
                html.append("<img src=\"").append(TextUtils.htmlEncode(entity.getSrc())).append("\"><br>");
            }
        }
        // All images go in through one insertHtml call, and nothing is inserted when every upload
        // failed.
        if (html.length() > 0) {
            mRichEditor.insertHtml(html.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnPreClickListener != null && mOnPreClickListener.onPreClick(v)) {
            return;
        }
        Object command = v.getTag();
        if (command != null && mRichEditor != null) {
            mRichEditor.execCommand((String) command, null);
        }
    }

    private void addButton(CharSequence text, String command, int id) {
        TextView button = new TextView(getContext());
        // Formatting buttons keep no id; only the media buttons carry ids the host can match.
        if (id != NO_ID) {
            button.setId(id);
        }
        button.setTag(command);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // 12dp of padding, converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground so taps show the platform's pressed
        // feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        button.setBackgroundResource(outValue.resourceId);
        button.setOnClickListener(this);
        mButtonBar.addView(button);
    }

    private static CharSequence styled(String text, Object span) {
        SpannableString s = new SpannableString(text);
        // The span covers the whole one-letter label, so the button previews its own style; for
        // example, B is drawn in bold.
        s.setSpan(span, 0, text.length(), 0);
        return s;
    }
}
