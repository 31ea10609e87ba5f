// Stand-in for the JPush Android client's cn.jpush.android.api.JPushInterface (not served). There is no push channel:
// setAliasAndTags records the alias and tags and reports success (0) to its callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** Intent extra holding the custom JSON of an opened notification. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String sAlias;
    private static Set<String> sTags;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static String getAlias() { return sAlias; }

    public static Set<String> getTags() { return sTags; }
}
