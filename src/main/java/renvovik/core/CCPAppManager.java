/*
 * Opens the chat screen for a person or a group. It uses one intent that carries the session id,
 * display name and sex as extras.
 */
package renvovik.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import renvovik.ui.ECChattingActivity;

/**
 * IM公共入口
 */
public class CCPAppManager {
    /**
     * 图片缓存文件名：对地址取md5
     */
    public static final FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    /**
     * 打开群组会话
     */
    public static void startChattingAction(Context context, String groupId, String groupName) {
        // Group chats put a null sex extra on the intent.
        startChattingAction(context, groupId, groupName, null);
    }

    /**
     * 打开会话
     *
     * @param sessionId 对方帐号或群组id
     * @param name      对方姓名或群组名称
     * @param sex       对方性别，群组为 null
     */
    public static void startChattingAction(Context context, String sessionId, String name, String sex) {
        Intent intent = new Intent(context, ECChattingActivity.class);
        intent.putExtra(ECChattingActivity.RECIPIENTS, sessionId);
        intent.putExtra(ECChattingActivity.CONTACT_USER, name);
        intent.putExtra(ECChattingActivity.CONTACT_SEX, sex);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task; an Activity context keeps the chat in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
