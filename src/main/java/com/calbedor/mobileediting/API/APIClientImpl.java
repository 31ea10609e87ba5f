/*
 * Client for the app's server API. Most methods build a form map holding a server method name
 * ("methodname"), a service id ("serviceid") and the session token ("data"). They send it through
 * the shared HttpClient. When the reply text arrives, they turn it into entities, usually with
 * fastjson and in two bigdata paths with org.json, and pass the result to the caller's
 * APIRequestListener. Login state lives in mLoginInfo: the constructor restores it from the
 * "LoginInfo" shared preferences and sets the session cookie, login replaces and persists it, and
 * logout clears both. Most requests read mLoginInfo.mToken directly, so a login or a restored
 * session must exist before they are called. Empty replies usually become onError(0, …), parse
 * failures onError(0 or 1, …), and the bigdata paths post their results to the main thread through
 * a Handler.
 */
package com.calbedor.mobileediting.API;

import com.calbedor.mobileediting.Constants;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.AppVersionEntity;
import com.calbedor.mobileediting.Entity.ContactsInfo;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.FgdAuthorEntity;
import com.calbedor.mobileediting.Entity.GroupEntity;
import com.calbedor.mobileediting.Entity.IWOModalVisibilityEntity;
import com.calbedor.mobileediting.Entity.LoginEntity;
import com.calbedor.mobileediting.Entity.MetaCategoryEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.RightResourceEntity;
import com.calbedor.mobileediting.Entity.ShareRangeEntity;
import com.calbedor.mobileediting.Entity.ShareTemplateEntity;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.Handler;
import android.os.Looper;
import com.calbedor.mobileediting.Entity.ContactVersion;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.HandlerPathEntity;
import com.calbedor.mobileediting.Entity.ShareReturnEntity;
import org.json.JSONObject;
import android.os.AsyncTask;
import com.calbedor.mobileediting.Entity.AppClassificationEntity;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.WebsitePagerEntity;
import com.calbedor.mobileediting.Entity.WeiboPagerEntity;
import com.calbedor.mobileediting.Entity.WeixinPagerEntity;
import java.util.ArrayList;
import renvovik.utils.TextUtil;
import android.content.SharedPreferences;
import android.net.Uri;
import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.Entity.GPSConfigEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.Entity.ReviewInfoEntity;
import java.net.MalformedURLException;
import com.calbedor.mobileediting.Entity.DaYangCommentDataEntity;
import com.calbedor.mobileediting.Entity.MaterialEntity;
import com.calbedor.mobileediting.Entity.RemindInformationBriefEntity;
import com.calbedor.mobileediting.Entity.RemindInformationDetailEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskDetailEntity;
import com.calbedor.mobileediting.Entity.RemindUniversalEntity;
import com.calbedor.mobileediting.Entity.BigDataDraftPager;
import com.calbedor.mobileediting.Entity.DraftLockEntity;
import com.calbedor.mobileediting.Entity.MyTakeCategoryEntity;
import com.calbedor.mobileediting.Entity.OperSetEntity;
import com.calbedor.mobileediting.Entity.OriginalDraftCategoryEntity;
import com.calbedor.mobileediting.Entity.RecruceModalsCategoryEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import java.lang.reflect.Type;
import org.json.JSONArray;
import com.calbedor.mobileediting.Entity.DealOpinionEntity;
import com.calbedor.mobileediting.Entity.HandPersonEntity;
import com.calbedor.mobileediting.upgrade.UpgradeInfo;

/**
 * Implements APIClient. Each request method returns whatever HttpClient's requestPost or
 * requestGet returns, meaning whether the request was submitted, while the actual result arrives
 * later through the listener callbacks.
 */
public class APIClientImpl implements  APIClient {
    /**
     * Tag for the Log.d calls in the login, logout, user info and version methods.
     */
    public final static String TAG = APIClientImpl.class.getCanonicalName();
    /**
     * Context kept for the SharedPreferences reads and writes in saveLoginInfo, getSavedLoginInfo
     * and clearSavedLoginInfo.
     */
    private Context mContext = null;
    /**
     * Shared HttpClient obtained with getInstance(context). It sends every request, holds the
     * session cookie set after login, and cancels requests by tag ("login", "ESSearch").
     */
    private HttpClient mHttpClient = null;

    /**
     * Current session. It is null until the constructor restores a saved one or login succeeds,
     * and it is null again after logout. Most methods read mLoginInfo.mToken without a null check,
     * so they need a live session.
     */
    private LoginInfo mLoginInfo = null;
    /**
     * Base URL used by the earlier methods. The later methods concatenate Constants.SERVER
     * directly, which is the same value.
     */
    public final static String API_SERVER = Constants.SERVER;
    /**
     * Timeout passed to the first group of requests. Later methods pass the literal 60000 or 60 *
     * 1000, which equal it; getContacts passes 25000.
     */
    private final static int API_TIMEOUT = 60000;

    public final static String APP_KEY = "mas01";
    /**
     * Same value as API_SERVER. The MAS upload methods below build their URL from Constants.SERVER
     * and their own path string rather than from these constants.
     */
    public final static String MASAPI_SERVER = Constants.SERVER;
    public final static String MASPRO = "/mas/service/masJobSubmit?appKey=mas01";

    /**
     * Path of the login POST, joined to API_SERVER in login().
     */
    private final static String API_URI_LOGIN = "/wcm/security/applogin";
    /**
     * Path of the logout GET, joined to API_SERVER in logout().
     */
    private final static String API_URI_LOGOUT = "/wcm/security/logout";

    /**
     * Despite its name, this is the general endpoint that most service calls post to. Later
     * methods write the same "/wcm/mlfappcenter.do" path inline.
     */
    public final static String API_URI_GET_USER_INFO = "/wcm/mlfappcenter.do";

    private final static String API_URI_PC_CENTER = "/wcm/mlfcenter.do";
    private final static String API_URI_IMAGE_CENTER = "/wcm/imgappcenter.do";
    /**
     * Holds the same path as API_URI_IMAGE_CENTER. getComposePageImageUrl writes that path inline.
     */
    private final static String API_URI_IMAGE_CENTER_2 = "/wcm/imgappcenter.do";

    private final static String API_URI_BIGDATA = "/wcm/bigdata.do";

    /**
     * The same path that getUploadServerUrl returns.
     */
    private final static String API_URI_FILE_UPLOAD = "/wcm/openapi/uploadImage";


    /**
     * The shared-preferences file name. saveLoginInfo, getSavedLoginInfo and clearSavedLoginInfo
     * write the same "LoginInfo" literal.
     */
    private final static String LOGIN_SP_NAME = "LoginInfo";
    /**
     * Form key for the user name in login(). It equals LoginInfo.KEY_USERNAME, which is also the
     * key the name is stored under.
     */
    private final static String LOGIN_USER_NAME = "UserName";
    /**
     * Form key for the password in login(). The stored copy under the same key is removed in
     * saveLoginInfo.
     */
    private final static String LOGIN_PASSWORD = "Password";
    private final static String LOGIN_EXPIRE_TIME = "ExpireTime";
    private final static String LOGIN_SESSION_ID = "SessionId";
    private final static String LOGIN_TOKEN = "Token";



    /**
     * In-memory session record. Its KEY_ constants are the preference keys used by saveLoginInfo
     * and getSavedLoginInfo. mPassword is set only by login(): saveLoginInfo removes the stored
     * password, so a session restored at startup carries a null password.
     */
    private class LoginInfo {
        
        public static final String KEY_USERNAME = "UserName";
        public static final String KEY_PASSWORD = "Password";
        public static final String KEY_EXPIRETIME = "ExpireTime";
        public static final String KEY_SESSIONID = "SessionId";
        public static final String KEY_TOKEN = "Token";
        
        public LoginInfo() {
        }
        
        String mUserName;
        String mPassword;
        /**
         * Taken from LoginEntity.getExpireTime(). In this class it is only saved and restored;
         * nothing here compares it with the clock.
         */
        long mExpireTime;
        /**
         * Session id. It is given to HttpClient.setCookie after login and on restore, so later
         * requests carry the session.
         */
        String mSessionId;
        /**
         * Token that almost every request sends under the "data" key. getToken returns it, or ""
         * when there is no session.
         */
        String mToken;
    }

    APIClientImpl(Context context)
    {
        // The context is stored before getSavedLoginInfo runs, because that method reads
        // preferences through mContext.
        mContext = context;
        mHttpClient = HttpClient.getInstance(context);
        //从配置文件读取已经存在的登录信息
        mLoginInfo = getSavedLoginInfo();
        // Only a restored session sets the cookie. With no saved login the HttpClient keeps
        // whatever cookie it already had until login() or logout() changes it.
        if (mLoginInfo != null){
            //设置Cookie用于后续Http请求
            mHttpClient.setCookie(mLoginInfo.mSessionId);
        }
    }

