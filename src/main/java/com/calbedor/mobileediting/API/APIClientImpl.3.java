package com.calbedor.mobileediting.API;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.AppClassificationEntity;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.WebsitePagerEntity;
import com.calbedor.mobileediting.Entity.WeiboPagerEntity;
import com.calbedor.mobileediting.Entity.WeixinPagerEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvovik.utils.TextUtil;

public class APIClientImpl implements APIClient {

    private HttpClient mHttpClient = null;
    private LoginInfo mLoginInfo = null;

    // 在后台线程中把 JSON 数组解析为指定类型的列表，解析失败时结果为 null
    private class JsonParseArrayTask<T> extends AsyncTask<String, Void, Object> {
        private Class<T> mClass = null;

        public JsonParseArrayTask(Class<T> cls) {
            mClass = cls;
        }

        @Override
        protected Object doInBackground(String... params) {
            Object result = null;
            try {
                result = JSON.parseArray(params[0], mClass);
            } catch (JSONException e) {
            }
            return result;
        }
    }

    // 云端稿件查看
    @Override
    public boolean getIssuedSiteSpecialDraftDetail(String draftId, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "getSpecialDoc");
        params.put("serviceid", "mlf_website");
        params.put("data", mLoginInfo.mToken);
        params.put("MetaDataId", draftId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "personalTransferMetaDatas");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", chnlDocIds);
        params.put("UserId", userId);
        if (isGointo)
            params.put("IsGointo", "true");
        else
            params.put("IsGointo", "false");
        params.put("Opinion", opoinion);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
                            e1.printStackTrace();
                        }
                    }
                });
    }


    // 接收稿件转发
    @Override
    public boolean receivedDraftTransfer(String draftIds, String userID, final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("methodname", "receivedTransferMetaDatas");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", draftIds);
        params.put("UserId", userID);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60 * 1000,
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "personalSubmitMedia");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", chnlDocIds);
        params.put("MetaDataIds", metaDataIds);
        if (!TextUtils.isEmpty(papers)) {
            params.put("Papers", papers);
            params.put("PaperPubDate", paperPubDate);
        } else if (!TextUtils.isEmpty(webs)) {
            params.put("Webs", webs);
        } else {
            params.put("App", app);
        }

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "receivedSubmitMedia");
        params.put("serviceid", "mlf_myrelease");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", draftId);
        params.put("MetaDataIds", metaDataIds);
        if (!TextUtils.isEmpty(papers)) {
            params.put("Papers", papers);
            params.put("PaperPubDate", paperPubDate);
        } else if (!TextUtil.isEmpty(webs)) {
            params.put("Webs", webs);
        } else {
            params.put("App", app);
        }

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryWebSitesByMediaType");
        params.put("serviceid", "mlf_mediasite");
        params.put("data", mLoginInfo.mToken);
        params.put("MediaType", Integer.toString(type));

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryDieCis");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryZhaoPaiBanMians");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);
        params.put("DieCiId", dieciId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryCaiBianBanMians");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);
        params.put("DieCiId", dieciId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryClassifyBySite");
        params.put("serviceid", "mlf_mediasite");
        params.put("data", mLoginInfo.mToken);
        params.put("MediaType", Integer.toString(mediaType));
        params.put("PaperId", paperId);
        params.put("SiteId", siteId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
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
        params.put("methodname", "queryClassifyByChnl");
        params.put("serviceid", "mlf_mediasite");
        params.put("data", mLoginInfo.mToken);
        params.put("ChannelId", channelId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
                            listener.onError(0, e1);
                        } catch (Exception e2) {
                        }
                    }
                });
    }

    @Override
    public boolean getColoumns(final APIRequestListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodname", "getColumns");
        params.put("serviceid", "mlf_appexchange");
        params.put("data", mLoginInfo.mToken);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryDocumentsInShengQian");
        params.put("serviceid", "mlf_fusion");
        params.put("data", mLoginInfo.mToken);
        params.put("CurrPage", Integer.toString(currPage));
        params.put("PageSize", Integer.toString(pageSize));
        params.put("flowVersionTime", flowVersionTime);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "webDaiShenPublish");
        params.put("serviceid", "mlf_websiteoper");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", docId);
        params.put("ObjectIds", siteId);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "queryDocumentsOfMediaInShengQian");
        params.put("serviceid", "mlf_fusion");
        params.put("data", mLoginInfo.mToken);
        params.put("SiteId", siteId);
        params.put("OprTime", flowVersionTime);
        params.put("CurrPage", Integer.toString(currPage));
        params.put("PageSize", Integer.toString(pageSize));

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
                new HttpRequestListener() {

                    @Override
                    public void onCompletion(String response, Exception e) {
                        if (listener == null) return;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                if (TextUtils.equals(response, "[]")) {// 空数组时返回空的分页结果
                                    PagerEntity<DraftEntity> result = new PagerEntity<DraftEntity>();
                                    result.setPagerInfo(new PagerEntity.PagerInfoEntity());
                                    result.setDraftList(new ArrayList<DraftEntity>());
                                    listener.onSuccessful(result);
                                } else if (mediaType == 3) {
                                    new JsonParseArrayTask<ExtraDraftsEntity>(ExtraDraftsEntity.class) {

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            super.onPostExecute(result);
                                            if (result == null) {
                                                listener.onError(0, new JSONException());
                                                return;
                                            }
                                            PagerEntity<ExtraDraftsEntity> entity = new PagerEntity<ExtraDraftsEntity>();
                                            @SuppressWarnings("unchecked")
                                            ArrayList<ExtraDraftsEntity> list = (ArrayList<ExtraDraftsEntity>) result;
                                            entity.setPagerInfo(new PagerEntity.PagerInfoEntity(
                                                    1, list.size(), 1, list.size()));
                                            entity.setDraftList(list);
                                            listener.onSuccessful(entity);
                                        }
                                    }.execute(response);

                                } else {//其他媒体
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
        params.put("methodname", "rejectionMetaDatas");
        params.put("serviceid", "mlf_websiteoper");
        params.put("data", mLoginInfo.mToken);
        params.put("ChnlDocIds", docId);
        params.put("metaDataIds", objectIds);
        params.put("SiteId", siteId);
        params.put("Opinion", opinion);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "doQianFa");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("PaperId", paperId);
        params.put("SrcDocIds", docId);
        params.put("Option", diciId);
        if (!TextUtils.isEmpty(zhaoPaiBanMian)) {
            params.put("BanMianID", zhaoPaiBanMian);
        }

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "doCheGao");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("srcDocIds", docId);
        params.put("Option", opinion);

        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
        params.put("methodname", "querySiteNameBySite");
        params.put("serviceid", "mlf_websiteoper");
        params.put("data", mLoginInfo.mToken);
        params.put("objectId", siteId);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000,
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
}
