package com.calbedor.mobileediting.API;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.DaYangCommentDataEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.MaterialEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RemindInformationBriefEntity;
import com.calbedor.mobileediting.Entity.RemindInformationDetailEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskDetailEntity;
import com.calbedor.mobileediting.Entity.RemindUniversalEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIClientImpl implements APIClient {
    private HttpClient mHttpClient = null;
    private LoginInfo mLoginInfo = null;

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

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "savePersonalPicsDoc");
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
        params.put("PlateForm", Integer.toString(platForm));
        params.put("Original", Integer.toString(original));
        params.put("fgd_editinfo", fgdEditSign);
        params.put("fgd_authinfo", fgdAuthorSign);

        params.put("SIGNATUREAUTHOR", signatureAuthor);
        params.put("MANUSCRIPTTYPE", manuscriptType);
        params.put("AREAS", areas);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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
        params.put("methodname", "queryDaYangReviews");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);
        params.put("ComposeId", "" + composeId);
        params.put("CurrPage", "" + currPage);
        params.put("PageSize", "" + pageSize);
        params.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String content, Exception e) {
                if (e == null) {
                    try {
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
        paramss.put("methodname", "reviewDaYang");
        paramss.put("serviceid", "mlf_paper");
        paramss.put("ComposeId", "" + composeId);
        paramss.put("DyFileName", dyFileName);
        paramss.put("ReviewContent", reviewContent);
        paramss.put("ReviewType", reviewType);
        paramss.put("ReviewLength", reviewLength);
        paramss.put("data", mLoginInfo.mToken);
        return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", paramss, 60 * 1000, new HttpRequestListener() {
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

        params.put("methodname", "queryRelateDocsInDaiYong");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "queryRelateDocsInJinRi");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "queryRelateDocsInShangBan");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);
        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "queryRelateDocsInYiQianFa");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "queryRelateDocsInGuiDang");
        params.put("serviceid", "mlf_paper");
        params.put("data", mLoginInfo.mToken);

        params.put("PaperId", paperId);
        params.put("SrcDocId", docNum);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "queryAllMessageByApp");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        params.put("CurrPage", CurrPage);
        params.put("PageSize", PageSize);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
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

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        PagerEntity<RemindTaskBriefEntity> remindTaskBriefEntityPagerEntity = JSON.parseObject(responseContent, new TypeReference<PagerEntity<RemindTaskBriefEntity>>(){}.getType());
                        listener.onSuccessful(remindTaskBriefEntityPagerEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, exception);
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
        if (!TextUtils.isEmpty(PUBDATE)) {
            params.put("PUBDATE", PUBDATE);
        }

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        PagerEntity<RemindInformationBriefEntity> remindInformationBriefEntityPagerEntity = JSON.parseObject(responseContent, new TypeReference<PagerEntity<RemindInformationBriefEntity>>(){}.getType());
                        listener.onSuccessful(remindInformationBriefEntityPagerEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, exception);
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

        params.put("methodname", "acceptPlanTask");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        params.put("TaskUserId", taskUserId);
        params.put("TaskId", taskId);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "getPlanTask");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Optional / unrequired
        if (!TextUtils.isEmpty(TaskUserId)) {
            params.put("TaskUserId", TaskUserId);
        }

        // Mandatory / Required.
        params.put("TaskId", TaskId);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
        return mHttpClient.requestPost(urlString, params, 60 * 1000, new HttpRequestListener() {
            @Override
            public void onCompletion(String responseContent, Exception exception) {
                if (null == listener) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(responseContent)) {
                        RemindTaskDetailEntity remindTaskDetailEntity = JSON.parseObject(responseContent, new TypeReference<RemindTaskDetailEntity>(){}.getType());
                        listener.onSuccessful(remindTaskDetailEntity);
                    } else {
                        listener.onError(0, exception);
                    }
                } catch (JSONException e) {
                    listener.onError(0, exception);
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

        params.put("methodname", "getPlanInformation");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Mandatory / required.
        params.put("InformationId", InformationId);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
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

        params.put("methodname", "queryAppMaterialsByUser");
        params.put("serviceid", "mlf_task");
        params.put("data", mLoginInfo.mToken);

        // Mandatory / required.
        params.put("TaskId", TaskId);

        String urlString = "http://203.0.113.10:8155/wcm/mlfappcenter.do";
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
                    listener.onError(0, exception);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
