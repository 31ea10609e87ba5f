/*
 * Syncs contacts on the IntentService worker thread. update() turns each asynchronous API call
 * into a blocking step: the callbacks fill a one-element array and count down a latch, and the
 * worker waits on that latch with a timeout. The steps run strictly in order (version check,
 * download, database rewrite), and the stored version is only updated after the rows have been
 * replaced.
 */
package com.calbedor.mobileediting.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIJsonStringRequestListener;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ContactVersion;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.Storage.SharedPreferencesUtil;
import com.calbedor.mobileediting.TheApplication;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 通讯录同步：服务器通讯录版本与本地保存的不同时，重新下载同事列表写入数据库并保存新版本，
 * 结束后调用 TheApplication.contactsUpdateOncomplet 通知各界面。
 * 接口回调在主线程，本服务的工作线程等待回调，数据库操作在工作线程进行。
 */
public class ContactUpdateIntentService extends IntentService {

    private static final String TAG = "ContactUpdateService";
    // 等待接口回调的上限（会话过期时回调不会到来）
    private static final long WAIT_SECONDS = 90;

    public ContactUpdateIntentService() {
        super("ContactUpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean ok = false;
        try {
            ok = update();
        } catch (Exception e) {
            Log.e(TAG, "update contacts failed", e);
        }
        // Reached after success, failure or any caught Exception, so listeners hear back with
        // false whenever the sync did not finish.
        TheApplication.getInstance().contactsUpdateOncomplet(ok);
    }

    private boolean update() throws Exception {
        // 1. 服务器通讯录版本
        final CountDownLatch versionLatch = new CountDownLatch(1);
        final ContactVersion[] version = new ContactVersion[1];
        if (!APIService.getContactsVersion(new APIRequestListener<ContactVersion>() {
            @Override
            public void onSuccessful(ContactVersion result) {
                version[0] = result;
                versionLatch.countDown();
            }

            @Override
            public void onError(int requestType, Exception e) {
                versionLatch.countDown();
            }
        })) return false;
        // The boolean from await is ignored. On a timeout version[0] is still null, so the next
        // check returns false. Values written in the callback are visible here because countDown
        // happens-before a successful await.
        versionLatch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        if (version[0] == null || version[0].getVersion() == null) return false;
        // Surrounding whitespace is trimmed, so " 12\n" becomes 12. A non-numeric string throws
        // NumberFormatException, which onHandleIntent catches and reports as a failure.
        int serverVersion = Integer.parseInt(version[0].getVersion().trim());
        if (serverVersion == SharedPreferencesUtil.getContactVersion(this)) return true;

        // 2. 版本变化：下载同事列表
        final CountDownLatch contactsLatch = new CountDownLatch(1);
        final String[] body = new String[1];
        if (!APIService.getContacts(new APIJsonStringRequestListener() {
            @Override
            public void onSuccessful(String result) {
                body[0] = result;
                contactsLatch.countDown();
            }

            @Override
            public void onError(int requestType, Exception e) {
                contactsLatch.countDown();
            }
        })) return false;
        // Same timeout rule: an unanswered or failed request leaves body[0] null.
        contactsLatch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        if (body[0] == null) return false;
        List<Contacts> contacts = JSON.parseArray(body[0], Contacts.class);
        if (contacts == null) return false;

        // 3. 写入数据库并保存新版本
        ContactsDao dao = TheApplication.getInstance().getContactsDao();
        dao.removeAll();
        dao.add(contacts);
        // The version is saved only after removeAll and add return. If either throws, the stored
        // version still differs from the server's, and the next run downloads again.
        SharedPreferencesUtil.setContactVersion(this, serverVersion);
        return true;
    }
}