    /***
     * 获取当前应用会话
     * @return 返回当前应用会话，如果未登录，则返回空
     */
    @Override
    public String getToken(){
        // Returns "" rather than null when logged out, so callers can test with TextUtils.isEmpty.
        if (mLoginInfo != null){
            return mLoginInfo.mToken;
        }else {
            return "";
        }
    }
    /***
     * 登录接口
     * @param userName 用户名
     * @param password 密码
     * @param listener 登录回调监听器
     * @return 如果正常提交请求，返回true，否则返回false
     */
    @Override
    public boolean login(final String userName, final String password,
                         final APIRequestListener listener){
        // Cancels any request still tagged "login" before starting a new one, so at most one login
        // is in flight. The same tag is passed as the last argument of requestPost below.
        mHttpClient.cancelRequest("login");
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // The form keys come from the LOGIN_ constants, so the user name and password go out as
        // "UserName" and "Password".
        params.put(LOGIN_USER_NAME, userName);
        params.put(LOGIN_PASSWORD, password);
        // The log line shows the URL and the user name; the password is not logged.
        Log.d(TAG, "login()" + "[ url: " + API_SERVER + API_URI_LOGIN + " " + LOGIN_USER_NAME + ": " + userName +
                " ]");
        return mHttpClient.requestPost(API_SERVER + API_URI_LOGIN, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                // The parsed entity goes to onSuccessful whether or not its code
                                // is 1, so the caller must check getCode(). A code other than 1
                                // leaves the previous mLoginInfo, the preferences and the cookie
                                // untouched.
                                LoginEntity loginEntity = JSON.parseObject(result, LoginEntity.class);
                                //如果登录返回码为1
                                if (loginEntity != null && loginEntity.getCode() == 1){
                                    //保存并记录登录信息
                                    mLoginInfo = new LoginInfo();
                                    // A fresh LoginInfo replaces the old one completely. The typed
                                    // password is kept only in memory, because saveLoginInfo drops
                                    // it from storage.
                                    mLoginInfo.mUserName = userName;
                                    mLoginInfo.mPassword = password;
                                    mLoginInfo.mExpireTime = loginEntity.getExpireTime();
                                    mLoginInfo.mSessionId = loginEntity.getSessionId();
                                    mLoginInfo.mToken = loginEntity.getToken();
                                    // State is persisted first and the cookie set after, so a
                                    // session that survives a restart matches the one used for the
                                    // current requests.
                                    saveLoginInfo(mLoginInfo);
                                    mHttpClient.setCookie(mLoginInfo.mSessionId);
                                }
                                //回调登录结果
                                if (listener != null) listener.onSuccessful(loginEntity);
                            }else{
                                // An empty reply counts as failure. The HttpClient's error is
                                // passed through, and on an empty reply it may or may not be set.
                                if (listener != null)listener.onError(0, error);
                            }
                        }catch (Exception ex){
                            // Catches any parse failure or exception raised while saving, and
                            // reports it with code 0.
                            if (listener != null)listener.onError(0, ex);
                        }
                    }
                }, "login");
    }


    /***
     * 退出登录
     * @param listener 退出登录回调监听器
     * @return 如果正常提交请求，返回true，否则返回false
     */
    @Override
    public boolean logout(final APIRequestListener listener){

        // Logout is a plain GET with no parameters; the session travels in the cookie set earlier.
        Log.d(TAG, "logout()" + "[ url: " + API_SERVER + API_URI_LOGOUT + " ]");
        //退出登录
        return mHttpClient.requestGet(API_SERVER + API_URI_LOGOUT, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        //清除本地登录信息和Session Id
                        clearSavedLoginInfo();
                        // Local state is cleared before the listener check and whatever the server
                        // answered, so the device is logged out even when the request fails or no
                        // listener is given.
                        mLoginInfo = null;
                        mHttpClient.setCookie(null);
                        //回调退出结果
                        if (listener == null) return;
                        // A non-empty reply counts as success and reports null; the reply body
                        // itself is not passed on.
                        if (!TextUtils.isEmpty(result)){
                            listener.onSuccessful(null);
                        }else{
                            listener.onError(0, error);
                        }

                    }
                });
    }

    /***
     * 获取当前登录用户组列表；
     *
     * @param listener 获取回调监听器
     * @return true/false
     */
    @Override
    public boolean queryLoginGroups(final APIRequestListener listener){
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Lists the groups of the logged-in user. The token is read without a null check, so this
        // needs a session.
        params.put("methodname", "queryGroups");
        params.put("serviceid", "mlf_extuser");
        params.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                // Parses the reply as a JSON array of GroupEntity.
                                listener.onSuccessful(JSON.parseArray(result,GroupEntity.class));
                            }else{
                                listener.onError(0, error);
                            }
                        }
                        catch (JSONException ex){
                            listener.onError(0,ex);
                        }
                        catch (Exception ex){
                            // Exceptions other than fastjson's JSONException are only printed, and
                            // the listener gets no callback.
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /***
     * 设置指定Group为当前登录用户的初始用户组；
     *
     * @param groupId
     * @param groupPath
     * @param listener 获取回调监听器
     * @return true/false
     */
    @Override
    public boolean initGroupForLoginUser(String groupId, String groupPath,final APIRequestListener listener){
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Makes the given group the user's initial group; GroupId and GroupPath are passed through
        // unchanged.
        params.put("methodname", "initGroupForLoginUser");
        params.put("serviceid", "mlf_extuser");
        params.put("data", mLoginInfo.mToken);
        params.put("GroupId", groupId);
        params.put("GroupPath", groupPath);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                // The reply is not parsed. Success means the lowercased text
                                // contains "true" anywhere, so "TRUE" and "{\"ok\":true}" both
                                // give true, while "false" or "1" give false.
                                Boolean isSuccess = result.toLowerCase().contains("true");
                                listener.onSuccessful(isSuccess);
                            }else{
                                listener.onError(0, error);
                            }
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /***
     * 获取登录用户信息
     * @param listener 获取回调监听器
     * @return 如果正常提交请求，返回true，否则返回false
     */
    @Override
    public boolean getUserInfo(final APIRequestListener listener){
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Fetches the current user's profile through the getCurrUserInfo method of mlf_extuser.
        params.put("methodname", "getCurrUserInfo");
        params.put("serviceid", "mlf_extuser");
        params.put("data", mLoginInfo.mToken);

        Log.d(TAG, "getUserInfo: " + "url: " + API_SERVER + API_URI_GET_USER_INFO);

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                // Parses the reply as one UserInfoEntity object. Any parse
                                // exception goes to onError(0, ex) below.
                                UserInfoEntity userInfoEntity = JSON.parseObject(result, UserInfoEntity.class);
                                listener.onSuccessful(userInfoEntity);
                            }else{
                                listener.onError(0, error);
                            }
                        }catch (Exception ex){
                            listener.onError(0, ex);
                        }
                    }
                });
    }

    /***
     * 保存用户头像
     * @param userHead 用户头像
     * @param listener 获取回调监听器
     * @return 如果正常提交请求，返回true，否则返回false
     */
    @Override
    public boolean saveUserHeader(String userHead,final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Sends the head image value under "UserHead"; the reply is read as a ReportEntity.
        params.put("methodname", "saveUserHead");
        params.put("serviceid", "mlf_extuser");
        params.put("data", mLoginInfo.mToken);
        params.put("UserHead", userHead);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                ReportEntity reportEntity = JSON.parseObject(result, ReportEntity.class);
                                listener.onSuccessful(reportEntity);
                            }else{
                                listener.onError(0, error);
                            }
                        }
                        catch (JSONException ex){
                            listener.onError(0,ex);
                        }
                        catch (Exception ex){
                            listener.onError(0,ex);
                        }
                    }
                });
    }

    /***
     * 查询用户表信息
     * @param listener 获取回调监听器
     * @return 如果正常提交请求，返回true，否则返回false
     */
    @Override
    public boolean findUserInfo(final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Asks mlf_extuser for the findUserInfo data.
        params.put("methodname", "findUserInfo");
        params.put("serviceid", "mlf_extuser");
        params.put("data", mLoginInfo.mToken);

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                // The reply must be a JSON array; each element becomes an
                                // FgdAuthorEntity.
                                listener.onSuccessful(JSON.parseArray(result,FgdAuthorEntity.class));
                            }else{
                                listener.onError(0, error);
                            }
                        }
                        catch (JSONException ex){
                            listener.onError(0,ex);
                        }
                        catch (Exception ex){
                            listener.onError(0,ex);
                        }
                    }
                });
    }


    /***
     * 获取当前登录用户对指定类型文档的权限项
     * @param metaTypeName 类型名称
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getRightsByModal(String metaTypeName, final APIRequestListener listener){
        // With no session this returns false at once: no request is sent and the listener is never
        // called.
        if (mLoginInfo == null) return false;
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("methodname", "findMyOperRightByModal");
        params.put("serviceid", "mlf_metadataright");
        params.put("data", mLoginInfo.mToken);
        params.put("ModalName", metaTypeName);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                // The rights come back as a JSON array of RightItemEntity.
                                listener.onSuccessful(JSON.parseArray(result,RightItemEntity.class));
                            }else{
                                listener.onError(0, error);
                            }
                        }catch (Exception ex){
                            listener.onError(0, ex);
                        }
                    }
                });
    }

    /***
     * 获取当前登录用户在资源中的权限信息
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getRightsInResource(final APIRequestListener listener){
        // Like getRightsByModal, it returns false without sending anything when there is no
        // session.
        if (mLoginInfo == null) return false;
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("methodname", "hasTuiAndCheRight");
        params.put("serviceid", "mlf_releasesource");
        params.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(data)){
                                // The reply is one JSON object, read as a RightResourceEntity.
                                listener.onSuccessful(JSON.parseObject(data,RightResourceEntity.class));
                            }else{
                                listener.onError(0,error);
                            }
                        }catch (Exception ex){
                            listener.onError(0,ex);
                        }
                    }
                });
    }

    /***
     * 获取当前登录用户可见的管控信息包含的元数据
     * @param classifyName 归类名称
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean queryVisibleModals(String classifyName, final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Asks which modals of the given classification are visible. IsApp is always "true" here.
        params.put("methodname", "queryCanOperIWOModals");
        params.put("serviceid", "mlf_metadataright");
        params.put("data", mLoginInfo.mToken);
        params.put("Classify", classifyName);
        params.put("IsApp", "true");

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(data)){
                                // Parses one IWOModalVisibilityEntity. Non-JSON exceptions are
                                // only printed, and no callback follows.
                                listener.onSuccessful(JSON.parseObject(data,IWOModalVisibilityEntity.class));
                            }else{
                                listener.onError(0,error);
                            }

                        }catch (JSONException ex){
                            listener.onError(0,ex);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /***
     * 获取当前登录用户对指定类型的文档管控的操作权限；
     * @param metaTypeName 类型名称
     * @param strSiteId
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean queryPaperOperateRight(String metaTypeName, String strSiteId,
                                          final APIRequestListener listener){
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // SiteId is sent even when null; the server's handling of a missing site is not shown
        // here.
        params.put("methodname", "queryPaperOperRightOfModal");
        params.put("serviceid", "mlf_metadataright");
        params.put("data", mLoginInfo.mToken);
        params.put("ModalName", metaTypeName);
        params.put("SiteId", strSiteId);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(data)){
                                // The reply is an array of RightItemEntity, the same type
                                // getRightsByModal returns.
                                listener.onSuccessful(JSON.parseArray(data,RightItemEntity.class));
                            }else{
                                listener.onError(0,error);
                            }
                        }catch (JSONException ex){
                            listener.onError(0,ex);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /***
     * 查询当前登录用户的个人稿库
     * @param currPage 页码/第几页
     * @param pageSize 每页数量
     * @param docType 稿件类型
     * @param lastdays 最近天数筛选
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getPersonalDrafts(int currPage, int pageSize, int docType,int lastdays,
                                     final APIRequestListener listener) {
        // With no session this returns false without sending a request.
        if (mLoginInfo == null) return false;

        Map<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryPersonalRelease");
        params.put("serviceid", "mlf_releasesource");
        params.put("CurrPage",Integer.toString(currPage));
        params.put("PageSize",Integer.toString(pageSize));
        params.put("data", mLoginInfo.mToken);
        // Example: lastdays 7 sends OperTime "7D", and 0 sends "0D". Any negative value leaves the
        // filter out.
        if(lastdays>=0)
        {
            params.put("OperTime",Integer.toString(lastdays)+"D");
        }
        // DocType is sent only for positive values, so 0 or a negative value means no type filter.
        if(docType>0)
        {
            params.put("DocType", Integer.toString(docType));
        }
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(data)){
                                // Only the exact reply "[]" maps to onSuccessful(null), so the
                                // caller must handle a null page. Any other text is parsed as a
                                // pager object.
                                if(data.equals("[]"))//没有数据返回null
                                {
                                    listener.onSuccessful(null);
                                }
                                else
                                {
                                    // The anonymous TypeReference subclass keeps the generic
                                    // argument, so fastjson builds DraftEntity items instead of
                                    // untyped maps.
                                    listener.onSuccessful(JSON.parseObject(data,new TypeReference<PagerEntity<DraftEntity>>(){}.getType()));
                                }
                            }else{
                                listener.onError(0,error);
                            }

                        }catch (JSONException ex){
                            listener.onError(0,ex);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /***
     * 查询最近分发的稿件列表
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean queryPersonalRecentTransferredDoc(final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same server method and service as queryReceivedRecentTransferredDoc; the two
        // differ only in their error handling.
        params.put("methodname", "queryRecentTransferedDoc");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(data)){
                                listener.onSuccessful(JSON.parseArray(data,DraftEntity.class));
                            }else{
                                listener.onError(0,error);
                            }

                        }catch (JSONException ex){
                            listener.onError(0,ex);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }


    /***
     * 获取最新版本信息
     * @param id
     * @param token
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getLatestAppVersion(String id, String token,
                                       final APIRequestListener listener) {
        // Returns false without sending anything when either the id or the token is empty.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) return false;

        // The string assembled here is only written to the log. The GET below goes to
        // Constants.VERSION_URL.
        StringBuffer bufurl = new StringBuffer();
        bufurl.append("http://api.fir.im/apps/latest/");
        bufurl.append(id);
        bufurl.append("?api_token=");
        bufurl.append(token);
        Log.d(TAG, "getLatestAppVersion: " + bufurl.toString());

        // Uses requestGet, so no form parameters or token are sent.
        return mHttpClient.requestGet(Constants.VERSION_URL,
                API_TIMEOUT, new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        if (!TextUtils.isEmpty(result)) {
                            // There is no try block, so a fastjson failure here is thrown out of
                            // onCompletion instead of reaching onError.
                            listener.onSuccessful(JSON.parseObject(result,
                                    AppVersionEntity.class));
                        } else {
                            listener.onError(0,error);
                        }
                    }
                });
    }

    /***
     * 通讯录信息
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getContacts(final APIJsonStringRequestListener listener){
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Fetches the group tree for the contacts screen.
        params.put("methodname", "queryGroupTreeWithOutRight");
        params.put("serviceid", "mlf_yuncloud");
        params.put("data", mLoginInfo.mToken);

        Log.d(TAG, "getUserInfo: " + "url: " + API_SERVER + API_URI_GET_USER_INFO);

        // Uses a 25000 timeout instead of API_TIMEOUT.
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, 25000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        if(error==null)//请求出错时按网络中断回调
                        {
                            // The reply string is passed on raw and unparsed, so it may even be
                            // empty or null when the HttpClient reported no error.
                            listener.onSuccessful(result);
                        }
                        else
                        {
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                        }
                    }
                });
    }

    /***
     * 获取某个用户的具体信息
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getContactsInfo(String UserID,final APIRequestListener listener){
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Looks up one user by id, sent under the lowercase key "userId".
        params.put("methodname", "getUserDetail");
        params.put("serviceid", "mlf_yuncloud");
        params.put("data", mLoginInfo.mToken);
        params.put("userId", UserID);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result, ContactsInfo.class));
                            }else{
                                // Here an empty reply is reported as NetworkInterrupt rather than
                                // with the HttpClient's own error.
                                listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                            }
                        }catch (Exception ex){
                            // Every exception in parsing is reported as JsonParseFailed; the
                            // original exception is not kept.
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                        }
                    }
                });
    }



    /***
     * 获取特殊元数据类型
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean queryMetaCategorys(final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // The listener is used without a null check, so callers must pass one.
        params.put("methodname", "queryMetaCategorysOfIwo");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data", mLoginInfo.mToken);

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        // The branch depends on error, not on the reply text. An empty reply with
                        // no error is still parsed.
                        if(error==null){
                            List<MetaCategoryEntity> categorys=null;
                            try{
                                // If parsing throws, the early return below makes sure
                                // onSuccessful is not also called.
                                categorys = JSON.parseArray(data, MetaCategoryEntity.class);
                            }catch(Exception e){
                                listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                                return;
                            }
                            listener.onSuccessful(categorys);

                        }else {
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                        }
                    }
                });
    }

    /***
     * 获取系统分享范围
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getShareRange(final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Same structure as queryMetaCategorys. The listener is required, and failures are mapped
        // to JsonParseFailed or NetworkInterrupt.
        params.put("methodname", "getShareRange");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if(error==null){
                            List<ShareRangeEntity> range=null;
                            try{
                                range = JSON.parseArray(data, ShareRangeEntity.class);
                            }catch(Exception e){
                                listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                                return;
                            }
                            listener.onSuccessful(range);

                        }else {
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                        }
                    }
                });
    }

    /***
     * 获取系统分享模板
     * @param listener 获取回调监听器
     * @return 是否正常提交请求
     */
    @Override
    public boolean getShareTamplets(final APIRequestListener listener) {
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        // Same structure as getShareRange, but the reply is parsed as a list of
        // ShareTemplateEntity.
        params.put("methodname", "queryShareTemplates");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if(error==null){
                            List<ShareTemplateEntity> tampletes=null;
                            try{
                                tampletes = JSON.parseArray(data, ShareTemplateEntity.class);
                            }catch(Exception e){
                                listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                                return;
                            }
                            listener.onSuccessful(tampletes);

                        }else {
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                        }
                    }
                });
    }

    /**
     * The caller's map is changed in place: the methodname, serviceid and data keys are added to
     * it before it is sent.
     */
    @Override
    public boolean share(String methodName, HashMap<String, String> param, final APIRequestListener listener) {
        // Only "personalMyShare" and "receivedMyShare" set the methodname. Any other value sends
        // whatever methodname the map already held, or none at all.
        if (methodName.equals("personalMyShare")) {
            param.put("methodname", "personalMyShare");
        } else if (methodName.equals("receivedMyShare")) {
            param.put("methodname", "receivedMyShare");
        }
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        // The listener has no null check, so a listener is required.
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception error) {
                ShareReturnEntity entity = null;
                if (error == null) {
                    try {
                        // onSuccessful is called inside the try, so an exception thrown by the
                        // listener itself is also reported as JsonParseFailed.
                        entity = JSON.parseObject(response, ShareReturnEntity.class);
                        listener.onSuccessful(entity);
                    } catch (Exception e) {
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                    }
                } else {
                    listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                }
            }
        });
        return ok;
    }

    @Override
    public boolean getContactsVersion(final APIRequestListener listener) {
        // Returns a ContactVersion parsed from the reply. The listener is required.
        Map<String, String> param = new HashMap<String, String>();
        param.put("methodname", "getContactsVersion");
        param.put("serviceid", "mlf_yuncloud");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                ContactVersion obj = null;
                if (error == null) {
                    try {
                        obj = JSON.parseObject(response, ContactVersion.class);

                    } catch (Exception e) {
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                        return;
                    }

                    listener.onSuccessful(obj);
                } else {
                    listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                }
            }
        });

        return ok;
    }

    @Override
    public boolean queryTongYiGongGao(int currPage, int pageSize, int metaCategoryId, final APIRequestListener listener) {
        // Paged query. Page numbers and size are sent as decimal strings.
        Map<String, String> param = new HashMap<String, String>();
        param.put("methodname", "queryTongYiGongGao");
        param.put("serviceid", "mlf_releaseSource");
        param.put("CurrPage", Integer.toString(currPage));
        param.put("PageSize", Integer.toString(pageSize));
        // Integer concatenation with "" converts the id to text; for example 12 becomes "12".
        param.put("MetaCategoryId", metaCategoryId + "");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                PagerEntity<DraftEntity> obj = null;
                if (error == null) {
                    try {
                        // The whole reply is parsed as a PagerEntity<DraftEntity>. An empty reply
                        // with no error parses to null and is still passed to onSuccessful.
                        obj = JSON.parseObject(response, new TypeReference<PagerEntity<DraftEntity>>() {
                        }.getType());
                    } catch (Exception e) {
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                        return;
                    }

                    listener.onSuccessful(obj);
                } else {
                    listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getPersonalRecentTransferredDoc(String metaDataIds, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Sends the selected ids under MetaDataIds and reads the reply as a ReportEntity.
        param.put("methodname", "personalGetRecentTransferedDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("MetaDataIds", metaDataIds);
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                ReportEntity report = null;
                try {
                    if (!TextUtils.isEmpty(response)) {
                        report = JSON.parseObject(response, ReportEntity.class);
                        listener.onSuccessful(report);

                    } else {
                        // Here an empty reply is reported as JsonParseFailed, and an exception
                        // thrown while parsing as NetworkInterrupt.
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                    }
                } catch (Exception e) {
                    listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getReceivedDrafts(int currPage, int pageSize, int docType, int operTime, final APIRequestListener listener) {
        if (mLoginInfo == null)
            return false;

        // Same filter rules as getPersonalDrafts: "<n>D" for n >= 0 and DocType only when
        // positive. It also returns false without a session.
        Map<String, String> param = new HashMap<String, String>();
        param.put("methodname", "queryReceivedRelease");
        param.put("serviceid", "mlf_releasesource");
        param.put("CurrPage", Integer.toString(currPage));
        param.put("PageSize", Integer.toString(pageSize));
        param.put("data", mLoginInfo.mToken);
        if (operTime >= 0) {
            param.put("OperTime", Integer.toString(operTime) + "D");
        }

        if (docType > 0) {
            param.put("DocType", Integer.toString(docType));
        }

        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        // The exact reply "[]" gives onSuccessful(null) and returns early, so no
                        // parse is attempted.
                        if (response.equals("[]")) {
                            listener.onSuccessful(null);
                            return;
                        }

                        PagerEntity<DraftEntity> obj = JSON.parseObject(response, new TypeReference<PagerEntity<DraftEntity>>() {
                        }.getType());
                        listener.onSuccessful(obj);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean queryReceivedRecentTransferredDoc(final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Also used for the received list; it returns a flat list of DraftEntity, not a pager.
        param.put("methodname", "queryRecentTransferedDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        List<DraftEntity> docList = JSON.parseArray(response, DraftEntity.class);
                        listener.onSuccessful(docList);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (Exception e) {
                    listener.onError(0, e);
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getReceivedRecentTransferredDoc(String metaDataIds, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // The received-side counterpart of getPersonalRecentTransferredDoc, with a different
        // methodname and error handling that forwards the HttpClient error and the caught
        // exception.
        param.put("methodname", "receivedGetRecentTransferedDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("MetaDataIds", metaDataIds);
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        ReportEntity report = JSON.parseObject(response, ReportEntity.class);
                        listener.onSuccessful(report);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (Exception e) {
                    listener.onError(0, e);
                }
            }
        });

        return ok;
    }

    @Override
    public boolean queryDraftHandlerPathInReceived(String metaViewDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Asks for the editing flow's group path of one view record; tuigaoHandPerson sends the
        // same server method.
        param.put("methodname", "queryEditFlowGroupPath");
        param.put("serviceid", "mlf_appfgd");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaViewDataId", metaViewDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        List<HandlerPathEntity> handlerPath = JSON.parseArray(response, HandlerPathEntity.class);
                        listener.onSuccessful(handlerPath);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and the listener gets no callback.
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean rejectReceivedDraft(String chnlDocIds, String metaDataIds, int rejectionType,
                                       String userId, String opinion, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Sends the rejection to the server with the ids, the rejection type, the target user and
        // the opinion text.
        param.put("methodname", "receiveRejectionMetaDatas");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("ChnlDocIds", chnlDocIds);
        param.put("MetaDataIds", metaDataIds);
        // rejectionType goes out as a decimal string; its meaning is decided by the server.
        param.put("RejectionType", Integer.toString(rejectionType));
        param.put("UserId", userId);
        param.put("Opinion", opinion);

        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null) {
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(response)) {
                        ReportEntity report = JSON.parseObject(response, ReportEntity.class);
                        listener.onSuccessful(report);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    // A JSON failure is reported with code 1, which separates it from code 0 for
                    // an empty or failed request.
                    listener.onError(1, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean scrapReceivedRelease(String metaDataIds, String opinion, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Scraps received items by their metadata ids, with an opinion text.
        param.put("methodname", "scrapReceivedRelease");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataIds", metaDataIds);
        param.put("Opinion", opinion);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null) {
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(response)) {
                        ReportEntity report = JSON.parseObject(response, ReportEntity.class);
                        listener.onSuccessful(report);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(1, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean scrapPersonalDrafts(String chnlDocIds, String opinion, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // The personal variant sends ChnlDocIds rather than MetaDataIds.
        param.put("methodname", "scrapMyRelease");
        param.put("serviceid", "mlf_myrelease");
        param.put("ChnlDocIds", chnlDocIds);
        param.put("Opinion", opinion);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null) {
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(response)) {
                        ReportEntity report = JSON.parseObject(response, ReportEntity.class);
                        listener.onSuccessful(report);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(1, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getPersonalNewsDraftDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // This method sends the id under "METADATAID" in upper case, while the share and site
        // detail methods send "MetaDataId".
        param.put("methodname", "getNewsDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("METADATAID", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        // The full reply body is written to the debug log before parsing.
                        Log.d("getpersonaldraft", response);
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getPersonalPicsDraftDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // The same as getPersonalNewsDraftDetail except for the server method, and it does not log
        // the reply.
        param.put("methodname", "getPicsDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("METADATAID", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getNewsShareDocDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Share detail uses the "MetaDataId" key in mixed case.
        param.put("methodname", "getNewsShareDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {

                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getPicsShareDocDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Picture variant of getNewsShareDocDetail; only the methodname differs.
        param.put("methodname", "getPicsShareDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {

                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getSubscriptionDraftDetail(String guid, String indexName, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // The bigdata endpoint expects typeid and modelid in place of the usual methodname; the
        // token still goes in "data".
        param.put("typeid", "zyzx");
        param.put("modelid", "detailData");
        param.put("data", mLoginInfo.mToken);
        param.put("serviceid", "jtcpg");
        param.put("guid", guid);
        param.put("indexName", indexName);
        param.put("isDetail", "true");
        // The extra "formdata"="1" map goes to requestPostUseUrlConnection as its own argument,
        // separate from the parameters.
        Map<String, String> formparam = new HashMap<>();
        formparam.put("formdata", "1");

        // The result handling posts back to the main looper, so the listener runs on the UI
        // thread.
        boolean ok = mHttpClient.requestPostUseUrlConnection(Constants.SERVER + "/wcm/bigdata.do", formparam, param, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, final Exception error) {

                // Results are delivered on the main thread
                Handler handler = new Handler(Looper.getMainLooper());

                // The listener is used without a null check. An empty reply reports the HttpClient
                // error, or a new Exception when that error is null.
                if (TextUtils.isEmpty(response)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, error != null ? error : new Exception("response is empty"));
                        }
                    });
                    return;
                }

                try {
                    // Parses with org.json. getString, getJSONArray and getJSONObject throw
                    // org.json.JSONException when a key is missing or the array is empty, and that
                    // falls through to the generic error below.
                    JSONObject obj = new JSONObject(response);
                    if ("success".equals(obj.getString("result"))) {
                        // Only the first element of "content" is used; any further items are
                        // ignored.
                        JSONObject resultobj = obj.getJSONArray("content").getJSONObject(0);
                        final DraftDetailEntity draftDetailEntity = new DraftDetailEntity();
                        // The fields are copied by name: ZB_GUID to the metadata id, DOCTITLE to
                        // the title and CONTENT to the HTML content. optString gives "" for a
                        // missing field.
                        draftDetailEntity.setMetaDataId(resultobj.optString("ZB_GUID"));
                        draftDetailEntity.setTitle(resultobj.optString("DOCTITLE"));
                        draftDetailEntity.setHtlmContent(resultobj.optString("CONTENT"));

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccessful(draftDetailEntity);
                            }
                        });
                        return;
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

                // Reached when "result" is not "success" or parsing threw; it reports -1 with a
                // null exception.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(-1, null);
                    }
                });
            }
        });
        return ok;
    }

    @Override
    public boolean getIssuedPaperDraftDetail(String metaDataIds, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // The server takes a list of ids, but only one detail is given to the listener.
        param.put("methodname", "queryViewDatas");
        param.put("serviceid", "mlf_paper");
        param.put("data", mLoginInfo.mToken);
        param .put("MetaDataIds", metaDataIds);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        List<DraftDetailEntity> detail_list = JSON.parseArray(response, DraftDetailEntity.class);
                        // Passes the first element, or null for an empty or null list, so callers
                        // must handle null.
                        listener.onSuccessful(detail_list != null && !detail_list.isEmpty() ? detail_list.get(0) : null);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getIssuedSiteNewsDraftDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Website news detail, read from service mlf_website instead of mlf_myrelease.
        param.put("methodname", "getNewsDoc");
        param.put("serviceid", "mlf_website");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {

                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getIssuedSitePicsDraftDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Website picture detail; only the methodname differs from the news variant.
        param.put("methodname", "getPicsDoc");
        param.put("serviceid", "mlf_website");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {

                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    @Override
    public boolean getIssuedSiteLinkDraftDetail(String metaDataId, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        // Website link detail, parsed into the same DraftDetailEntity.
        param.put("methodname", "getLinkDoc");
        param.put("serviceid", "mlf_website");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {

                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        DraftDetailEntity detail = JSON.parseObject(response, DraftDetailEntity.class);
                        listener.onSuccessful(detail);
                    } else {
                        listener.onError(0, error);
                    }
                } catch (JSONException ex) {
                    listener.onError(0, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ok;
    }

    // 在后台线程中把 JSON 数组解析为指定类型的列表，解析失败时结果为 null
    private class JsonParseArrayTask<T> extends AsyncTask<String, Void, Object> {
        /**
         * Element class handed to fastjson, because the type parameter T is erased at run time.
         */
        private Class<T> mClass = null;

        public JsonParseArrayTask(Class<T> cls) {
            mClass = cls;
        }

        @Override
        protected Object doInBackground(String... params) {
            Object result = null;
            try {
                // Runs on the AsyncTask worker thread. Only params[0] is parsed, and a fastjson
                // JSONException leaves result null, which onPostExecute treats as failure.
                result = JSON.parseArray(params[0], mClass);
            } catch (JSONException e) {
            }
            return result;
        }
    }

    // 云端稿件查看
    @Override
    public boolean getIssuedSiteSpecialDraftDetail(String draftId, final APIRequestListener listener) {
        // Website special-topic detail, parsed like the other site detail methods.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "getSpecialDoc");
        params.put("serviceid", "mlf_website");
        params.put("data", mLoginInfo.mToken);
        params.put("MetaDataId", draftId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                DraftDetailEntity result = JSON.parseObject(response, DraftDetailEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(0, e1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    // 个人留存，草稿箱转发
    @Override
    public boolean personalDraftTransfer(String chnlDocIds, String userId, boolean isGointo, String opoinion, final APIRequestListener listener) {
        // Forwards personal drafts to a user. Opinion text and ids are sent as given.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "personalTransferMetaDatas");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", chnlDocIds);
        params.put("UserId", userId);
        // The boolean goes out as the literal string "true" or "false".
        if (isGointo)
            params.put("IsGointo", "true");
        else
            params.put("IsGointo", "false");
        params.put("Opinion", opoinion);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e1) {
                            // Any exception, including a JSON error, is only printed, and the
                            // listener is not called.
                            e1.printStackTrace();
                        }
                    }
                });
    }


    // 接收稿件转发
    @Override
    public boolean receivedDraftTransfer(String draftIds, String userID, final APIRequestListener listener) {
        // The draft ids go under "ChnlDocIds", the same key the personal transfer uses.
        HashMap<String, String> params = new HashMap<>();
        params.put("methodname", "receivedTransferMetaDatas");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", draftIds);
        params.put("UserId", userID);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60 * 1000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                ReportEntity ret = JSON.parseObject(result, ReportEntity.class);
                                listener.onSuccessful(ret);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    // 留存稿件投放
    @Override
    public boolean personalSubmitMedia(String chnlDocIds, String metaDataIds,
                                       String paperPubDate, String papers, String webs, String app,
                                       final APIRequestListener listener) {
        // Submits personal drafts to one kind of target.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "personalSubmitMedia");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", chnlDocIds);
        params.put("MetaDataIds", metaDataIds);
        // Only one target kind is sent. Papers (with its pub date) wins if present, then Webs, and
        // otherwise App, even when app is empty.
        if (!TextUtils.isEmpty(papers)) {
            params.put("Papers", papers);
            params.put("PaperPubDate", paperPubDate);
        } else if (!TextUtils.isEmpty(webs)) {
            params.put("Webs", webs);
        } else {
            params.put("App", app);
        }

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(1, e1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    // 接收稿件投放
    @Override
    public boolean receivedSubmitMedia(String draftId, String metaDataIds,
                                       String paperPubDate, String papers, String webs, String app,
                                       final APIRequestListener listener) {
        // The received counterpart of personalSubmitMedia; draftId is sent as ChnlDocIds.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "receivedSubmitMedia");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", draftId);
        params.put("MetaDataIds", metaDataIds);
        // Same precedence as personalSubmitMedia: Papers first, then Webs (checked with
        // TextUtil.isEmpty here), then App.
        if (!TextUtils.isEmpty(papers)) {
            params.put("Papers", papers);
            params.put("PaperPubDate", paperPubDate);
        } else if (!TextUtil.isEmpty(webs)) {
            params.put("Webs", webs);
        } else {
            params.put("App", app);
        }

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(1, e1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryWebsiteByMediaType(final int type, final APIRequestListener listener) {
        // MediaType is both sent to the server and kept final so the callback can pick the result
        // class.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryWebSitesByMediaType");
        params.put("serviceid", "mlf_mediasite");
        params.put("data", mLoginInfo.mToken);
        params.put("MediaType", Integer.toString(type));

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                // Types 1, 2 and any value other than 4 or 5 are parsed as
                                // WebsitePagerEntity. Type 4 uses WeixinPagerEntity and type 5
                                // uses WeiboPagerEntity.
                                if (type == 1) {
                                    WebsitePagerEntity websites = JSON.parseObject(response, WebsitePagerEntity.class);
                                    listener.onSuccessful(websites);
                                } else if (type == 2) {
                                    WebsitePagerEntity websites = JSON.parseObject(response, WebsitePagerEntity.class);
                                    listener.onSuccessful(websites);
                                } else if (type == 4) {
                                    WeixinPagerEntity weibos = JSON.parseObject(response, WeixinPagerEntity.class);
                                    listener.onSuccessful(weibos);
                                } else if (type == 5) {
                                    WeiboPagerEntity weibos = JSON.parseObject(response, WeiboPagerEntity.class);
                                    listener.onSuccessful(weibos);
                                } else { // type == 3 加其他情况的处理
                                    WebsitePagerEntity websites = JSON.parseObject(response, WebsitePagerEntity.class);
                                    listener.onSuccessful(websites);
                                }
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryDieciInPaper(String paperId, final APIRequestListener listener) {
        // Returns the DieCi list for a paper as SiteChannelEntity objects.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryDieCis");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                List<SiteChannelEntity> result = JSON.parseArray(response, SiteChannelEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryZhaoPaiBanMianInDieci(String paperId, String dieciId, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs both the paper and the DieCi id; the result is a list of SiteChannelEntity.
        params.put("methodname", "queryZhaoPaiBanMians");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);
        params.put("DieCiId", dieciId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                List<SiteChannelEntity> result = JSON.parseArray(response, SiteChannelEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryCaiBianBanMianInDieci(String paperId, String dieciId, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same request shape as queryZhaoPaiBanMianInDieci with a different server method.
        params.put("methodname", "queryCaiBianBanMians");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);
        params.put("DieCiId", dieciId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                List<SiteChannelEntity> result = JSON.parseArray(response, SiteChannelEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryClassificationInSite(int mediaType, String paperId, String siteId,
                                             final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // mediaType goes out as a decimal string next to the paper and site ids.
        params.put("methodname", "queryClassifyBySite");
        params.put("serviceid", "mlf_mediasite");
        params.put("data", mLoginInfo.mToken);
        params.put("MediaType", Integer.toString(mediaType));
        params.put("PaperId", paperId);
        params.put("SiteId", siteId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                // One SiteEntity object is expected here, not an array.
                                SiteEntity result = JSON.parseObject(response, SiteEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e1) {
                            listener.onError(0, e1);
                        }
                    }
                });
    }

    @Override
    public boolean queryClassificationInChannel(String channelId, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Asks for the classification of one channel and reads a single SiteChannelEntity.
        params.put("methodname", "queryClassifyByChnl");
        params.put("serviceid", "mlf_mediasite");
        params.put("data", mLoginInfo.mToken);
        params.put("ChannelId", channelId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                SiteChannelEntity result = JSON.parseObject(response, SiteChannelEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            // Exceptions other than JSONException are swallowed silently, with no
                            // callback and no log.
                            listener.onError(0, e1);
                        } catch (Exception e2) {
                        }
                    }
                });
    }

    @Override
    public boolean getColoumns(final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Lists app columns as AppClassificationEntity.
        params.put("methodname", "getColumns");
        params.put("serviceid", "mlf_appexchange");
        params.put("data", mLoginInfo.mToken);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                List<AppClassificationEntity> result = JSON.parseArray(response, AppClassificationEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(0, e1);
                        } catch (Exception e2) {
                        }
                    }
                });
    }

    @Override
    public boolean querySitesInShenQian(int currPage, int pageSize, String flowVersionTime, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Paged ShengQian query; flowVersionTime is forwarded unchanged.
        params.put("methodname", "queryDocumentsInShengQian");
        params.put("serviceid", "mlf_fusion");
        params.put("data", mLoginInfo.mToken);
        params.put("CurrPage", Integer.toString(currPage));
        params.put("PageSize", Integer.toString(pageSize));
        params.put("flowVersionTime", flowVersionTime);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                List<SiteEntity> result = JSON.parseArray(response, SiteEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(1, e1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    // 网站待审通过稿件
    @Override
    public boolean issuedToPublishInWebsite(String docId, String siteId, final APIRequestListener<ReportEntity> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The siteId argument is sent under ObjectIds, next to ChnlDocIds.
        params.put("methodname", "webDaiShenPublish");
        params.put("serviceid", "mlf_websiteoper");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", docId);
        params.put("ObjectIds", siteId);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryDraftOfSiteInShenQian(final int currPage, final int pageSize, final int mediaType, String siteId, String flowVersionTime, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // mediaType is not sent. It only decides how the reply is parsed in the callback.
        params.put("methodname", "queryDocumentsOfMediaInShengQian");
        params.put("serviceid", "mlf_fusion");
        params.put("data", mLoginInfo.mToken);
        params.put("SiteId", siteId);
        // The caller's flowVersionTime goes out under the key "OprTime".
        params.put("OprTime", flowVersionTime);
        params.put("CurrPage", Integer.toString(currPage));
        params.put("PageSize", Integer.toString(pageSize));

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                // An exact "[]" reply becomes an empty pager with default paging
                                // info and an empty list, never null.
                                if (TextUtils.equals(response, "[]")) {// 空数组时返回空的分页结果
                                    PagerEntity<DraftEntity> result = new PagerEntity<DraftEntity>();
                                    result.setPagerInfo(new PagerEntity.PagerInfoEntity());
                                    result.setDraftList(new ArrayList<DraftEntity>());
                                    listener.onSuccessful(result);
                                } else if (mediaType == 3) {
                                    // For mediaType 3 the reply is a bare array. It is parsed on
                                    // an AsyncTask, and onPostExecute delivers the result on the
                                    // main thread.
                                    new JsonParseArrayTask<ExtraDraftsEntity>(ExtraDraftsEntity.class) {

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            super.onPostExecute(result);
                                            // A null result means doInBackground caught a fastjson
                                            // JSONException. A new exception is reported, because
                                            // the original one was discarded.
                                            if (result == null) {
                                                listener.onError(0, new JSONException());
                                                return;
                                            }
                                            PagerEntity<ExtraDraftsEntity> entity = new PagerEntity<ExtraDraftsEntity>();
                                            @SuppressWarnings("unchecked")
                                            ArrayList<ExtraDraftsEntity> list = (ArrayList<ExtraDraftsEntity>) result;
                                            // The array carries no paging data, so paging info is
                                            // built from the list size. For example, 7 items give
                                            // PagerInfoEntity(1, 7, 1, 7).
                                            entity.setPagerInfo(new PagerEntity.PagerInfoEntity(
                                                    1, list.size(), 1, list.size()));
                                            entity.setDraftList(list);
                                            listener.onSuccessful(entity);
                                        }
                                    }.execute(response);

                                } else {//其他媒体
                                    // Other media types return a full pager object that parses
                                    // directly.
                                    PagerEntity<DraftEntity> result = JSON.parseObject(response, new TypeReference<PagerEntity<DraftEntity>>() {
                                    }.getType());
                                    listener.onSuccessful(result);
                                }
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(1, e1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    // 网站待审驳回稿件
    @Override
    public boolean rejectAuditDraftInWebsite(String docId, String objectIds, String siteId, String opinion, final APIRequestListener<ReportEntity> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The ids go under lowercase "metaDataIds", unlike most methods here, next to SiteId and
        // Opinion.
        params.put("methodname", "rejectionMetaDatas");
        params.put("serviceid", "mlf_websiteoper");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", docId);
        params.put("metaDataIds", objectIds);
        params.put("SiteId", siteId);
        params.put("Opinion", opinion);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    // 机关报待发通过稿件
    @Override
    public boolean issuedToPublishInPaper(String paperId, String docId, String zhaoPaiBanMian, String diciId, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The dieci id is sent under the key "Option", while the docs go under SrcDocIds.
        params.put("methodname", "doQianFa");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);
        params.put("SrcDocIds", docId);
        params.put("Option", diciId);
        // BanMianID is added only when a ZhaoPai page is given; otherwise the key is absent.
        if (!TextUtils.isEmpty(zhaoPaiBanMian)) {
            params.put("BanMianID", zhaoPaiBanMian);
        }

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e1) {
                            listener.onError(0, e1);
                        }
                    }
                });
    }

    // 机关报待发驳回稿件
    @Override
    public boolean rejectDraftInPaper(String docId, String opinion, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The opinion text is sent under "Option", and the ids under lowercase "srcDocIds".
        params.put("methodname", "doCheGao");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("srcDocIds", docId);
        params.put("Option", opinion);

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                ReportEntity result = JSON.parseObject(response, ReportEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException e1) {
                            listener.onError(1, e1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

    // 根据siteId查询site对象
    @Override
    public boolean getSiteDetailBySiteId(String siteId, final APIRequestListener<SiteEntity> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The site id goes under "objectId"; one SiteEntity is expected back.
        params.put("methodname", "querySiteNameBySite");
        params.put("serviceid", "mlf_websiteoper");
        params.put("data", mLoginInfo.mToken);
        params.put("objectId", siteId);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                SiteEntity result = JSON.parseObject(response, SiteEntity.class);
                                listener.onSuccessful(result);
                            } else {
                                listener.onError(0, e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
    }

	
	
	

	@Override
	public boolean queryVisiblePaperSite(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Lists the paper sites visible to the user as SiteEntity objects.
		params.put("methodname", "queryPagers");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 
				60000, new HttpRequestListener() {
					
					@Override
					public void onCompletion(String response, Exception e) {
						if (listener == null) {
							return;
						}
						
						try {
							if (!TextUtils.isEmpty(response)) {
								listener.onSuccessful(JSON.parseArray(response, SiteEntity.class));
							}else{
								listener.onError(0, e);
							}
						} catch (com.alibaba.fastjson.JSONException e1) {
							listener.onError(0, e1);
						}catch(Exception e1){
							e1.printStackTrace();
						}
					}
		});
	}

	@Override
	public boolean queryComposePageInfo(String siteId, String dieCiId,
			int viewStatusForQianFa, int viewStatusForShenHe, String pubDate,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// siteId is sent as PaperId.
		params.put("methodname", "queryComposePageInfos");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		params.put("PaperId", siteId);
		// DieCi is optional: it is sent only when non-empty.
		if (!TextUtils.isEmpty(dieCiId)) {
			params.put("DieCi", dieCiId);
		}
		
		params.put("ViewStatusForQianFa", Integer.toString(viewStatusForQianFa));
		params.put("ViewStatusForShenHe", Integer.toString(viewStatusForShenHe));
		params.put("PubDate", pubDate);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(JSON.parseArray(response, ComposePageEntity.class));
					}else{
						listener.onError(0, e);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public Uri getComposePageImageUrl(String composePageId, int width)
			throws MalformedURLException {
		// No request is made; this only builds an image URL that carries the token in its query
		// string.
		StringBuffer imageURLBuffer = new StringBuffer();
		imageURLBuffer.append(Constants.SERVER);
		imageURLBuffer.append("/wcm/imgappcenter.do").append("?");
		
		String params = "";
		// Values are put in verbatim by String.format. Example: width 800 and composeId "42" give
		// "...imgappcenter.do?data=<token>&ServiceId=mlf_paper&MethodName=findImageOfComposePage&Width=800&ComposeId=42".
		params = String.format("data=%s&ServiceId=mlf_paper&MethodName=findImageOfComposePage&Width=%d&ComposeId=%s",
				mLoginInfo.mToken, width, composePageId);
		
		imageURLBuffer.append(params);
		return Uri.parse(imageURLBuffer.toString());
	}

	@Override
	public boolean reviewDaYang(String composeId,
			String dyFileName, String reviewContent,
			String reviewColor, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends ComposeId, DyFileName and ReviewContent for the review.
		params.put("methodname", "reviewDaYang");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		params.put("ComposeId", composeId);
		params.put("DyFileName", dyFileName);
		params.put("ReviewContent", reviewContent);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						// Success means the reply is a quoted run of digits. "\"15\"" gives true,
						// while "15", "\"\"" or "\"1a\"" give false.
						listener.onSuccessful(new Boolean(response.matches("\"\\d{1,}\"")));
					}else{
						listener.onError(0, e);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		
	}

	@Override
	public boolean queryDaYangReviewInfo(String dyFileName,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the same server method as reviewDaYang with only ComposeId, which is filled from
		// the dyFileName argument.
		params.put("methodname", "reviewDaYang");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		params.put("ComposeId", dyFileName);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener(){

			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						// Parsed as a paged list of ReviewInfoEntity.
						PagerEntity<ReviewInfoEntity> pagerEntity = 
								JSON.parseObject(response, 
										new TypeReference<PagerEntity<ReviewInfoEntity>>(){}.getType());
						listener.onSuccessful(pagerEntity);
					}else{
						listener.onError(0, e);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}});
	}

	@Override
	public boolean queryReceivedReleaseUnreadCount(
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Counts the unread received items.
		params.put("methodname", "queryReceivedReleaseUnreadCount");
		params.put("serviceid", "mlf_releasesource");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						// Every non-digit is stripped before parsing. "{\"count\":12}" gives 12,
						// while "a1b2" gives 12 as well. A reply with no digits, or a number above
						// Integer.MAX_VALUE, throws NumberFormatException and is reported as
						// onError(1, …).
						int unreadCount = Integer.parseInt(response.replaceAll("\\D+", ""));
						listener.onSuccessful(unreadCount);
					}else{
						listener.onError(0, e);
					}
				} catch (NumberFormatException e1) {
					listener.onError(1, e1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryForIwoPersonalDoc(String searchParams,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Full-text search. searchParams is passed as given.
		params.put("methodname", "queryForIwoPersonalDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		// Tagged "ESSearch", so cancelESSearchRequest can abort it along with the other search
		// calls.
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						PagerEntity<DraftEntity> pagerEntity = JSON.parseObject(response,
								new TypeReference<PagerEntity<DraftEntity>>(){}.getType());
						listener.onSuccessful(pagerEntity);
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, "ESSearch");
	}

	@Override
	public boolean queryForIwoReceivedDoc(String searchParams,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Received-side search. It has the same parsing and the same "ESSearch" tag as
		// queryForIwoPersonalDoc.
		params.put("methodname", "queryForIwoReceivedDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						PagerEntity<DraftEntity> pagerEntity = JSON.parseObject(response,
								new TypeReference<PagerEntity<DraftEntity>>(){}.getType());
						listener.onSuccessful(pagerEntity);
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, "ESSearch");
	}

	@Override
	public boolean queryForIwoFusionShenQianDoc(final int mediaType,
			String searchParams, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// mediaType is used only on the client, to choose the parse path; it is not sent.
		params.put("methodname", "queryForIwoFusionShenQianDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						PagerEntity pagerEntity = null;
						// An exact "[]" reply gives an empty pager, not null.
						if (TextUtils.equals(response, "[]")) {	//视音频检索返回[]时处理
							pagerEntity = new PagerEntity<DraftEntity>();
							pagerEntity.setPagerInfo(new PagerEntity.PagerInfoEntity());
							pagerEntity.setDraftList(new ArrayList<DraftEntity>());
						}else if(mediaType == 3){	//视音频检索特殊处理
							// The mediaType 3 reply is a bare array of ExtraDraftsEntity. It is
							// parsed on the callback's thread here, not on an AsyncTask as in
							// queryDraftOfSiteInShenQian.
							List<ExtraDraftsEntity> extraDrafts = 
									JSON.parseArray(response, ExtraDraftsEntity.class);
							
							pagerEntity = new PagerEntity<DraftEntity>();	//自定义分页属性
							pagerEntity.setPagerInfo(
									new PagerEntity.PagerInfoEntity(1, extraDrafts.size(), 1, extraDrafts.size()));
							pagerEntity.setDraftList(extraDrafts);
						}else{
							// The raw PagerEntity type together with @SuppressWarnings lets this
							// one variable hold the pager of either element type.
							pagerEntity = JSON.parseObject(response,
									new TypeReference<PagerEntity<DraftEntity>>(){}.getType());
						}
						listener.onSuccessful(pagerEntity);
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
			
		}, "ESSearch");
	}

	@Override
	public boolean queryForResourceDoc(String searchParams,
			final APIRequestListener listener) {
		
		Map<String, String> params = new HashMap<String, String>();
		// Resource search; the server method name is queryForTongYiGongGaoDoc. It also uses the
		// "ESSearch" tag.
		params.put("methodname", "queryForTongYiGongGaoDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						PagerEntity<DraftEntity> pagerEntity = JSON.parseObject(response,
								new TypeReference<PagerEntity<DraftEntity>>(){}.getType());
						listener.onSuccessful(pagerEntity);
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, "ESSearch");
		
	}

	@Override
	public boolean getTransferredRecord(final APIRequestListener listener) {
		
		Map<String, String> params = new HashMap<String, String>();
		// Returns the users the current user has transferred to, as OperUserEntity objects.
		params.put("methodname", "getTransferedRecord");
		params.put("serviceid", "mlf_myrelease");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {

			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(JSON.parseArray(response, OperUserEntity.class));
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean getGPSTime(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Reads the GPS configuration into a GPSConfigEntity.
		params.put("methodname", "getGPSTime");
		params.put("serviceid", "mlf_task");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {

			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(JSON.parseObject(response, GPSConfigEntity.class));
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean saveUserAppRegId(String userId, String userAppRegId,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Registers the push id for a user.
		params.put("methodname", "saveUserAppRegId");
		params.put("serviceid", "mlf_yuncloud");
		params.put("UserId", userId);
		params.put("UserAppRegId", userAppRegId);
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {

			@Override
			public void onCompletion(String response, Exception e) {
				Log.i("test", "----------------res = " + response);
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						// The reply is not parsed: any non-empty reply reports the fixed value 1.
						listener.onSuccessful(Integer.valueOf("1"));
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public boolean uploadPosition(String userId, String position,
			String updateTime, final APIRequestListener listener) {
		
		Map<String, String> params = new HashMap<String, String>();
		// Uploads a position text with its time. Like saveUserAppRegId, any non-empty reply
		// reports 1.
		params.put("methodname", "savePosition");
		params.put("serviceid", "mlf_task");
		params.put("data", mLoginInfo.mToken);
		params.put("UserId", userId);
		params.put("Position", position);
		params.put("UpdateTime", updateTime);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(Integer.valueOf("1"));
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean cancelESSearchRequest() {
		// Cancels every pending request tagged "ESSearch", meaning the four search methods. It
		// returns true without checking whether anything was cancelled.
		mHttpClient.cancelRequest("ESSearch");
		return true;
	}
	
	private void saveLoginInfo(LoginInfo loginInfo) {
		// A null record is ignored, so stored data is left as it was.
		if (loginInfo == null) {
			return;
		}
		// commit() writes synchronously. The password key is removed rather than saved, so a
		// password never stays in preferences.
		mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
				.edit()
		.putString(LoginInfo.KEY_USERNAME, loginInfo.mUserName)
		.remove(LoginInfo.KEY_PASSWORD)
		.putLong(LoginInfo.KEY_EXPIRETIME, loginInfo.mExpireTime)
		.putString(LoginInfo.KEY_SESSIONID, loginInfo.mSessionId)
		.putString(LoginInfo.KEY_TOKEN, loginInfo.mToken)
		.commit();
	}
	
	private LoginInfo getSavedLoginInfo() {
		// Reads back what saveLoginInfo wrote. The password is read, but after saveLoginInfo it is
		// normally null.
		SharedPreferences sp = mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		String userName = sp.getString(LoginInfo.KEY_USERNAME, null);
		String password = sp.getString(LoginInfo.KEY_PASSWORD, null);
		long expireTime = sp.getLong(LoginInfo.KEY_EXPIRETIME, 0);
		String sessionId = sp.getString(LoginInfo.KEY_SESSIONID, null);
		String token = sp.getString(LoginInfo.KEY_TOKEN, null);
		
		// A session is restored only if the user name, session id and token are all non-empty. The
		// expire time defaults to 0 and is not checked.
		if (TextUtils.isEmpty(userName) || 
				TextUtils.isEmpty(sessionId) || 
				TextUtils.isEmpty(token)) {
			return null;
		}
		
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.mUserName = userName;
		loginInfo.mPassword = password;
		loginInfo.mExpireTime = expireTime;
		loginInfo.mSessionId = sessionId;
		loginInfo.mToken = token;
		
		return loginInfo;
	}
	
	private void clearSavedLoginInfo() {
		// Clears the whole "LoginInfo" preferences file synchronously with commit().
		SharedPreferences sp = mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	
	


	@Override
	public boolean addComment(String metaDataId, String comment,
			String commType, String duration, 
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		// Adds a comment to a metadata record. commType and duration are sent as given.
		params.put("methodname", "addComment");
		params.put("serviceid", "mlf_comment");
		params.put("MetaDataId", metaDataId);
		params.put("Comment", comment);
		params.put("CommType", commType);
		params.put("DURATION", duration);
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, 
				new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				// The listener is required. With no error, the raw reply, even an empty one, goes
				// to onSuccessful.
				if (e == null) {
					listener.onSuccessful(response);
				}else{
					listener.onError(0, new MyAPIException(
							MyAPIException.ErrorCode.NetworkInterrupt
							));
				}
			}
		});
	}

	@Override
	public boolean queryComments(int currPage, int pageSize, int metaDataId,
			final APIRequestListener listener) {
		
		Map<String, String> params = new HashMap<>();
		// The ints are turned into strings by concatenation; for example, page 2 becomes "2".
		params.put("methodname", "queryComments");
		params.put("serviceid", "mlf_comment");
		params.put("MetaDataId", metaDataId + "");
		params.put("CurrPage", currPage + "");
		params.put("PageSize", pageSize + "");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, 
				new HttpRequestListener() {
					
					@Override
					public void onCompletion(String response, Exception e) {
						if (e == null) {
							try {
								// Parsed as PagerEntity<CommentDataEntity>. An exception in
								// parsing becomes JsonParseFailed.
								PagerEntity<CommentDataEntity> pEntity = 
										JSON.parseObject(response, 
										new TypeReference<PagerEntity<CommentDataEntity>>(){}.getType());
								listener.onSuccessful(pEntity);
							} catch (Exception e1) {
								listener.onError(0, new MyAPIException(
										MyAPIException.ErrorCode.JsonParseFailed
										));
							}
						}else{
							listener.onError(0, new MyAPIException(
									MyAPIException.ErrorCode.NetworkInterrupt));
						}
					}
				});
	}

	@Override
	public boolean uploadVoiceToMas(String voiceURI, String voiceTitle,
			final APIRequestListener listener) {
		
		Map<String, String> params = new HashMap<>();
		// Sends a job to the MAS endpoint. The URI is sent under "token", and isLightIntegrate is
		// the string "true". No session token is added.
		params.put("token", voiceURI);
		params.put("isLightIntegrate", true + "");
		params.put("title", voiceTitle);
		
		return mHttpClient.requestPost(Constants.SERVER + "/mas/service/masJobSubmit?appKey=YOUR_MAS_APP_KEY", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (e == null) {
					listener.onSuccessful(response);
				}else{
					listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
				}
			}
		});
	}

	@Override
	public boolean saveMasMedia(String mediaURI, String mediaTitle,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		// The same request as uploadVoiceToMas, but the reply is parsed into a MasReturnEntity,
		// and the listener is optional here.
		params.put("token", mediaURI);
		params.put("isLightIntegrate", true + "");
		params.put("title", mediaTitle);
		
		return mHttpClient.requestPost(Constants.SERVER + "/mas/service/masJobSubmit?appKey=YOUR_MAS_APP_KEY", params, 60000, 
				new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(JSON.parseObject(response, MasReturnEntity.class));
					}else{
						listener.onError(0, e);
					}
				}catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(1, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public String getCookie() {
		// Returns the session id held by the HttpClient, not the one in mLoginInfo. After login
		// they match because login calls setCookie.
		return mHttpClient.getSessionId();
	}
	
	@Override
	public boolean savePersonalNewsDraft(int metaDataId, String title,
			String subTitle, String subject, String manuscriptType,
			String areas, int status,
			String content, String keywords, String signatureAuthor,
			String source, String author, String docGenre, String htmlContent,
			int docWordsCount, int isNoPayment, int plateForm, int original,
			String abstractText, String fgdEditInfo, String fgdAuthInfo,
			String audioVideo, String attachFile,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the listed keys are sent. Int values become decimal strings, and string values are
		// forwarded as given, even when null.
		params.put("methodname", "savePersonalNews");
		params.put("serviceid", "mlf_myrelease");
		params.put("data", mLoginInfo.mToken);
		params.put("MetaDataId", Integer.toString(metaDataId));
		params.put("Title", title);
		params.put("Content", content);
		params.put("HtmlContent", htmlContent);
		params.put("DocGenre", docGenre);
		params.put("DocWordsCount", Integer.toString(docWordsCount));

		params.put("IsNoPayment", Integer.toString(isNoPayment));
		params.put("PlateForm", Integer.toString(plateForm));
		params.put("Original", Integer.toString(original));
		params.put("fgd_editinfo", fgdEditInfo);
		params.put("fgd_authinfo", fgdAuthInfo);
		params.put("AudioVideo", audioVideo);
		params.put("ATTACHFILE", attachFile);
		params.put("SIGNATUREAUTHOR", signatureAuthor);
		params.put("MANUSCRIPTTYPE", manuscriptType);
		params.put("AREAS", areas);
		
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(JSON.parseObject(response, DraftEntity.class));
					}else{
						listener.onError(0, e);
					}
				} catch (com.alibaba.fastjson.JSONException e1) {
					listener.onError(0, e1);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}

    /**
     * 本地草稿生成：生产板式新闻稿
     *
     * @param metaDataId 提供模板的元数据ID
     */
    @Override
    public boolean saveReceivedNewsDraft(
            int metaDataId,
            String title,
            String keyWords,
            String remark,
            String manuscriptType,
            String areas,
            int paperId,
            String content,
            String physicalPath,
            String signatureAuthor,
            String pushtime,
            String mediaprint,
            String docGenre,
            String htmlContent,
            int docWordsCount,
            int isNoPayment,
            int platForm,
            int original,
            String extraInfo,
            String fgdEditSign,
            String fgdAuthorSign,
            String audioVideo,
            String attachFileJSONArrayString,
            final APIRequestListener listener) {

        Map<String, String> params = new HashMap<>();

        // Received news save. It sends the same keys as savePersonalNewsDraft to the
        // saveReceivedNews method.
        params.put("methodname", "saveReceivedNews");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);

        params.put("MetaDataId", Integer.toString(metaDataId));
        params.put("Title", title);
        params.put("Content", content);
        params.put("HtmlContent", htmlContent);
        params.put("DocGenre", docGenre);
        params.put("DocWordsCount", Integer.toString(docWordsCount));
        params.put("IsNoPayment", Integer.toString(isNoPayment));
        params.put("PlateForm", Integer.toString(platForm));
        params.put("Original", Integer.toString(original));
        params.put("fgd_editinfo", fgdEditSign);
        params.put("fgd_authinfo", fgdAuthorSign);

        params.put("AudioVideo", audioVideo);
        params.put("ATTACHFILE", attachFileJSONArrayString);
        params.put("SIGNATUREAUTHOR", signatureAuthor);
        params.put("MANUSCRIPTTYPE", manuscriptType);
        params.put("AREAS", areas);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        DraftEntity draftEntity = JSON.parseObject(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 本地草稿生成：生产个人照片稿
     *
     * @param metaDataId      提供模板的元数据ID
     * @param signatureAuthor 作者署名
     * @param manuscriptType  稿件类型
     */
    @Override
    public boolean savePersonalPicsDraft(
            int metaDataId,
            String title,
            String keyword,
            String remark,
            String manuscriptType,
            String areas,
            int paperId,
            String content,
            String photoJSONArrayString,
            int photoNumber,
            String physicalPath,
            String signatureAuthor,
            String pushTime,
            String mediaPrint,
            String docGenre,
            String htmlContent,
            int isNoPayment,
            int platForm,
            int original,
            String publishTime,
            String fgdEditSign,
            String fgdAuthorSign,
            final APIRequestListener listener) {

        Map<String, String> params = new HashMap<>();

        // Personal picture save. The photo list goes in doc_PictureList as a JSON array string.
        params.put("methodname", "savePersonalPicsDoc");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);

        params.put("MetaDataId", Integer.toString(metaDataId));
        params.put("Title", title);
        params.put("doc_PictureList", photoJSONArrayString);
        // For pictures the DocWordsCount key carries the photo count, not a word count.
        params.put("DocWordsCount", Integer.toString(photoNumber));
        params.put("DocGenre", docGenre);
        params.put("Content", content);
        params.put("HtmlContent", htmlContent);
        params.put("IsNoPayment", Integer.toString(isNoPayment));
        params.put("PlateForm", Integer.toString(platForm));
        params.put("Original", Integer.toString(original));
        params.put("fgd_editinfo", fgdEditSign);
        params.put("fgd_authinfo", fgdAuthorSign);

        params.put("SIGNATUREAUTHOR", signatureAuthor);
        params.put("MANUSCRIPTTYPE", manuscriptType);
        params.put("AREAS", areas);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        DraftEntity draftEntity = JSON.parseObject(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 本地草稿生成：生产报送照片稿
     */
    @Override
    public boolean saveReceivedPicsDraft(
            int metaDataId,
            String title,
            String keyword,
            String remark,
            String manuscriptType,
            String areas,
            int paperId,
            String content,
            String photoJSONArrayString,
            int photoNumber,
            String physicalPath,
            String signatureAuthor,
            String pushTime,
            String mediaPrint,
            String docGenre,
            String htmlContent,
            int isNoPayment,
            int platFrom,
            int original,
            String publishTime,
            String fgdEditSign,
            String fgdAuthorSign,
            final APIRequestListener listener) {

        Map<String, String> params = new HashMap<>();

        // Received picture save. It has the same key set as savePersonalPicsDraft, with only the
        // methodname changed.
        params.put("methodname", "saveReceivedPicsDoc");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);

        params.put("MetaDataId", Integer.toString(metaDataId));
        params.put("Title", title);
        params.put("doc_PictureList", photoJSONArrayString);
        params.put("DocWordsCount", Integer.toString(photoNumber));
        params.put("DocGenre", docGenre);
        params.put("Content", content);
        params.put("HtmlContent", htmlContent);
        params.put("IsNoPayment", Integer.toString(isNoPayment));
        params.put("PlateForm", Integer.toString(platFrom));
        params.put("Original", Integer.toString(original));
        params.put("fgd_editinfo", fgdEditSign);
        params.put("fgd_authinfo", fgdAuthorSign);

        params.put("SIGNATUREAUTHOR", signatureAuthor);
        params.put("MANUSCRIPTTYPE", manuscriptType);
        params.put("AREAS", areas);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        DraftEntity draftEntity = JSON.parseObject(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 远程数据请求：分页获取大洋评论
     */
    @Override
    public boolean queryDaYangComment(int currPage, int pageSize, int composeId, final APIRequestListener listener) {
        Map params = new HashMap();
        // Uses a raw Map. "data" is put twice, and the second put stores the same token again.
        params.put("methodname", "queryDaYangReviews");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("ComposeId", "" + composeId);
        params.put("CurrPage", "" + currPage);
        params.put("PageSize", "" + pageSize);
        params.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String content, Exception e) {
                if (e == null) {
                    try {
                        // Parsed as a paged list of DaYangCommentDataEntity. The listener is
                        // required.
                        PagerEntity<DaYangCommentDataEntity> daYangCommentEntity = JSON.parseObject(content, new TypeReference<PagerEntity<DaYangCommentDataEntity>>() {
                        }.getType());
                        listener.onSuccessful(daYangCommentEntity);
                    } catch (Exception exception) {
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                    }
                } else {
                    listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                }
            }
        });
    }


    /**
     * 远程数据请求：上报大洋评论
     */
    @Override
    public boolean addDaYangComment(int composeId, String dyFileName, String reviewContent, String reviewType, String reviewLength, final APIRequestListener listener) {
        Map paramss = new HashMap();
        // Adds a review that carries a type and a length. The raw reply text is passed on.
        paramss.put("methodname", "reviewDaYang");
        paramss.put("serviceid", "mlf_paper");
        paramss.put("ComposeId", "" + composeId);
        paramss.put("DyFileName", dyFileName);
        paramss.put("ReviewContent", reviewContent);
        paramss.put("ReviewType", reviewType);
        paramss.put("ReviewLength", reviewLength);
        paramss.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", paramss, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String content, Exception e) {
                if (e == null) {
                    listener.onSuccessful(content);
                } else {
                    listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                }
            }
        });
    }

    /**
     * 获取待拥列表
     */
    @Override
    public boolean queryRelateDocsInDaiYong(String paperId, String docNum, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Each of the five queryRelateDocs methods sends docNum under "SrcDocId" and gets back a
        // flat list of DraftEntity.
        params.put("methodname", "queryRelateDocsInDaiYong");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        List<DraftEntity> draftEntityList = JSON.parseArray(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntityList);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取今日列表
     */
    @Override
    public boolean queryRelateDocsInJinRi(String paperId, String docNum, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Same request as queryRelateDocsInDaiYong, but with the JinRi server method.
        params.put("methodname", "queryRelateDocsInJinRi");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        List<DraftEntity> draftEntityList = JSON.parseArray(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntityList);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取上版列表
     */
    @Override
    public boolean queryRelateDocsInShangBan(String paperId, String docNum, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Same request, but with the ShangBan server method.
        params.put("methodname", "queryRelateDocsInShangBan");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);
        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        List<DraftEntity> draftEntityList = JSON.parseArray(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntityList);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取已签发列表
     */
    @Override
    public boolean queryRelateDocsInYiQianFa(String paperId, String docNum, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Same request, but with the YiQianFa server method.
        params.put("methodname", "queryRelateDocsInYiQianFa");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        List<DraftEntity> draftEntityList = JSON.parseArray(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntityList);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取归档列表
     */
    @Override
    public boolean queryRelateDocsInGuiDang(String paperId, String docNum, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Same request, but with the GuiDang server method.
        params.put("methodname", "queryRelateDocsInGuiDang");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        List<DraftEntity> draftEntityList = JSON.parseArray(responseContent, DraftEntity.class);
                        listener.onSuccessful(draftEntityList);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分页获取记者手机上的所有消息。
     * 成功时回调PagerEntity对象，该对象中包括总记录数、当前页号、页大小以及每一页的数据。
     */
    @Override
    public boolean queryAllMessageByApp(String CurrPage, String PageSize, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Page number and size arrive already as strings and are sent unchanged.
        params.put("methodname", "queryAllMessageByApp");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        params.put("CurrPage", CurrPage);
        params.put("PageSize", PageSize);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        // Parsed as PagerEntity<RemindUniversalEntity>.
                        PagerEntity<RemindUniversalEntity> remindUniversalEntityPagerEntity = JSON.parseObject(responseContent, new TypeReference<PagerEntity<RemindUniversalEntity>>(){}.getType());
                        listener.onSuccessful(remindUniversalEntityPagerEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取策划任务提醒列表。
     * 成功时回调PagerEntity对象，该对象中包括总记录数、当前页号、页大小以及每一页的数据。
     */
    @Override
    public boolean queryPlanTasks(
                                  /* 必选 */ String CurrPage,
                                  /* 必选 */ String PageSize,
                                  /* 可选 */ String TaskType,
                                  /* 可选 */ String IsUrgent,
                                  /* 可选 */ String Title,
                                  /* 可选 */ String TaskEndTime,
                                  final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        params.put("methodname", "queryPlanTasks");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Mandatory / required.
        params.put("CurrPage", CurrPage);

        // Mandatory / required.
        params.put("PageSize", PageSize);

        // Optional / Unrequired
        if (!TextUtils.isEmpty(TaskType)) {
            // Each optional filter is added only when non-empty, so an empty string and null both
            // leave it out.
            params.put("TaskType", TaskType);
        }

        // Optional / Unrequired
        if (!TextUtils.isEmpty(IsUrgent)) {
            params.put("IsUrgent", IsUrgent);
        }

        // Optional / Unrequired
        if (!TextUtils.isEmpty(Title)) {
            params.put("Title", Title);
        }

        // Optional / Unrequired
        if (!TextUtils.isEmpty(TaskEndTime)) {
            params.put("TaskEndTime", TaskEndTime);
        }

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        // Parsed as PagerEntity<RemindTaskBriefEntity>.
                        PagerEntity<RemindTaskBriefEntity> remindTaskBriefEntityPagerEntity = JSON.parseObject(responseContent, new TypeReference<PagerEntity<RemindTaskBriefEntity>>(){}.getType());
                        listener.onSuccessful(remindTaskBriefEntityPagerEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取策划信息提醒列表。
     * 成功时回调PagerEntity对象，该对象中包括总记录数、当前页号、页大小以及每一页的数据。
     */
    @Override
    public boolean queryPlanInformations(
                                         /* 必选 */ String CurrPage,
                                         /* 必选 */ String PageSize,
                                         /* 可选 */ String Flag,
                                         /* 可选 */ String CRUSER,
                                         /* 可选 */ String INFOTYPE,
                                         /* 可选 */ String Title,
                                         /* 可选 */ String INFOPRIORITY,
                                         /* 可选 */ String PUBDATE,
                                         final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // The two paging values are always sent. The six filters below are added only when
        // non-empty.
        params.put("methodname", "queryPlanInformations");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Mandatory / required.
        params.put("CurrPage", CurrPage);

        // Mandatory / required.
        params.put("PageSize", PageSize);

        // Optional / Unrequired
        if (!TextUtils.isEmpty(Flag)) {
            params.put("Flag", Flag);
        }
        // Optional / Unrequired
        if (!TextUtils.isEmpty(CRUSER)) {
            params.put("CRUSER", CRUSER);
        }
        // Optional / Unrequired
        if (!TextUtils.isEmpty(INFOTYPE)) {
            params.put("INFOTYPE", INFOTYPE);
        }
        // Optional / Unrequired
        if (!TextUtils.isEmpty(Title)) {
            params.put("Title", Title);
        }
        // Optional / Unrequired
        if (!TextUtils.isEmpty(INFOPRIORITY)) {
            params.put("INFOPRIORITY", INFOPRIORITY);
        }
        // Optional / Unrequired
        if (!TextUtils.isEmpty(PUBDATE)) {
            params.put("PUBDATE", PUBDATE);
        }

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        // Parsed as PagerEntity<RemindInformationBriefEntity>.
                        PagerEntity<RemindInformationBriefEntity> remindInformationBriefEntityPagerEntity = JSON.parseObject(responseContent, new TypeReference<PagerEntity<RemindInformationBriefEntity>>(){}.getType());
                        listener.onSuccessful(remindInformationBriefEntityPagerEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 接收策划任务提醒。
     */
    @Override
    public boolean acceptPlanTask(
                                     String taskId,
                                     String taskUserId,
                                     final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Accepts a task for one task user. Both ids are sent even when null.
        params.put("methodname", "acceptPlanTask");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        params.put("TaskUserId", taskUserId);
        params.put("TaskId", taskId);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        ReportEntity reportEntity = JSON.parseObject(responseContent, ReportEntity.class);
                        listener.onSuccessful(reportEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取策划任务详情。
     */
    @Override
    public boolean getPlanTask(
                               String TaskId,
                               String TaskUserId,
                               final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // TaskId is always sent; TaskUserId is added only when non-empty.
        params.put("methodname", "getPlanTask");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Optional / unrequired
        if (!TextUtils.isEmpty(TaskUserId)) {
            params.put("TaskUserId", TaskUserId);
        }

        // Mandatory / Required.
        params.put("TaskId", TaskId);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        // A TypeReference is used even though the target type is not generic, with
                        // the same result as passing the class.
                        RemindTaskDetailEntity remindTaskDetailEntity = JSON.parseObject(responseContent, new TypeReference<RemindTaskDetailEntity>(){}.getType());
                        listener.onSuccessful(remindTaskDetailEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取指定信息详细页面。
     */
    @Override
    public boolean getPlanInformation(String InformationId,
                                      final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // Fetches one information item by id.
        params.put("methodname", "getPlanInformation");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Mandatory / required.
        params.put("InformationId", InformationId);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        RemindInformationDetailEntity remindInformationDetailEntity = JSON.parseObject(responseContent, RemindInformationDetailEntity.class);
                        listener.onSuccessful(remindInformationDetailEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取素材库资源列表，成功时回调MaterialEntity列表。
     */
    @Override
    public boolean queryUserMaterialsByUser(String TaskId,
                                            final APIRequestListener listener) {
        Map<String, String> params = new HashMap<>();

        // The server method is queryAppMaterialsByUser, which differs from the Java name.
        params.put("methodname", "queryAppMaterialsByUser");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Mandatory / required.
        params.put("TaskId", TaskId);

        String urlString = Constants.SERVER + "/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        List<MaterialEntity> materialEntities = JSON.parseArray(responseContent, MaterialEntity.class);
                        listener.onSuccessful(materialEntities);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 登陆信息 */

    @Override
    public boolean saveMaterial(String taskId,String appendix,String materialExt,String materialDesc,String Flag, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Saves a material for a task. Appendix, extension, description and Flag are forwarded as
        // given.
        params.put("methodname", "saveMaterial");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);
        params.put("TaskId", taskId);
        params.put("MaterialEXT", materialExt);
        params.put("Appendix", appendix);
        params.put("MaterialDesc", materialDesc);
        params.put("Flag", Flag);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if (!TextUtils.isEmpty(result))
                                listener.onSuccessful(JSON.parseObject(result, ReportEntity.class));
                            else {
                                listener.onError(0, e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0, exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryRecords(String curPage, String pageSize, String MSGType, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Paged push records filtered by MSGTYPE.
        params.put("methodname", "queryRecords");
        params.put("serviceid", "mlf_apppush");
        params.put("data", mLoginInfo.mToken);
        params.put("CurrPage", curPage);
        params.put("PageSize", pageSize);
        params.put("MSGTYPE",MSGType);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if (!TextUtils.isEmpty(result)){
                                // Parsed as PagerEntity<RemindRecordBriefEntity>.
                                Type type = new TypeReference<PagerEntity<RemindRecordBriefEntity>>(){}.getType();
                                listener.onSuccessful(JSON.parseObject(result,type));
                            }else {
                                listener.onError(0, e);
                            }

                        } catch (JSONException exception) {
                            listener.onError(0, exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean read(String recordIDS, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Marks the push records in recordIDS as read.
        params.put("methodname", "read");
        params.put("serviceid", "mlf_apppush");
        params.put("data", mLoginInfo.mToken);
        params.put("APPPUSHRECORDIDS", recordIDS);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result,ReportEntity.class));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryModals(final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // This overload always asks for ModalName "MODAL_RESOURCE". The overload that takes an id
        // sends "Modalid" instead.
        params.put("methodname", "queryModals");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data", mLoginInfo.mToken);
        params.put("ModalName","MODAL_RESOURCE");
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseArray(result,RecruceModalsCategoryEntity.class));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryMetaCategorysOfResource(final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends a fixed MetaCategoryId of "13". The overload that takes an id lets the caller
        // choose it.
        params.put("methodname", "queryMetaCategorysOfResource");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data",mLoginInfo.mToken);
        params.put("MetaCategoryId","13");
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseArray(result,OriginalDraftCategoryEntity.class));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean queryShareDocsForApp(String curPage, String pageSize, String metaCategoryId, String isUnit, String shareTime, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // All five filters are sent as given, even when null or empty.
        params.put("methodname", "queryShareDocsForApp");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data",mLoginInfo.mToken);
        params.put("CurrPage",curPage);
        params.put("PageSize",pageSize);
        params.put("MetaCategoryId",metaCategoryId);
        params.put("IsUnit",isUnit);
        params.put("ShareTime",shareTime);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                Type type = new TypeReference<PagerEntity<DraftEntity>>(){}.getType();
                                listener.onSuccessful(JSON.parseObject(result,type));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean getMyTakeGroupAndChildren(final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // bigdata request that uses typeid/modelid in place of methodname.
        params.put("typeid","zyzx");
        params.put("modelid", "getGroupAndChildren");
        params.put("data", mLoginInfo.mToken);
        params.put("serviceid","subscript");

        Map<String,String> formData = new HashMap<>();
        formData.put("formdata","1");
        // Uses requestHeaderPost, with "formdata"="1" passed as a separate map.
        return mHttpClient.requestHeaderPost(Constants.SERVER + "/wcm/bigdata.do", params, formData, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String result,Exception e) {
                if (listener == null) {
                    return;
                }
                try {
                    if(!TextUtils.isEmpty(result)){
                        listener.onSuccessful(JSON.parseObject(result,MyTakeCategoryEntity.class));
                    }else {
                        listener.onError(0,e);
                    }
                } catch (JSONException exception) {
                    listener.onError(0,exception);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean fetchOriginalDraft(String metaDataIds, String sourceName, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // ToMy is fixed to "true", so this fetches only into the user's own space.
        // fetchDraftToSomeWhere covers the other targets.
        params.put("methodname","fetch");
        params.put("serviceid","mlf_releasesource");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("SourceName", sourceName);
        params.put("MetaDataIds", metaDataIds);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result,new TypeReference<ReportEntity>(){}.getType()));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }



    @Override
    public boolean fetchDraftToSomeWhere(int catalog, String metaDataIds, String sourceName, String target, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // ToMy and at most one target key depend on catalog.
        params.put("methodname","fetch");
        params.put("serviceid","mlf_releasesource");
        params.put("data",mLoginInfo.mToken);
        params.put("SourceName", sourceName);
        params.put("MetaDataIds", metaDataIds);

        /*catalog为0时取到我的，1表示Web，2表示App，3表示微信，4表示微博*/

        if(catalog == 0){
            params.put("ToMy","true");
        }else {
            params.put("ToMy","false");
        }

        // Example: catalog 3 sends ToMy "false" and Wechat=target. A value outside 0 to 4, such as
        // 5, sends ToMy "false" with no target key.
        if(catalog == 1){
            params.put("Web",target);
        }else if(catalog == 2){
            params.put("App",target);
        }else if(catalog == 3){
            params.put("Wechat",target);
        }else if(catalog ==4){
            params.put("Weibo",target);
        }

        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result,new TypeReference<ReportEntity>(){}.getType()));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public boolean queryOpers(String metaDataId,final APIRequestListener listener) {
        Map<String,String> params = new HashMap<String,String>();
        // Lists the operations on one metadata record as an OperSetEntity.
        params.put("methodname","queryOpers");
        params.put("serviceid","mlf_releasesource");
        params.put("MetaDataId", metaDataId);
        params.put("data",mLoginInfo.mToken);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result,OperSetEntity.class));
                            }else{
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public boolean fetchSubscriptionDraft(String docUUId, String indexName, String subscribeId,final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The indexName argument is sent under "channelName", and subscribeId under "indexName".
        params.put("methodname","fetch");
        params.put("serviceid","mlf_bigdataexchange");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("channelName", indexName);
        params.put("Guid", docUUId);
        params.put("indexName", subscribeId);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            //接口返回的结果为字符串
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result, ReportEntity.class));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public boolean delayFetchOriginalDraft(String metaDataIds, String sourceName, String delay,final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Like fetchOriginalDraft, but with the delayFetch method and a Delay value passed as
        // given.
        params.put("methodname","delayFetch");
        params.put("serviceid","mlf_releasesource");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("SourceName", sourceName);
        params.put("MetaDataIds", metaDataIds);
        params.put("Delay", delay);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result,new TypeReference<ReportEntity>(){}.getType()));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public boolean delayFetchSubscriptionDraft(String docUUId, String indexName, String subscribeId, String time, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The subscription counterpart of delayFetchOriginalDraft. It sends methodname "fetch"
        // with an added Delay and the same key mapping as fetchSubscriptionDraft.
        params.put("methodname","fetch");
        params.put("serviceid","mlf_bigdataexchange");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("channelName", indexName);
        params.put("Guid", docUUId);
        params.put("indexName", subscribeId);
        params.put("Delay", time);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result,Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            //接口返回的结果为字符串
                            if(!TextUtils.isEmpty(result)){
                                listener.onSuccessful(JSON.parseObject(result, ReportEntity.class));
                            }else {
                                listener.onError(0,e);
                            }
                        } catch (JSONException exception) {
                            listener.onError(0,exception);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public boolean querySubscriptionDocs(String currPage, String pageSize, String pid,String subscribeName,final String keyWords, final APIRequestListener listener) {
        Map<String,String> params = new HashMap<>();
        // A two-stage query: the subSearch results first, then one image request for all returned
        // ids.
        params.put("typeid","zyzx");
        params.put("modelid","subSearch");
        params.put("data",mLoginInfo.mToken);
        params.put("serviceid","subscript");
        // A null keyword is sent as "", so the key is always present.
        params.put("content_keyword",(keyWords==null?"":keyWords));
        params.put("pageNum",currPage);
        params.put("pageSize",pageSize);
        params.put("id",pid);
        final Map<String,String> headMap = new HashMap<>();
        headMap.put("formdata","1");
        return mHttpClient.requestHeaderPost(Constants.SERVER + "/wcm/bigdata.do", params, headMap, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(final String result,Exception e) {
                if (listener == null) {
                    return;
                }
                try {
                    if(!TextUtils.isEmpty(result)){
                        // Parses the outer reply with fastjson. An unsuccessful result gives
                        // onError(-1, null) right away.
                        final BigDataDraftPager bigDataDraftPager = JSON.parseObject(result, BigDataDraftPager.class);
                        if(!bigDataDraftPager.isSuccess()){
                            listener.onError(-1,null);
                            return;
                        }
                        // With no items there is nothing to enrich, so the converted pager is
                        // delivered without the second request.
                        if(bigDataDraftPager.getContentList() == null || bigDataDraftPager.getContentList().isEmpty()){
                            listener.onSuccessful(bigDataDraftPager.toDraftPagerEntity());
                            return;
                        }

                        // 再按稿件 id 请求图片列表，补全稿件的图片地址
                        Map<String,String> ds = new HashMap<>();
                        // The image request goes to a different serviceid ("iwo") with modelid
                        // getImgList.
                        ds.put("typeid","zyzx");
                        ds.put("modelid","getImgList");
                        ds.put("data",mLoginInfo.mToken);
                        ds.put("serviceid","iwo");
                        // The ids are joined with a trailing comma. For example, ids "a" and "b"
                        // give "a,b,".
                        StringBuffer sf = new StringBuffer();
                        for (BigDataDraftPager.Content c : bigDataDraftPager.getContentList()) {
                            sf.append(c.getId());
                            sf.append(",");
                        }
                        ds.put("guids",sf.toString());
                        // headMap is reused as the form map of the second call. The outcome of the
                        // second call is delivered through a main-looper Handler.
                        mHttpClient.requestPostUseUrlConnection(Constants.SERVER + "/wcm/bigdata.do", headMap, ds, 60000, new HttpRequestListener() {
                            @Override
                            public void onCompletion(final String picResult, Exception e) {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                // The pager is converted once, and its DraftEntity items are then
                                // changed in place with image URLs.
                                final PagerEntity draftPager = bigDataDraftPager.toDraftPagerEntity();
                                // With no image reply the pager is still delivered, without
                                // images, rather than as an error.
                                if(TextUtils.isEmpty(picResult)){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccessful(draftPager);
                                        }
                                    });
                                    return;
                                }
                                try {
                                    // Each element of "content" is an object keyed by metadata id.
                                    // An element that is not an object is skipped.
                                    JSONObject jobj = new JSONObject(picResult);
                                    JSONArray content = jobj.getJSONArray("content");
                                    JSONObject imgUrlsObj;
                                    JSONArray imgUrls;
                                    JSONObject im;
                                    for(int i =  0;i<content.length();i++){
                                        imgUrlsObj = content.optJSONObject(i);
                                        if(imgUrlsObj == null){
                                            continue;
                                        }
                                        // Each draft is looked up by getMetaDataId() in every
                                        // content element, so a later element can overwrite an
                                        // earlier match.
                                        for (DraftEntity dt : (List<DraftEntity>) draftPager.getDraftList()) {
                                            JSONObject picObj = imgUrlsObj.optJSONObject(dt.getMetaDataId());
                                            if(picObj == null){
                                                continue;
                                            }
                                            imgUrls = picObj.optJSONArray("IMAGEURLS");
                                            if(imgUrls == null|| imgUrls.length() <=0 ){
                                                continue;
                                            }
                                            // Only the first image is used: its urlS and urlM
                                            // become picsLogo1 and picsLogo2.
                                            im = imgUrls.optJSONObject(0);
                                            if(im != null){
                                                String picLogo1 = im.optString("urlS");
                                                String picLogo2 = im.optString("urlM");
                                                DraftEntity.PicsLogoUrl picsLogoUrl = new DraftEntity.PicsLogoUrl();
                                                picsLogoUrl.setPicsLogo1(picLogo1);
                                                picsLogoUrl.setPicsLogo2(picLogo2);
                                                dt.setPicLogoUrl(picsLogoUrl);
                                            }
                                        }
                                    }
                                } catch (org.json.JSONException e1) {
                                }
                                // Reached after parsing, or after an org.json error that was
                                // swallowed, so drafts parsed before the error keep their images.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccessful(draftPager);
                                    }
                                });
                            }
                        });
                }else {
                        // The first-stage failures run on the callback's own thread, not through
                        // the Handler.
                        listener.onError(0,e);
                    }
                } catch (JSONException exception) {
                    listener.onError(0,exception);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean checkLock(String metaDataId,final APIRequestListener listener){
        Map<String,String> params = new HashMap<String,String>();
        // Asks whether a record is locked, and reads a DraftLockEntity.
        params.put("methodname","checkLock");
        params.put("serviceid","mlf_metadata");
        params.put("data",mLoginInfo.mToken);
        params.put("MetaDataId", metaDataId);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String result, Exception e) {
                if (listener == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        listener.onSuccessful(JSON.parseObject(result, DraftLockEntity.class));
                    } else {
                        listener.onError(0, e);
                    }
                } catch (JSONException exception) {
                    listener.onError(0, exception);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean lockDoc(String docId, final APIRequestListener listener) {
        Map<String,String> params = new HashMap<>();
        // Locks by "DocId". checkLock and unLock use "MetaDataId" instead.
        params.put("methodname", "lockDoc");
        params.put("serviceid","mlf_metadata");
        params.put("data",mLoginInfo.mToken);
        params.put("DocId",docId);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String result, Exception e) {
                if (listener == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        listener.onSuccessful(JSON.parseObject(result, ReportEntity.class));
                    } else {
                        listener.onError(0, e);
                    }
                } catch (JSONException exception) {
                    listener.onError(0, exception);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean unLock(String metaDataId,final APIRequestListener listener){
        Map<String,String> params = new HashMap<String,String>();
        // Releases a lock by metadata id; the reply is a ReportEntity.
        params.put("methodname","unLock");
        params.put("serviceid","mlf_metadata");
        params.put("data",mLoginInfo.mToken);
        params.put("MetaDataId", metaDataId);
        return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String result, Exception e) {
                if (listener == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        listener.onSuccessful(JSON.parseObject(result, ReportEntity.class));
                    } else {
                        listener.onError(0, e);
                    }
                } catch (JSONException exception) {
                    listener.onError(0, exception);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

	/**
	 * 回收图片至素材库
	 */
	@Override
	public boolean huishouDraftResource(String metaDataIds, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The server method is getRecentTransferedDoc on mlf_releasesource, and the reply is read
		// as a ReportEntity.
		params.put("methodname", "getRecentTransferedDoc");
		params.put("serviceid", "mlf_releasesource");
		params.put("MetaDataIds", metaDataIds);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(final String response, final Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					ReportEntity reportEnetiy;
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						reportEnetiy = JSON.parseObject(response, ReportEntity.class);
						listener.onSuccessful(reportEnetiy);
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	public boolean tuigaoHandPerson(String mediaDataId, final APIRequestListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		// Sends the same server method as queryDraftHandlerPathInReceived, but parses the result
		// into HandPersonEntity.
		params.put("methodname", "queryEditFlowGroupPath");
		params.put("serviceid", "mlf_appfgd");
		params.put("MetaViewDataId", mediaDataId);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					List<HandPersonEntity> handPersonList;
					if (!TextUtils.isEmpty(response)) {
						handPersonList = JSON.parseArray(response, HandPersonEntity.class);
						listener.onSuccessful(handPersonList);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean tuigaoDraftResource(String metaDataId, String userId, String opinion,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// RejectionType is fixed to "1" here. The user and opinion are sent as given.
		params.put("methodname", "rejectionSharedDoc");
		params.put("serviceid", "mlf_releasesource");
		params.put("MetaDataId", metaDataId);
		// Unlike rejectReceivedDraft, the rejection type cannot be chosen by the caller.
		params.put("RejectionType", "1");
		params.put("UserId", userId);
		params.put("Opinion", opinion);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(final String response, final Exception error) {
				if (listener == null) {
					return;
				}
				try {
					ReportEntity reportEnetiy;
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						reportEnetiy = JSON.parseObject(response, ReportEntity.class);
						listener.onSuccessful(reportEnetiy);
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean hasEnterPaperGaoKu(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The server method isXWCharger. The raw reply text is passed on without parsing.
		params.put("methodname", "isXWCharger");
		params.put("serviceid", "mlf_myrelease");
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryAllSites(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Lists all sites and returns the raw reply for the caller to parse.
		params.put("methodname", "queryAllSites");
		params.put("serviceid", "mlf_mediasite");
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 处理意见查询
	 */
	@Override
	public boolean queryDealOpinion(String mediaDataId, int currentPage, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Paged processing-log query keyed by the metadata id. CURRPAGE is upper case here.
		params.put("methodname", "query");
		params.put("serviceid", "mlf_metadatalog");
		params.put("CURRPAGE", String.valueOf(currentPage));
		params.put("MetaDataId", mediaDataId);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					PagerEntity<DealOpinionEntity> dealOpinionList;
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						// 泛型分页对象的类型
						Type type = new TypeReference<PagerEntity<DealOpinionEntity>>() {}.getType();
						// The TypeReference built just above keeps DealOpinionEntity as the
						// element type.
						dealOpinionList = JSON.parseObject(response, type);
						listener.onSuccessful(dealOpinionList);
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean checkUpgrade(String url, final APIRequestListener listener) {
		// A plain GET to the URL the caller supplies, with no token. The listener is optional.
		return mHttpClient.requestGet(url, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				if (!TextUtils.isEmpty(response)) {
					// There is no try block, so a parse failure is thrown out of onCompletion
					// instead of reaching onError.
					listener.onSuccessful(JSON.parseObject(response, UpgradeInfo.class));
				} else {
					listener.onError(0, error);
				}
			}
		});
	}

	@Override
	public boolean changePwd(String oldPwd, String newPwd, String newPwd2, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The user name comes from the session, so this needs a login. Both copies of the new
		// password are sent for the server to compare.
		params.put("methodname", "resetPassword");
		params.put("serviceid", "mlf_extuser");
		params.put("NewPassword", newPwd);
		params.put("NewPasswordTwo", newPwd2);
		params.put("OldPassword", oldPwd);
		params.put("UserName", mLoginInfo.mUserName);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryXnMsgList(int currentPage, int everyCount, int read, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Fixed MSGTYPES "4". READFLAG and the paging values are passed as decimal strings.
		params.put("methodname", "queryofjson");
		params.put("serviceid", "wcm61_message");
		params.put("READFLAG", Integer.toString(read));
		params.put("MSGTYPES", "4");
		params.put("CURRPAGE", Integer.toString(currentPage));
		params.put("PAGESIZE", Integer.toString(everyCount));
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryPicLibList(int currentPage, int everyCount, int categoryId, String keyword,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryPics");
		params.put("serviceid", "mlf_pictureLibrary");
		params.put("MetaCategoryId", Integer.toString(categoryId));
		// The keyword is sent under "ShareTime", as getAllVideosFromMas does.
		params.put("ShareTime", keyword);
		params.put("CURRPAGE", Integer.toString(currentPage));
		params.put("PAGESIZE", Integer.toString(everyCount));
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean sendShortMessage(String userIds, String msgText, String title, String groupids, boolean sendByRole,
			String priority, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends an in-app message. The reply is passed on raw.
		params.put("methodname", "sendMessage");
		params.put("serviceid", "wcm6_message");
		params.put("MBODY", msgText);
		// Sending by role empties USERIDS and sets ROLEIDS to "2". Otherwise the user ids are used
		// and ROLEIDS is "".
		params.put("USERIDS", sendByRole ? "" : userIds);
		params.put("SENDTYPE", "imessage");
		params.put("MSGTYPE", "4");
		params.put("title", title);
		// GROUPIDS is always sent empty, whatever groupids holds.
		params.put("GROUPIDS", "");
		params.put("ROLEIDS", sendByRole ? "2" : "");
		params.put("Urgency", priority);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryDraftManuscriptArchives(int currentPage, int everyCount, String isOnlyMine, String isHandle,
			final String method, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The caller picks the server method. DocType, OperTime and DocStatus are always sent as
		// empty strings.
		params.put("methodname", method);
		params.put("serviceid", "mlf_releasesource");
		params.put("DocType", "");
		params.put("OperTime", "");
		params.put("DocStatus", "");
		params.put("isOnlyMine", isOnlyMine);
		params.put("isHandle", isHandle);
		params.put("CURRPAGE", Integer.toString(currentPage));
		params.put("PAGESIZE", Integer.toString(everyCount));
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean docrecordCopyBuildDraft(String copyDocs, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the COPYDOCS value as given and returns the raw reply.
		params.put("methodname", "docrecordCopyBuildDraft");
		params.put("serviceid", "mlf_myrelease");
		params.put("COPYDOCS", copyDocs);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryResourceVisibleModal(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Classify is fixed to "source".
		params.put("methodname", "queryOperTypesBySourceModal");
		params.put("serviceid", "mlf_metadataright");
		params.put("Classify", "source");
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean getAllVideosFromMas(int currentPage, int everyCount, int categoryId, String keyword, String methodKey,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Paging keys are in camel case here (currPage, pageSize), and methodKey goes out as
		// mediaType.
		params.put("methodname", "getAllVideosFromMas");
		params.put("serviceid", "mlf_videoFromMas");
		params.put("MetaCategoryId", Integer.toString(categoryId));
		params.put("currPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(everyCount));
		params.put("ShareTime", keyword);// 使用查询内容作为时间查询条件
		params.put("mediaType", methodKey);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 根据id获取视频详细
	 */
	@Override
	public boolean getVideoDetailFromMas(int id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the id is sent; the raw reply goes to the listener.
		params.put("methodname", "getVideoFromMas");
		params.put("serviceid", "mlf_videoFromMas");
		params.put("MetaDataId", String.valueOf(id));
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryFlag(String ids, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Queries the flags for the given MetaDataIds; the reply is returned raw.
		params.put("methodname", "queryFlag");
		params.put("serviceid", "mlf_releasesource");
		params.put("MetaDataIds", ids);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 根据模板id获取栏目
	 */
	@Override
	public boolean queryMetaCategorysByModalId(String id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Categories for one modal are parsed as OriginalDraftCategoryEntity. The key is
		// "Modalid".
		params.put("methodname", "queryMetaCategorysByModalId");
		params.put("serviceid", "mlf_releaseSource");
		params.put("data", mLoginInfo.mToken);
		params.put("Modalid",id);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						listener.onSuccessful(JSON.parseArray(response,OriginalDraftCategoryEntity.class));
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 根据栏目id获取更多的栏目
	 */
	@Override
	public boolean queryMetaCategorysOfResource(String id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The overload that takes an id: it sends the given MetaCategoryId in place of the fixed
		// "13".
		params.put("methodname", "queryMetaCategorysOfResource");
		params.put("serviceid", "mlf_releaseSource");
		params.put("data", mLoginInfo.mToken);
		params.put("MetaCategoryId",id);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}

				try {
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						listener.onSuccessful(JSON.parseArray(response,OriginalDraftCategoryEntity.class));
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	@Override
	public boolean queryModals(String id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The overload that takes an id sends "Modalid" in place of ModalName.
		params.put("methodname", "queryModals");
		params.put("serviceid", "mlf_releaseSource");
		params.put("data", mLoginInfo.mToken);
		params.put("Modalid",id);
		return mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						listener.onSuccessful(JSON.parseArray(response,RecruceModalsCategoryEntity.class));
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(0, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	@Override
	public String getServerAddress() {
		// Returns Constants.SERVER directly; it does not depend on login state.
		return Constants.SERVER;
	}

	@Override
	public String getUploadServerUrl() {
		// The same path as API_URI_FILE_UPLOAD, joined to Constants.SERVER.
		return Constants.SERVER + "/wcm/openapi/uploadImage";
	}
}
