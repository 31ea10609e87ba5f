/*
 * Content moves both ways through JavaScript. Java calls run scripts on the page's RE object;
 * scripts issued before onPageFinished are queued and run there in order. Edits in the page call
 * the AndroidRE bridge, which refreshes mHtml. The page records the last selection inside the
 * editor, so exec and insertHtml can restore it after a toolbar tap has moved focus, and they sync
 * the HTML back afterwards.
 */
package com.calbedor.mobileediting.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.mobileediting.Constants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文稿正文编辑器：在 WebView 中载入一个 contenteditable 页面，格式命令交给 document.execCommand。
 * 正文 HTML 在 Java 侧保留一份：setHtml 时写入，网页内容每次变化时经 JavascriptInterface 回传，
 * 所以 {@link #getHtml()} 可同步取得当前内容。
 */
public class RichEditor extends WebView {
    /**
     * In the page, sync reports innerHTML and turns a lone <br> into an empty string.
     * selectionchange keeps the last range inside the editor. heading switches formatBlock to <p>
     * when the current block is h plus one digit and to <h3> otherwise.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;height:100%}"
            + "#editor{min-height:100%;outline:0;word-wrap:break-word;font-size:16px;box-sizing:border-box}"
            + "#editor:empty:before{content:attr(placeholder);color:#999}"
            + "img{max-width:100%;height:auto}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var ed=document.getElementById('editor'),range=null;"
            + "function sync(){var h=ed.innerHTML;if(h=='<br>')h='';AndroidRE.onChange(h);}"
            + "ed.addEventListener('input',sync);"
            + "document.addEventListener('selectionchange',function(){var s=getSelection();"
            + "if(s.rangeCount&&ed.contains(s.anchorNode))range=s.getRangeAt(0);});"
            + "function restore(){ed.focus();if(range){var s=getSelection();s.removeAllRanges();s.addRange(range);}}"
            + "var RE={setHtml:function(h){ed.innerHTML=h;},"
            + "setPlaceholder:function(t){ed.setAttribute('placeholder',t);},"
            + "setPadding:function(l,t,r,b){ed.style.padding=t+'px '+r+'px '+b+'px '+l+'px';},"
            + "exec:function(c,v){restore();if(c=='heading'){"
            + "c='formatBlock';v=/^h\\d$/i.test(document.queryCommandValue('formatBlock'))?'<p>':'<h3>';}"
            + "document.execCommand(c,false,v);sync();},"
            + "insertHtml:function(h){restore();document.execCommand('insertHTML',false,h);sync();}};"
            + "</script></body></html>";

    /**
     * volatile because the bridge writes it on a WebView background thread while getHtml reads it
     * elsewhere.
     */
    private volatile String mHtml = "";
    /**
     * Until this is true, exec queues scripts instead of running them.
     */
    private boolean mLoaded = false;
    private final List<String> mPendingScripts = new ArrayList<>();

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "AndroidRE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoaded = true;
                for (String script : mPendingScripts) {
                    evaluateJavascript(script, null);
                }
                mPendingScripts.clear();
            }
        });
        // With Constants.SERVER as the base URL, relative paths in inserted HTML, such as image
        // src values, resolve against the server.
        loadDataWithBaseURL(Constants.SERVER, PAGE, "text/html", "utf-8", null);
    }

    /** 当前正文 HTML */
    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        // Set at once so that getHtml returns the new text before the page has loaded; RE.setHtml
        // does not call sync.
        mHtml = html == null ? "" : html;
        // JSONObject.quote escapes quotes, backslashes and line breaks, so the result is a valid
        // JavaScript string literal.
        exec("RE.setHtml(" + JSONObject.quote(mHtml) + ")");
    }

    /** 正文为空时显示的提示文字 */
    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    /** WebView 的内边距不作用于网页内容，这里同时设为编辑区的内边距 */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        exec("RE.setPadding(" + left + "," + top + "," + right + "," + bottom + ")");
    }

    /**
     * 对当前选区执行 document.execCommand（如 bold、italic、underline、insertUnorderedList、undo），
     * "heading" 在标题与正文段落之间切换。
     */
    public void execCommand(String command, String value) {
        // A null value reaches the page as JavaScript null, which suits commands such as bold that
        // take no argument.
        exec("RE.exec(" + JSONObject.quote(command) + "," + (value == null ? "null" : JSONObject.quote(value)) + ")");
    }

    /** 在光标处插入 HTML 片段 */
    public void insertHtml(String html) {
        exec("RE.insertHtml(" + JSONObject.quote(html) + ")");
    }

    private void exec(String script) {
        // 父类构造期间（字段尚未初始化）也可能调用 setPadding
        if (mPendingScripts == null) {
            return;
        }
        // Example: setPlaceholder called right after construction is queued and runs once the page
        // finishes, in call order.
        if (mLoaded) {
            evaluateJavascript(script, null);
        } else {
            mPendingScripts.add(script);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void onChange(String html) {
            // Called from the page's sync on every input and after each exec or insertHtml,
            // replacing the Java copy with the page's current HTML.
            mHtml = html;
        }
    }
}
