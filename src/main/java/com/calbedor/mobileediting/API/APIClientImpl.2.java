package com.calbedor.mobileediting.API;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.ContactVersion;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.HandlerPathEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.ShareReturnEntity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class APIClientImpl implements APIClient {
    private HttpClient mHttpClient = null;
    private LoginInfo mLoginInfo = null;

    @Override
    public boolean share(String methodName, HashMap<String, String> param, final APIRequestListener listener) {
        if (methodName.equals("personalMyShare")) {
            param.put("methodname", "personalMyShare");
        } else if (methodName.equals("receivedMyShare")) {
            param.put("methodname", "receivedMyShare");
        }
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception error) {
                ShareReturnEntity entity = null;
                if (error == null) {
                    try {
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
        Map<String, String> param = new HashMap<String, String>();
        param.put("methodname", "getContactsVersion");
        param.put("serviceid", "mlf_yuncloud");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                ContactVersion obj = null;
                if (error == null) {
                    try {
                        obj = JSON.parseObject(response, ContactVersion.class);

                    } catch (Exception e) {
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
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
        Map<String, String> param = new HashMap<String, String>();
        param.put("methodname", "queryTongYiGongGao");
        param.put("serviceid", "mlf_releaseSource");
        param.put("CurrPage", Integer.toString(currPage));
        param.put("PageSize", Integer.toString(pageSize));
        param.put("MetaCategoryId", metaCategoryId + "");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                PagerEntity<DraftEntity> obj = null;
                if (error == null) {
                    try {
                        obj = JSON.parseObject(response, new TypeReference<PagerEntity<DraftEntity>>() {
                        }.getType());
                    } catch (Exception e) {
                        listener.onError(0, new MyAPIException(MyAPIException.ErrorCode.JsonParseFailed));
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
        param.put("methodname", "personalGetRecentTransferedDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("MetaDataIds", metaDataIds);
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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

        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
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
        param.put("methodname", "queryRecentTransferedDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "receivedGetRecentTransferedDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("MetaDataIds", metaDataIds);
        param.put("data", mLoginInfo.mToken);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "queryEditFlowGroupPath");
        param.put("serviceid", "mlf_appfgd");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaViewDataId", metaViewDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "receiveRejectionMetaDatas");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("ChnlDocIds", chnlDocIds);
        param.put("MetaDataIds", metaDataIds);
        param.put("RejectionType", Integer.toString(rejectionType));
        param.put("UserId", userId);
        param.put("Opinion", opinion);

        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
    public boolean scrapReceivedRelease(String metaDataIds, String opinion, final APIRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("methodname", "scrapReceivedRelease");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataIds", metaDataIds);
        param.put("Opinion", opinion);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "scrapMyRelease");
        param.put("serviceid", "mlf_myrelease");
        param.put("ChnlDocIds", chnlDocIds);
        param.put("Opinion", opinion);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "getNewsDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("METADATAID", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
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
        param.put("methodname", "getPicsDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("METADATAID", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "getNewsShareDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "getPicsShareDoc");
        param.put("serviceid", "mlf_myrelease");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("typeid", "zyzx");
        param.put("modelid", "detailData");
        param.put("data", mLoginInfo.mToken);
        param.put("serviceid", "jtcpg");
        param.put("guid", guid);
        param.put("indexName", indexName);
        param.put("isDetail", "true");
        Map<String, String> formparam = new HashMap<>();
        formparam.put("formdata", "1");

        boolean ok = mHttpClient.requestPostUseUrlConnection("http://203.0.113.10:8155/wcm/bigdata.do", formparam, param, 60000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, final Exception error) {

                // Results are delivered on the main thread
                Handler handler = new Handler(Looper.getMainLooper());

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
                    JSONObject obj = new JSONObject(response);
                    if ("success".equals(obj.getString("result"))) {
                        JSONObject resultobj = obj.getJSONArray("content").getJSONObject(0);
                        final DraftDetailEntity draftDetailEntity = new DraftDetailEntity();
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
        param.put("methodname", "queryViewDatas");
        param.put("serviceid", "mlf_paper");
        param.put("data", mLoginInfo.mToken);
        param .put("MetaDataIds", metaDataIds);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

            @Override
            public void onCompletion(String response, Exception error) {
                if (listener == null)
                    return;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        List<DraftDetailEntity> detail_list = JSON.parseArray(response, DraftDetailEntity.class);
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
        param.put("methodname", "getNewsDoc");
        param.put("serviceid", "mlf_website");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "getPicsDoc");
        param.put("serviceid", "mlf_website");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
        param.put("methodname", "getLinkDoc");
        param.put("serviceid", "mlf_website");
        param.put("data", mLoginInfo.mToken);
        param.put("MetaDataId", metaDataId);
        boolean ok = mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", param, 60000, new HttpRequestListener() {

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
}
