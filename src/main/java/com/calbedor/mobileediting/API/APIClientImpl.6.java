package com.calbedor.mobileediting.API;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.BigDataDraftPager;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.DraftLockEntity;
import com.calbedor.mobileediting.Entity.MyTakeCategoryEntity;
import com.calbedor.mobileediting.Entity.OperSetEntity;
import com.calbedor.mobileediting.Entity.OriginalDraftCategoryEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RecruceModalsCategoryEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP请求入口封装类
 */
public class APIClientImpl implements APIClient {
    /* 访问网络请求类 */
    private HttpClient   mHttpClient = null;
    /* 登陆信息 */
    private LoginInfo    mLoginInfo  = null;

    @Override
    public boolean saveMaterial(String taskId,String appendix,String materialExt,String materialDesc,String Flag, final APIRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("methodname", "saveMaterial");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);
        params.put("TaskId", taskId);
        params.put("MaterialEXT", materialExt);
        params.put("Appendix", appendix);
        params.put("MaterialDesc", materialDesc);
        params.put("Flag", Flag);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryRecords");
        params.put("serviceid", "mlf_apppush");
        params.put("data", mLoginInfo.mToken);
        params.put("CurrPage", curPage);
        params.put("PageSize", pageSize);
        params.put("MSGTYPE",MSGType);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception e) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            if (!TextUtils.isEmpty(result)){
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
        params.put("methodname", "read");
        params.put("serviceid", "mlf_apppush");
        params.put("data", mLoginInfo.mToken);
        params.put("APPPUSHRECORDIDS", recordIDS);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryModals");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data", mLoginInfo.mToken);
        params.put("ModalName","MODAL_RESOURCE");
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryMetaCategorysOfResource");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data",mLoginInfo.mToken);
        params.put("MetaCategoryId","13");
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryShareDocsForApp");
        params.put("serviceid", "mlf_releaseSource");
        params.put("data",mLoginInfo.mToken);
        params.put("CurrPage",curPage);
        params.put("PageSize",pageSize);
        params.put("MetaCategoryId",metaCategoryId);
        params.put("IsUnit",isUnit);
        params.put("ShareTime",shareTime);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("typeid","zyzx");
        params.put("modelid", "getGroupAndChildren");
        params.put("data", mLoginInfo.mToken);
        params.put("serviceid","subscript");

        Map<String,String> formData = new HashMap<>();
        formData.put("formdata","1");
        return mHttpClient.requestHeaderPost("http://203.0.113.10:8155/wcm/bigdata.do", params, formData, 60000, new HttpRequestListener() {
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
        params.put("methodname","fetch");
        params.put("serviceid","mlf_releasesource");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("SourceName", sourceName);
        params.put("MetaDataIds", metaDataIds);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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

        if(catalog == 1){
            params.put("Web",target);
        }else if(catalog == 2){
            params.put("App",target);
        }else if(catalog == 3){
            params.put("Wechat",target);
        }else if(catalog ==4){
            params.put("Weibo",target);
        }

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname","queryOpers");
        params.put("serviceid","mlf_releasesource");
        params.put("MetaDataId", metaDataId);
        params.put("data",mLoginInfo.mToken);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname","fetch");
        params.put("serviceid","mlf_bigdataexchange");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("channelName", indexName);
        params.put("Guid", docUUId);
        params.put("indexName", subscribeId);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname","delayFetch");
        params.put("serviceid","mlf_releasesource");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("SourceName", sourceName);
        params.put("MetaDataIds", metaDataIds);
        params.put("Delay", delay);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname","fetch");
        params.put("serviceid","mlf_bigdataexchange");
        params.put("data",mLoginInfo.mToken);
        params.put("ToMy", "true");
        params.put("channelName", indexName);
        params.put("Guid", docUUId);
        params.put("indexName", subscribeId);
        params.put("Delay", time);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("typeid","zyzx");
        params.put("modelid","subSearch");
        params.put("data",mLoginInfo.mToken);
        params.put("serviceid","subscript");
        params.put("content_keyword",(keyWords==null?"":keyWords));
        params.put("pageNum",currPage);
        params.put("pageSize",pageSize);
        params.put("id",pid);
        final Map<String,String> headMap = new HashMap<>();
        headMap.put("formdata","1");
        return mHttpClient.requestHeaderPost("http://203.0.113.10:8155/wcm/bigdata.do", params, headMap, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(final String result,Exception e) {
                if (listener == null) {
                    return;
                }
                try {
                    if(!TextUtils.isEmpty(result)){
                        final BigDataDraftPager bigDataDraftPager = JSON.parseObject(result, BigDataDraftPager.class);
                        if(!bigDataDraftPager.isSuccess()){
                            listener.onError(-1,null);
                            return;
                        }
                        if(bigDataDraftPager.getContentList() == null || bigDataDraftPager.getContentList().isEmpty()){
                            listener.onSuccessful(bigDataDraftPager.toDraftPagerEntity());
                            return;
                        }

                        // 再按稿件 id 请求图片列表，补全稿件的图片地址
                        Map<String,String> ds = new HashMap<>();
                        ds.put("typeid","zyzx");
                        ds.put("modelid","getImgList");
                        ds.put("data",mLoginInfo.mToken);
                        ds.put("serviceid","iwo");
                        StringBuffer sf = new StringBuffer();
                        for (BigDataDraftPager.Content c : bigDataDraftPager.getContentList()) {
                            sf.append(c.getId());
                            sf.append(",");
                        }
                        ds.put("guids",sf.toString());
                        mHttpClient.requestPostUseUrlConnection("http://203.0.113.10:8155/wcm/bigdata.do", headMap, ds, 60000, new HttpRequestListener() {
                            @Override
                            public void onCompletion(final String picResult, Exception e) {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                final PagerEntity draftPager = bigDataDraftPager.toDraftPagerEntity();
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
                                        for (DraftEntity dt : (List<DraftEntity>) draftPager.getDraftList()) {
                                            JSONObject picObj = imgUrlsObj.optJSONObject(dt.getMetaDataId());
                                            if(picObj == null){
                                                continue;
                                            }
                                            imgUrls = picObj.optJSONArray("IMAGEURLS");
                                            if(imgUrls == null|| imgUrls.length() <=0 ){
                                                continue;
                                            }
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
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccessful(draftPager);
                                    }
                                });
                            }
                        });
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
    public boolean checkLock(String metaDataId,final APIRequestListener listener){
        Map<String,String> params = new HashMap<String,String>();
        params.put("methodname","checkLock");
        params.put("serviceid","mlf_metadata");
        params.put("data",mLoginInfo.mToken);
        params.put("MetaDataId", metaDataId);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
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
        params.put("methodname", "lockDoc");
        params.put("serviceid","mlf_metadata");
        params.put("data",mLoginInfo.mToken);
        params.put("DocId",docId);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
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
        params.put("methodname","unLock");
        params.put("serviceid","mlf_metadata");
        params.put("data",mLoginInfo.mToken);
        params.put("MetaDataId", metaDataId);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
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

}
