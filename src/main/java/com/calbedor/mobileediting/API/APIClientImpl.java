package com.calbedor.mobileediting.API;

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

public class APIClientImpl implements  APIClient {
    public final static String TAG = APIClientImpl.class.getCanonicalName();
    private Context mContext = null;
    private HttpClient mHttpClient = null;

    private LoginInfo mLoginInfo = null;
    public final static String API_SERVER = "http://203.0.113.10:8155";
    private final static int API_TIMEOUT = 60000;

    public final static String APP_KEY = "mas01";
    public final static String MASAPI_SERVER = "http://203.0.113.10:8155";
    public final static String MASPRO = "/mas/service/masJobSubmit?appKey=mas01";

    private final static String API_URI_LOGIN = "/wcm/security/applogin";
    private final static String API_URI_LOGOUT = "/wcm/security/logout";

    public final static String API_URI_GET_USER_INFO = "/wcm/mlfappcenter.do";

    private final static String API_URI_PC_CENTER = "/wcm/mlfcenter.do";
    private final static String API_URI_IMAGE_CENTER = "/wcm/imgappcenter.do";
    private final static String API_URI_IMAGE_CENTER_2 = "/wcm/imgappcenter.do";

    private final static String API_URI_BIGDATA = "/wcm/bigdata.do";

    private final static String API_URI_FILE_UPLOAD = "/wcm/openapi/uploadImage";


    private final static String LOGIN_SP_NAME = "LoginInfo";
    private final static String LOGIN_USER_NAME = "UserName";
    private final static String LOGIN_PASSWORD = "Password";
    private final static String LOGIN_EXPIRE_TIME = "ExpireTime";
    private final static String LOGIN_SESSION_ID = "SessionId";
    private final static String LOGIN_TOKEN = "Token";

    private class LoginInfo{
        String mUserName = null;
        String mPassword = null;
        long mExpireTime = 0;
        String mSessionId = null;
        String mToken = null;
    }

    APIClientImpl(Context context)
    {
        mContext = context;
        mHttpClient = HttpClient.getInstance(context);
        //从配置文件读取已经存在的登录信息
        mLoginInfo = getSavedLoginInfo();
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
        mHttpClient.cancelRequest("login");
        //构造Post请求参数列表
        Map<String, String> params = new HashMap<String, String>();
        params.put(LOGIN_USER_NAME, userName);
        params.put(LOGIN_PASSWORD, password);
        Log.d(TAG, "login()" + "[ url: " + API_SERVER + API_URI_LOGIN + " " + LOGIN_USER_NAME + ": " + userName +
                " ]");
        return mHttpClient.requestPost(API_SERVER + API_URI_LOGIN, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        try{
                            //如果请求正常返回
                            if (!TextUtils.isEmpty(result)){
                                LoginEntity loginEntity = JSON.parseObject(result, LoginEntity.class);
                                //如果登录返回码为1
                                if (loginEntity != null && loginEntity.getCode() == 1){
                                    //保存并记录登录信息
                                    mLoginInfo = new LoginInfo();
                                    mLoginInfo.mUserName = userName;
                                    mLoginInfo.mPassword = password;
                                    mLoginInfo.mExpireTime = loginEntity.getExpireTime();
                                    mLoginInfo.mSessionId = loginEntity.getSessionId();
                                    mLoginInfo.mToken = loginEntity.getToken();
                                    saveLoginInfo(mLoginInfo);
                                    mHttpClient.setCookie(mLoginInfo.mSessionId);
                                }
                                //回调登录结果
                                if (listener != null) listener.onSuccessful(loginEntity);
                            }else{
                                if (listener != null)listener.onError(0, error);
                            }
                        }catch (Exception ex){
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

        Log.d(TAG, "logout()" + "[ url: " + API_SERVER + API_URI_LOGOUT + " ]");
        //退出登录
        return mHttpClient.requestGet(API_SERVER + API_URI_LOGOUT, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        //清除本地登录信息和Session Id
                        clearSavedLoginInfo();
                        mHttpClient.setCookie(null);
                        //回调退出结果
                        if (listener == null) return;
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
                                listener.onSuccessful(JSON.parseArray(result,GroupEntity.class));
                            }else{
                                listener.onError(0, error);
                            }
                        }
                        catch (JSONException ex){
                            listener.onError(0,ex);
                        }
                        catch (Exception ex){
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
        if (mLoginInfo == null) return false;

        Map<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryPersonalRelease");
        params.put("serviceid", "mlf_releasesource");
        params.put("CurrPage",Integer.toString(currPage));
        params.put("PageSize",Integer.toString(pageSize));
        params.put("data", mLoginInfo.mToken);
        if(lastdays>=0)
        {
            params.put("OperTime",Integer.toString(lastdays)+"D");
        }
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
                                if(data.equals("[]"))//没有数据返回null
                                {
                                    listener.onSuccessful(null);
                                }
                                else
                                {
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
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) return false;

        StringBuffer bufurl = new StringBuffer();
        bufurl.append("http://api.fir.im/apps/latest/");
        bufurl.append(id);
        bufurl.append("?api_token=");
        bufurl.append(token);
        Log.d(TAG, "getLatestAppVersion: " + bufurl.toString());

        return mHttpClient.requestGet("https://wap.newsportal.example/ydcb/bbsj/index.json",
                API_TIMEOUT, new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        if (!TextUtils.isEmpty(result)) {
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
        params.put("methodname", "queryGroupTreeWithOutRight");
        params.put("serviceid", "mlf_yuncloud");
        params.put("data", mLoginInfo.mToken);

        Log.d(TAG, "getUserInfo: " + "url: " + API_SERVER + API_URI_GET_USER_INFO);

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, 25000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        if (listener == null) return;
                        if(error==null)//请求出错时按网络中断回调
                        {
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
                                listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
                            }
                        }catch (Exception ex){
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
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
        params.put("methodname", "queryMetaCategorysOfIwo");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data", mLoginInfo.mToken);

        return mHttpClient.requestPost(API_SERVER + API_URI_GET_USER_INFO, params, API_TIMEOUT,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String data, Exception error) {
                        if(error==null){
                            List<MetaCategoryEntity> categorys=null;
                            try{
                                categorys = JSON.parseArray(data, MetaCategoryEntity.class);
                            }catch(Exception e){
                                listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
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
                            }
                            listener.onSuccessful(tampletes);

                        }else {
                            listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.NetworkInterrupt));
                        }
                    }
                });
    }

}
