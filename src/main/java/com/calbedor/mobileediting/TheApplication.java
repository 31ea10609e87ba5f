/*
 * Starts the app process. It records itself as a static instance and context, then sets up the API
 * service, the image loader, contacts database access, the Baidu map SDK, a crash handler, the
 * upload service's HTTP stack and Bugly crash reporting. It also holds process-wide session state
 * that other code reads through its getters: the login flag, app name and version, sex, and the
 * contact lists. When contact loading ends, contactsUpdateOncomplet records the status, refreshes
 * the cached lists from ContactsDao and broadcasts the result.
 */
package com.calbedor.mobileediting;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Storage.ContactsDao;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import renvovik.core.CCPAppManager;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.OkHttpClient;

public class TheApplication extends Application {

    private boolean isLogin = false; // 判断是否登陆
    private String rid;
    private String appNameVersion;
    private ContactsDao contactsDao;
    private List<String> les;
    private List<Contacts> contactses;
    private int contactsComplet = 0; //0 未完成 1 成功 2 失败
    /**
     * This is the action of the broadcast sent by contactsUpdateOncomplet, and receivers read the
     * status from the int extra "status".
     */
    public static final String CONTACTSUPDATECOMPLET = "com.calbedor.contactscomplet";
    private String sex;
    private List<Contacts> mContactsesForSerch;

    /**
     * This returns null until onCreate has run, because mInstance is assigned only there.
     */
    public static TheApplication getInstance() {
        return mInstance;
    }

    private static TheApplication mInstance;

    @Override
    public void onCreate() {
        // Both statics are set before super.onCreate and before every initializer below, so code
        // run by those initializers can already call getInstance or getAppInstance.
        context = this;
        mInstance = this;
        super.onCreate();
        APIService.init(getApplicationContext());
        initImageLoader();
        contactsDao = new ContactsDao(this, 4);

        appNameVersion = getVersion();

        // 初始化百度地图SDK
        SDKInitializer.initialize(this);

        // The new handler is constructed with the previous default handler as its second argument,
        // then replaces it as the default for all threads.
        Thread.setDefaultUncaughtExceptionHandler(new LocalFileUncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));

        // The upload namespace is set to the application id before any upload can start.
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
        // A connection may take up to 60 seconds to open, while each read or write may wait up to
        // 300 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();

        UploadService.HTTP_STACK = new OkHttpStack(client);


        // 用于提交异常log到服务器上
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 联系人读取完毕后调用此方法  成功为1，失败为2，并发送广播通知
     */
    public void contactsUpdateOncomplet(boolean b) {
        // Success or failure changes only the status value. The lists are reloaded from
        // ContactsDao and the broadcast is sent in both cases.
        if (b) {
            contactsComplet = 1;
        } else {
            contactsComplet = 2;
        }
        // After onCreate, getInstance() is this same object, so these calls set this instance's
        // own fields.
        getInstance().setContactses(this.contactsDao.findAll());
        getInstance().setLes(this.contactsDao.getLevel(1, getResources().getString(R.string.zhebao)));
        Intent intent = new Intent();
        //把返回数据存入Intent
        intent.putExtra("status", contactsComplet);
        //设置Intent的Action属性
        intent.setAction(CONTACTSUPDATECOMPLET);
        sendBroadcast(intent);
    }

    public int getContactsComplet() {
        return contactsComplet;
    }

    public void setContactsComplet(int contactsComplet) {
        this.contactsComplet = contactsComplet;
    }

    public String getRid() {
        return rid;
    }


    public String getAppNameVersion() {
        return appNameVersion;
    }

    public void setAppNameVersion(String appNameVersion) {
        this.appNameVersion = appNameVersion;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }


    public List<String> getLes() {
        return les;
    }

    public void setLes(List<String> les) {
        this.les = les;
    }

    public List<Contacts> getContactses() {
        return contactses;
    }

    public void setContactses(List<Contacts> contactses) {
        this.contactses = contactses;
    }


    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    /**
     * 初始化图片加载工具
     */
    private void initImageLoader() {
        // StorageUtils chooses the cache directory, and cached images go under its
        // ECSDK_Demo/image subpath.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "ECSDK_Demo/image");

        // ImageLoader单例配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(1) // 设置线程数
                .threadPriority(Thread.NORM_PRIORITY - 2) // 设置当前线程的优先级
                .memoryCache(new WeakMemoryCache()) // 可以通过自己的内存缓存实现
                .diskCacheFileNameGenerator(CCPAppManager.md5FileNameGenerator)
                // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir, null, CCPAppManager.md5FileNameGenerator)) // 用md5对缓存文件命名
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 图片下载显示选项
                .build();

        ImageLoader.getInstance().init(config);

    }

    //全局的Context
    private static Context context;

    public static Context getAppInstance() {
        return context;
    }


    // 获取版本号
    public String getVersion() {
        // The result is app_name, then a slash, then versionName. For example, with an app name of
        // Editor and versionName 1.0.7 it returns Editor/1.0.7. If the package lookup throws, only
        // the app name is returned.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            return this.getString(R.string.app_name) + "/" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return this.getString(R.string.app_name);
        }
    }

    public List<Contacts> getContactsesForSerch() {
        return mContactsesForSerch;
    }

    public void setContactsesForSerch(List<Contacts> mContactsesForSerch) {
        this.mContactsesForSerch = mContactsesForSerch;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, which comes before onCreate, so onCreate's
        // initializers can load classes held in secondary dex files.
        MultiDex.install(this);
    }
}
