/*
 * Static facade over one shared API client. init builds an APIClientImpl from a Context and stores
 * it in a static field that every other method dereferences, so init must run before any other
 * call. Most methods forward their arguments unchanged. The rest first turn app entities into the
 * flat values the client takes: comma-joined id lists, fastjson JSON strings, decimal strings from
 * ints, or fixed codes. Some also pick which client method to call from a type or status code.
 * When a local guard rejects null or empty input the method returns false and sends nothing;
 * otherwise the listener is handed down to the client as given.
 */
package com.calbedor.mobileediting.API;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.calbedor.mobileediting.ESSearch.SearchParam;
import com.calbedor.mobileediting.Entity.AppClassificationEntity;
import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.Entity.DaYangCommentDataEntity;
import com.calbedor.mobileediting.Entity.DealOpinionEntity;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.DraftLockEntity;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.FgdAuthorEntity;
import com.calbedor.mobileediting.Entity.GPSConfigEntity;
import com.calbedor.mobileediting.Entity.GroupEntity;
import com.calbedor.mobileediting.Entity.HandPersonEntity;
import com.calbedor.mobileediting.Entity.IWOModalVisibilityEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.MasUploadEntity;
import com.calbedor.mobileediting.Entity.MaterialEntity;
import com.calbedor.mobileediting.Entity.MetaCategoryEntity;
import com.calbedor.mobileediting.Entity.MyTakeCategoryEntity;
import com.calbedor.mobileediting.Entity.NameIdEntity;
import com.calbedor.mobileediting.Entity.NewDraftDetailEntity;
import com.calbedor.mobileediting.Entity.OperSetEntity;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.Entity.OriginalDraftCategoryEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.Entity.RecruceModalsCategoryEntity;
import com.calbedor.mobileediting.Entity.RemindInformationBriefEntity;
import com.calbedor.mobileediting.Entity.RemindInformationDetailEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskDetailEntity;
import com.calbedor.mobileediting.Entity.RemindUniversalEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.ReviewInfoEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.ShareRangeEntity;
import com.calbedor.mobileediting.Entity.ShareReturnEntity;
import com.calbedor.mobileediting.Entity.ShareTemplateEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.WebsitePagerEntity;
import com.calbedor.mobileediting.Entity.WeiboPagerEntity;
import com.calbedor.mobileediting.Entity.WeixinPagerEntity;
import com.calbedor.mobileediting.Right.RightTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APIService {

    /**
     * Single client shared by every method in the process. It stays null until init runs, so any
     * call made earlier throws NullPointerException; a later init replaces it for all callers.
     */
    private static APIClient mApiClient;

    /**
     * Must be called once, with a usable Context, before any other method of this class. Calling
     * it again swaps in a new client for every later call.
     */
    public static final void init(Context context) {
        mApiClient = new APIClientImpl(context);
    }

    /**
     * Reads the token straight from the client; nothing is computed here.
     */
    public static String getToken() {
        return mApiClient.getToken();
    }

    /**
     * 登录
     *
     * @param userName
     * @param userPassword
     * @param listener
     */
    public static final boolean login(String userName, String userPassword, APIRequestListener listener) {
        // Credentials pass through unchanged; the boolean returned is the client's own result for
        // the login call.
        return mApiClient.login(userName, userPassword, listener);
    }

    /**
     * 登出
     */
    public static final boolean logout(APIRequestListener listener) {
        return mApiClient.logout(listener);
    }

    /**
     * 得到登录用户所属组集合
     *
     * @return
     */
    public static final boolean queryLoginUserGroups(APIRequestListener<List<GroupEntity>> listener) {
        // Delegates to the client's group query; the group list reaches the caller only through
        // the listener.
        return mApiClient.queryLoginGroups(listener);
    }

    public static final boolean registerLoginUserGroups(GroupEntity group, APIRequestListener<Boolean> listener) {
        // A null group is rejected with false before any request is sent.
        if (group == null)
            return false;

        // The int id is sent as its decimal string, e.g. id 42 becomes "42", together with the
        // group's path string.
        return mApiClient.initGroupForLoginUser(Integer.toString(group.getId()), group.getPath(), listener);
    }

    public static final boolean getUserInfo(APIRequestListener listener) {
        return mApiClient.getUserInfo(listener);
    }

    /**
     * 修改用户头像
     *
     * @param picture
     * @param listener
     * @return
     */
    public static final boolean saveUserAvatar(PictureEntity picture, APIRequestListener<ReportEntity> listener) {
        // A null picture is rejected with false and no upload request is made.
        if (picture == null)
            return false;

        // Wraps the single picture in a one-element list so the serialized body is a JSON array
        // holding one object rather than a bare object, which is the shape saveUserHeader is
        // given.
        List<PictureEntity> list = new ArrayList<>();
        list.add(picture);

        // 序列化时排除ID字段
        String jsonStr = JSON.toJSONString(list, new PropertyPreFilter() {
            @Override
            public boolean apply(JSONSerializer serializer, Object source, String name) {
                if (name.equals("ID")) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // The JSON array string built above is the whole payload; the listener receives the
        // client's ReportEntity result.
        return mApiClient.saveUserHeader(jsonStr, listener);
    }

    /**
     * 报题-获取封面图作者备选项
     *
     * @return
     */
    public static final boolean getFgdAuthorInfo(APIRequestListener<List<FgdAuthorEntity>> listener) {
        return mApiClient.findUserInfo(listener);
    }

    /**
     * 查询可见的iwo模块
     *
     * @param listener
     * @return
     */
    public static final boolean queryVisibleModals(APIRequestListener<IWOModalVisibilityEntity> listener) {
        // The module code "iwo" is fixed here; callers cannot ask for another module through this
        // method.
        return mApiClient.queryVisibleModals("iwo", listener);
    }

    /**
     * 查找最新版本号
     *
     * @param listener
     * @return
     */
    public static final boolean getLatestAppVersion(APIRequestListener listener) {
        return mApiClient.getLatestAppVersion("YOUR_APP_ID", "YOUR_API_TOKEN", listener);
    }

    /**
     * 获取全部联系人
     *
     * @param listener
     * @return
     */
    public static final boolean getContacts(APIJsonStringRequestListener listener) {
        return mApiClient.getContacts(listener);
    }

    /**
     * 获取登录用户的个人稿件
     *
     * @param pageIndex
     * @param pageSize
     * @param docType
     * @param sortType
     * @param listener
     * @return
     */
    public static final boolean getPersonalDrafts(int pageIndex, int pageSize, int docType, int sortType,
                                                  APIRequestListener listener) {
        return mApiClient.getPersonalDrafts(pageIndex, pageSize, docType, sortType, listener);
    }

    public static final boolean getRightByModal(String metaDataId, APIRequestListener listener) {
        return mApiClient.getRightsByModal(metaDataId, listener);
    }

    public static final boolean getRightsInResource(APIRequestListener listener) {
        return mApiClient.getRightsInResource(listener);
    }

    public static final boolean getPaperRightInFusionSignModal(String metaDataId, APIRequestListener<List<RightItemEntity>> listener) {
        // The module code "paper.sbg" is fixed; only metaDataId varies from call to call.
        return mApiClient.queryPaperOperateRight("paper.sbg", metaDataId, listener);
    }

    /**
     * 查询登录用户的最近流转稿件
     *
     * @param listener
     * @return
     */
    public static final boolean queryRecentTransferredDoc(APIRequestListener listener) {
        return mApiClient.queryPersonalRecentTransferredDoc(listener);
    }

    /**
     * 查询登录用户的最近流转稿件简要信息
     *
     * @param entities
     * @param listener
     * @return
     */
    public static final boolean getPersonalRecentTransferredDoc(List<DraftEntity> entities,
                                                                APIRequestListener listener) {
        // A null or empty list is rejected with false and no request is made.
        if (entities == null || entities.isEmpty())
            return false;

        // Joins metadata ids with a comma after every id, so drafts A and B give "A,B," including
        // the trailing comma; a draft with a null id contributes the text "null".
        StringBuffer sb = new StringBuffer();
        for (DraftEntity entity : entities) {
            sb.append(entity.getMetaDataId()).append(",");
        }

        return mApiClient.getPersonalRecentTransferredDoc(sb.toString(), listener);
    }

    /**
     * 查询登录用户的已接收稿件
     *
     * @param pageIndex
     * @param pageSize
     * @param docType
     * @param sortType
     * @param listener
     * @return
     */
    public static final boolean getReceivedDrafts(int pageIndex, int pageSize, int docType,
                                                  int sortType, APIRequestListener listener) {
        return mApiClient.getReceivedDrafts(pageIndex, pageSize, docType, sortType, listener);
    }

    public static final boolean getReceivedRecentTransferredDoc(List<DraftEntity> entities, APIRequestListener listener) {
        // Same guard as the personal variant: null or empty input returns false without a request.
        if (entities == null || entities.isEmpty())
            return false;

        // Builds the same trailing-comma metadata id list as getPersonalRecentTransferredDoc, e.g.
        // "A,B,".
        StringBuffer sb = new StringBuffer();
        for (DraftEntity entity : entities) {
            sb.append(entity.getMetaDataId()).append(",");
        }

        return mApiClient.getReceivedRecentTransferredDoc(sb.toString(), listener);
    }

    public static final boolean queryDraftHandlerPath(String metaDataId, APIRequestListener listener) {
        return mApiClient.queryDraftHandlerPathInReceived(metaDataId, listener);
    }

    /**
     * 拒收已接收稿件，rejectType为4时报废
     *
     * @param metaDataId
     * @param chnlDocId
     * @param rejectType
     * @param rejectPageId
     * @param rejectRemoveId
     * @return
     */
    public static final boolean rejectReceivedDraft(String metaDataId, String chnlDocId, int rejectType,
                                                    String rejectPageId, String rejectRemoveId, APIRequestListener listener) {
        // rejectType 4 switches to the scrap call, which takes only chnlDocId and rejectRemoveId;
        // metaDataId and rejectPageId are ignored in that case. Any other value, including 0 or a
        // negative number, goes to the ordinary reject call with all five arguments.
        if (rejectType == 4)
            return mApiClient.scrapReceivedRelease(chnlDocId, rejectRemoveId, listener);

        return mApiClient.rejectReceivedDraft(metaDataId, chnlDocId, rejectType, rejectPageId, rejectRemoveId, listener);
    }

    /**
     * 报废个人稿件
     *
     * @param metaDataId
     * @param chnlDocId
     * @param listener
     * @return
     */
    public static final boolean scrapPersonalDrafts(String metaDataId, String chnlDocId, APIRequestListener listener) {
        // Both ids of the draft are required by the client call; no null check is made here.
        return mApiClient.scrapPersonalDrafts(metaDataId, chnlDocId, listener);
    }


    /**
     * 个人稿件投放到报纸
     *
     * @param drafts
     * @param selectedMianCis
     * @param selectedSiteId
     * @param listener
     * @return
     */
    public static final boolean submitPersonalDraftsToPaper(List<DraftEntity> drafts,
                                                            List<SiteChannelEntity> selectedMianCis,
                                                            String selectedSiteId,
                                                            APIRequestListener<ReportEntity> listener) {
        // Only null lists are rejected. An empty drafts or channel list is not refused and reaches
        // the client as an empty string.
        if (drafts == null)
            return false;
        if (selectedMianCis == null)
            return false;

        // Both draft lists are built in one pass, so the nth entry of the channel-document list
        // and of the metadata list belong to the same draft, e.g. two drafts give "11,12," and
        // "m1,m2,".
        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        // Paper channels are identified by getChnlId, joined with a trailing comma like the draft
        // lists.
        StringBuffer chnlIdLis = new StringBuffer();
        for (SiteChannelEntity c : selectedMianCis) {
            chnlIdLis.append(c.getChnlId()).append(",");
        }

        // After the two draft lists, personalSubmitMedia takes a paper site id, a paper channel
        // list, a web channel list and an app channel list. This paper variant fills the site id
        // and the paper list and passes null for the web and app slots.
        return mApiClient.personalSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                selectedSiteId, chnlIdLis.toString(),
                null, null, listener);
    }


    /**
     * 个人稿件投放到网站
     *
     * @param drafts          稿件列表
     * @param selectedMianCis 版面列表
     * @return
     */
    public static final boolean submitPersonalDraftsToWeb(List<DraftEntity> drafts,
                                                          List<SiteChannelEntity> selectedMianCis,
                                                          APIRequestListener<ReportEntity> listener) {
        // Same null-only guards as the paper variant; empty lists still go out as empty strings.
        if (drafts == null)
            return false;
        if (selectedMianCis == null)
            return false;

        // Draft lists are built exactly as in submitPersonalDraftsToPaper, keeping entries aligned
        // by draft.
        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer chnlIdLis = new StringBuffer();
        for (SiteChannelEntity c : selectedMianCis) {
            chnlIdLis.append(c.getChnlId()).append(",");
        }

        // The web variant passes null for the paper site id and paper channel list and puts its
        // channel ids in the fifth argument, the web slot.
        return mApiClient.personalSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                null, null,
                chnlIdLis.toString(), null, listener);
    }

    /**
     * 个人稿件投放到APP栏目
     *
     * @param drafts
     * @param selectedCiMu
     * @return
     */
    public static final boolean submitPersonalDraftsToApp1(List<DraftEntity> drafts,
                                                           List<SiteChannelEntity> selectedCiMu,
                                                           APIRequestListener<ReportEntity> listener) {
        // App variant taking SiteChannelEntity targets; only a null list is refused, an empty one
        // is sent as an empty string.
        if (drafts == null)
            return false;
        if (selectedCiMu == null)
            return false;

        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer appChnlLis = new StringBuffer();
        for (SiteChannelEntity c : selectedCiMu) {
            // Channel ids come from SiteChannelEntity.getChnlId and fill the sixth argument, the
            // app slot; the first four target-related slots stay null.
            appChnlLis.append(c.getChnlId()).append(",");
        }

        return mApiClient.personalSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                null, null,
                null, appChnlLis.toString(), listener);
    }

    /**
     * Same as submitPersonalDraftsToApp1 except the app channels arrive as NameIdEntity and their
     * getId values form the list; both end in the app slot of personalSubmitMedia.
     */
    public static final boolean submitPersonalDraftsToApp(List<DraftEntity> drafts,
                                                          List<NameIdEntity> selectedCiMu,
                                                          APIRequestListener<ReportEntity> listener) {
        if (drafts == null)
            return false;
        if (selectedCiMu == null)
            return false;

        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer appChnlLis = new StringBuffer();
        for (NameIdEntity c : selectedCiMu) {
            // NameIdEntity ids are joined with a trailing comma, e.g. ids 5 and 8 give "5,8,".
            appChnlLis.append(c.getId()).append(",");
        }

        return mApiClient.personalSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                null, null,
                null, appChnlLis.toString(), listener);
    }

    /**
     * 已接收稿件投放到报纸
     *
     * @param drafts
     * @param selectedMianCis
     * @param selectedSiteId
     * @param listener
     * @return
     */
    public static final boolean submitReceivedDraftsToPaper(List<DraftEntity> drafts,
                                                            List<SiteChannelEntity> selectedMianCis,
                                                            String selectedSiteId,
                                                            APIRequestListener<ReportEntity> listener) {
        // Received-draft counterpart of submitPersonalDraftsToPaper; only null lists are refused.
        if (drafts == null)
            return false;
        if (selectedMianCis == null)
            return false;

        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer chnlIdLis = new StringBuffer();
        for (SiteChannelEntity c : selectedMianCis) {
            chnlIdLis.append(c.getChnlId()).append(",");
        }

        // Mirrors the personal paper call argument for argument but goes to receivedSubmitMedia,
        // so a change to the slot layout has to be made in both families of methods.
        return mApiClient.receivedSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                selectedSiteId, chnlIdLis.toString(),
                null, null, listener);
    }

    /**
     * 已接收稿件投放到网站
     *
     * @param drafts          稿件列表
     * @param selectedMianCis 版面列表
     * @return
     */
    public static final boolean submitReceivedDraftsToWeb(List<DraftEntity> drafts,
                                                          List<SiteChannelEntity> selectedMianCis,
                                                          APIRequestListener<ReportEntity> listener) {
        // Received counterpart of the web submission; same null-only guards.
        if (drafts == null)
            return false;
        if (selectedMianCis == null)
            return false;

        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer chnlIdLis = new StringBuffer();
        for (SiteChannelEntity c : selectedMianCis) {
            chnlIdLis.append(c.getChnlId()).append(",");
        }

        // Web channel ids go in the fifth argument with the paper slots left null, matching the
        // personal web variant.
        return mApiClient.receivedSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                null, null,
                chnlIdLis.toString(), null, listener);
    }

    /**
     * 已接收稿件投放到APP栏目
     *
     * @param drafts
     * @param selectedCiMu
     * @return
     */
    public static final boolean submitReceivedDraftsToApp1(List<DraftEntity> drafts,
                                                           List<SiteChannelEntity> selectedCiMu,
                                                           APIRequestListener<ReportEntity> listener) {
        // Received app submission for SiteChannelEntity targets; same guards and list building as
        // the personal version.
        if (drafts == null)
            return false;
        if (selectedCiMu == null)
            return false;

        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer appChnlLis = new StringBuffer();
        for (SiteChannelEntity c : selectedCiMu) {
            appChnlLis.append(c.getChnlId()).append(",");
        }

        // Only the sixth, app slot is filled; all three other target arguments are null.
        return mApiClient.receivedSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                null, null,
                null, appChnlLis.toString(), listener);
    }

    public static final boolean submitReceivedDraftsToApp(List<DraftEntity> drafts,
                                                          List<NameIdEntity> selectedCiMu,
                                                          APIRequestListener<ReportEntity> listener) {
        // NameIdEntity variant of the received app submission; only null lists are refused.
        if (drafts == null)
            return false;
        if (selectedCiMu == null)
            return false;

        StringBuffer metaDataIdLis = new StringBuffer();
        StringBuffer chnlDocIdLis = new StringBuffer();
        for (DraftEntity entity : drafts) {
            chnlDocIdLis.append(entity.getChnlDocId()).append(",");
            metaDataIdLis.append(entity.getMetaDataId()).append(",");
        }

        StringBuffer appChnlLis = new StringBuffer();
        for (NameIdEntity c : selectedCiMu) {
            appChnlLis.append(c.getId()).append(",");
        }

        // Uses getId of each NameIdEntity as the app channel id and sends it in the app slot of
        // receivedSubmitMedia.
        return mApiClient.receivedSubmitMedia(chnlDocIdLis.toString(), metaDataIdLis.toString(),
                null, null,
                null, appChnlLis.toString(), listener);
    }


    /**
     * 查询个人稿件详细信息
     *
     * @param entity
     * @param listener
     * @return
     */
    public static final boolean getPersonalDraftDetail(DraftEntity entity,
                                                       APIRequestListener<DraftDetailEntity> listener) {
        // docTypeId 1 goes to the news-detail request; every other value, including 0 and any
        // unknown type, goes to the picture-detail request. entity must not be null because no
        // guard precedes the getter call.
        if (entity.getDocTypeId() == 1) {
            mApiClient.getPersonalNewsDraftDetail(entity.getMetaDataId(), listener);
        } else {
            mApiClient.getPersonalPicsDraftDetail(entity.getMetaDataId(), listener);
        }

        return false;
    }

    public static final boolean getPersonalDraftDetail(String metaDataId, int docTypeId, APIRequestListener<DraftDetailEntity> listener) {
        // Overload for callers holding only the id and type; it splits on docTypeId exactly as the
        // entity version does.
        if (docTypeId == 1) {
            mApiClient.getPersonalNewsDraftDetail(metaDataId, listener);
        } else {
            mApiClient.getPersonalPicsDraftDetail(metaDataId, listener);
        }

        return false;
    }

    /**
     * 查询共享原稿稿件详情
     *
     * @param entity
     * @param listener
     * @return
     */
    public static final boolean getResourceOriginalDraftDetail(DraftEntity entity,
                                                               APIRequestListener<DraftDetailEntity> listener) {
        // A null entity returns false before any request.
        if (entity == null)
            return false;

        // Type 1 asks for the shared news detail, any other type for the shared picture detail;
        // the client's boolean is returned directly.
        if (entity.getDocTypeId() == 1) {
            return mApiClient.getNewsShareDocDetail(entity.getMetaDataId(), listener);
        } else {
            return mApiClient.getPicsShareDocDetail(entity.getMetaDataId(), listener);
        }
    }

    /**
     * 获取共享订阅稿件的详情
     *
     * @param entity
     * @param listener
     * @return
     */
    public static final boolean getResourceSubscriptionDraftDetail(DraftEntity entity,
                                                                   APIRequestListener<DraftDetailEntity> listener) {
        // A null entity returns false before any request.
        if (entity == null)
            return false;

        // Subscription details need both ids of the same draft, its metadata id and its
        // channel-document id.
        return mApiClient.getSubscriptionDraftDetail(
                entity.getMetaDataId(),
                entity.getChnlDocId(),
                listener
        );
    }

    /**
     * 查询已发布在报纸中的稿件详情
     *
     * @param entity
     * @param listener
     * @return
     */
    public static final boolean getIssuedPaperDraftDetail(DraftEntity entity,
                                                          APIRequestListener<DraftDetailEntity> listener) {
        // entity must not be null; only its metadata id is sent.
        return mApiClient.getIssuedPaperDraftDetail(entity.getMetaDataId(), listener);
    }

    public static final boolean getIssuedPaperDraftDetail(RemindRecordBriefEntity entity,
                                                          APIRequestListener<DraftDetailEntity> listener) {
        // Overload for reminder records: the record's objectId is passed where the draft overload
        // passes metaDataId.
        return mApiClient.getIssuedPaperDraftDetail(entity.getObjectId(), listener);
    }

    /**
     * 查询已发布在应用网站中的稿件详情
     *
     * @param entity
     * @param listener
     * @return
     */
    public static final boolean getIssuedSiteDraftDetail(DraftEntity entity,
                                                         APIRequestListener<DraftDetailEntity> listener) {
        // docTypeId 1 to 4 each select their own issued-site detail call: news, pictures, special
        // and link, in that order.
        switch (entity.getDocTypeId()) {
            case 1:
                mApiClient.getIssuedSiteNewsDraftDetail(entity.getMetaDataId(), listener);
                break;
            case 2:
                mApiClient.getIssuedSitePicsDraftDetail(entity.getMetaDataId(), listener);
                break;
            case 3:
                mApiClient.getIssuedSiteSpecialDraftDetail(entity.getMetaDataId(), listener);
                break;
            case 4:
                mApiClient.getIssuedSiteLinkDraftDetail(entity.getMetaDataId(), listener);
                break;
        }

        // The result is true whichever branch runs; a type outside 1 to 4 sends no request at all.
        return true;
    }

    public static final boolean getIssuedSiteDraftDetail(RemindRecordBriefEntity entity,
                                                         APIRequestListener<DraftDetailEntity> listener) {
         // Same four-way dispatch as the draft overload, driven by the record's docType and keyed
         // by its objectId.
         switch (entity.getDocType()) {
            case 1:
                mApiClient.getIssuedSiteNewsDraftDetail(entity.getObjectId(), listener);
                break;
            case 2:
                mApiClient.getIssuedSitePicsDraftDetail(entity.getObjectId(), listener);
                break;
            case 3:
                mApiClient.getIssuedSiteSpecialDraftDetail(entity.getObjectId(), listener);
                break;
            case 4:
                mApiClient.getIssuedSiteLinkDraftDetail(entity.getObjectId(), listener);
                break;
        }

        // As in the draft overload, true is returned for every docType, including those that send
        // nothing.
        return true;
    }

    /**
     * 流转个人稿件
     *
     * @param entities
     * @param siteId
     * @param isShare
     * @param remark
     * @param listener
     * @return
     */
    public static final boolean personalDraftTransfer(List<DraftEntity> entities, String siteId,
                                                      boolean isShare, String remark, APIRequestListener listener) {
        // A null or empty list returns false and transfers nothing.
        if (entities == null || entities.isEmpty())
            return false;

        // Transfers are keyed by channel-document ids rather than metadata ids, joined with a
        // trailing comma, e.g. "11,12,".
        StringBuffer sb = new StringBuffer();
        for (DraftEntity entity : entities) {
            sb.append(entity.getChnlDocId()).append(",");
        }

        // siteId, the share flag and remark pass through unchanged alongside the joined id list.
        return mApiClient.personalDraftTransfer(
                sb.toString(),
                siteId,
                isShare,
                remark,
                listener);
    }

    /**
     * 流转已接收稿件
     *
     * @param entities
     * @param siteId
     * @param isShare
     * @param remark
     * @param listener
     * @return
     */
    public static final boolean receivedDraftTransfer(List<DraftEntity> entities, String siteId,
                                                      boolean isShare, String remark, APIRequestListener listener) {
        // A null or empty list returns false and transfers nothing.
        if (entities == null || entities.isEmpty())
            return false;

        // Builds the channel-document id list the same way as personalDraftTransfer, with a comma
        // after every id.
        StringBuffer sb = new StringBuffer();
        for (DraftEntity entity : entities) {
            sb.append(entity.getChnlDocId()).append(",");
        }

        return mApiClient.personalDraftTransfer(
                sb.toString(),
                siteId,
                isShare,
                remark,
                listener);
    }

    public static final boolean getContactsInfo(String userName, APIRequestListener listener) {
        return mApiClient.getContactsInfo(userName, listener);
    }

    /**
     * 查询可见网站
     *
     * @param listener
     * @return
     */
    public static final boolean queryPaperWebsite(APIRequestListener listener) {
        // Each site query passes a media-type code to the same client method: 3 here, 2 for
        // queryWebsite, 1 for queryAppSite, 4 for queryWeixinSite and 5 for queryWeiboSite.
        return mApiClient.queryWebsiteByMediaType(3, listener);
    }

    public static final boolean queryWebsite(APIRequestListener<WebsitePagerEntity> listener) {
        // Code 2 matches the website code used by queryClassificationInWebsite below.
        return mApiClient.queryWebsiteByMediaType(2, listener);
    }

    public static final boolean queryAppSite(APIRequestListener<WebsitePagerEntity> listener) {
        // Code 1 matches the app code used by queryClassificationInApp below.
        return mApiClient.queryWebsiteByMediaType(1, listener);
    }

    public static final boolean queryWeixinSite(APIRequestListener<WeixinPagerEntity> listener) {
        // Code 4 is used only by this method in this class.
        return mApiClient.queryWebsiteByMediaType(4, listener);
    }

    public static final boolean queryWeiboSite(APIRequestListener<WeiboPagerEntity> listener) {
        // Code 5 is used only by this method in this class.
        return mApiClient.queryWebsiteByMediaType(5, listener);
    }

    /**
     * 查询报纸目录信息
     *
     * @param paperSiteId
     * @param listener
     * @return
     */
    public static final boolean queryDieciInPaper(String paperSiteId,
                                                  APIRequestListener<List<SiteChannelEntity>> listener) {
        // The paper site id is forwarded unchanged; the channel list arrives through the listener.
        return mApiClient.queryDieciInPaper(
                paperSiteId,
                listener);
    }

    /**
     * 查询指定日期的招牌版的所有版面
     *
     * @param paperSiteId
     * @param date
     * @param listener
     * @return
     */
    public static final boolean queryZhaoPaiBanMainInDieci(String paperSiteId,
                                                           String date,
                                                           APIRequestListener<List<SiteChannelEntity>> listener) {
        // The date string is forwarded in whatever format the caller supplies; no parsing happens
        // here.
        return mApiClient.queryZhaoPaiBanMianInDieci(
                paperSiteId,
                date,
                listener
        );
    }

    /**
     * 查询指定日期的采编版的所有版面
     *
     * @param paperSiteId
     * @param date
     * @param listener
     * @return
     */
    public static final boolean queryCaiBianBanMianInDieci(String paperSiteId,
                                                           String date,
                                                           APIRequestListener<List<SiteChannelEntity>> listener) {
        // Same argument order as queryZhaoPaiBanMainInDieci, but a different client call.
        return mApiClient.queryCaiBianBanMianInDieci(
                paperSiteId,
                date,
                listener
        );
    }

    /**
     * 查询指定站点的所有栏目
     *
     * @param siteId
     * @param listener
     * @return
     */
    public static final boolean queryClassificationInWebsite(String siteId, APIRequestListener<SiteEntity> listener) {
        // Website classifications use type 2 with an empty second argument;
        // queryClassificationInApp differs only in type 1 and the site id it passes.
        return mApiClient.queryClassificationInSite(
                2,
                "",
                siteId,
                listener
        );
    }

    public static final boolean queryClassificationInApp(String appSiteId, APIRequestListener<SiteEntity> listener) {
        // App classifications use type 1, the same code queryAppSite sends for app sites.
        return mApiClient.queryClassificationInSite(
                1,
                "",
                appSiteId,
                listener
        );
    }

    /**
     * 查询所有APP栏目
     *
     * @param listener
     * @return
     */
    public static final boolean getColumns(APIRequestListener<List<AppClassificationEntity>> listener) {
        return mApiClient.getColoumns(listener);
    }

    public static final boolean queryClassificationInChannel(String appChannelId, APIRequestListener<SiteChannelEntity> listener) {
        // The channel id is forwarded as is; the result arrives as a single SiteChannelEntity.
        return mApiClient.queryClassificationInChannel(appChannelId, listener);
    }

    public static final boolean queryAuditIssuedVisibleSites(APIRequestListener listener) {
        // Always requests the first page of ten with "0" as the last filter, so this call asks for
        // at most ten sites.
        return mApiClient.querySitesInShenQian(
                1,
                10,
                Integer.toString(0),
                listener);
    }

    public static final boolean queryDraftsOfSiteInAuditIssued(int pageIndex,
                                                               int pageSize,
                                                               SiteEntity entity,
                                                               APIRequestListener listener) {
        // entity must not be null; its media type and site id select the site, and the fixed "1M"
        // is forwarded as the last filter argument.
        return mApiClient.queryDraftOfSiteInShenQian(
                pageIndex,
                pageSize,
                entity.getMediaType(),
                entity.getSiteId(),
                "1M",
                listener);
    }

    public static final boolean issuedPublishInWebsite(List<DraftEntity> drafts, APIRequestListener listener) {
        // A null or empty list returns false before any request.
        if (drafts == null || drafts.isEmpty())
            return false;

        // Joins channel-document ids with a trailing comma, e.g. "11,12,".
        StringBuffer sb = new StringBuffer();
        for (DraftEntity entity : drafts) {
            sb.append(entity.getChnlDocId()).append(",");
        }

        // The same joined list is passed as both string arguments of issuedToPublishInWebsite.
        return mApiClient.issuedToPublishInWebsite(sb.toString(), sb.toString(), listener);
    }

    /**
     * 退稿
     *
     * @param drafts
     * @param siteEntity
     * @param remark
     * @param listener
     * @return
     */
    public static final boolean rejectAuditDraftInWebsite(List<DraftEntity> drafts,
                                                          SiteEntity siteEntity,
                                                          String remark,
                                                          APIRequestListener listener) {
        // Both an empty draft list and a missing site stop the call with false before any request.
        if (drafts == null || drafts.isEmpty())
            return false;
        if (siteEntity == null)
            return false;

        // Two aligned lists are built in one loop so that the nth channel-document id and nth
        // metadata id name the same draft.
        StringBuffer chnlDocIdStr = new StringBuffer();
        StringBuffer metaDataIdStr = new StringBuffer();

        for (DraftEntity entity : drafts) {
            chnlDocIdStr.append(entity.getChnlDocId()).append(",");
            metaDataIdStr.append(entity.getMetaDataId()).append(",");
        }

        // The site id is read from siteEntity, which the guard above has ensured is not null.
        return mApiClient.rejectAuditDraftInWebsite(
                chnlDocIdStr.toString(),
                metaDataIdStr.toString(),
                siteEntity.getSiteId(),
                remark,
                listener);
    }

    public static final boolean rejectAuditDraftInPaper(List<DraftEntity> drafts,
                                                        String remark,
                                                        APIRequestListener<ReportEntity> listener) {
        // A null or empty list returns false before any request.
        if (drafts == null || drafts.isEmpty())
            return false;

        // Paper rejection needs only metadata ids, joined with a trailing comma.
        StringBuffer metaDataIdStr = new StringBuffer();

        for (DraftEntity entity : drafts) {
            metaDataIdStr.append(entity.getMetaDataId()).append(",");
        }

        return mApiClient.rejectDraftInPaper(
                metaDataIdStr.toString(),
                remark,
                listener);
    }

    /**
     * 发布到报纸
     *
     * @param paperSiteId
     * @param draftEntities
     * @param mainCiList
     * @param linkMap
     * @param listener
     * @return
     */
    public static final boolean issuedPublishInPaper(String paperSiteId,
                                                     List<DraftEntity> draftEntities,
                                                     String mainCiList,
                                                     String linkMap,
                                                     APIRequestListener<ReportEntity> listener) {
        // A null or empty list returns false before any request.
        if (draftEntities == null || draftEntities.isEmpty())
            return false;

        // Metadata ids are joined with a trailing comma, e.g. "m1,m2,".
        StringBuffer sb = new StringBuffer();
        for (DraftEntity entity : draftEntities) {
            sb.append(entity.getMetaDataId()).append(",");
        }

        // mainCiList and linkMap are forwarded verbatim; this method neither parses nor validates
        // them.
        return mApiClient.issuedToPublishInPaper(paperSiteId,
                sb.toString(),
                mainCiList,
                linkMap,
                listener);
    }

    /**
     * 查询指定站点的详细信息
     *
     * @param siteId
     * @param listener
     * @return
     */
    public static final boolean getSiteDetailBySiteId(String siteId,
                                                      APIRequestListener<SiteEntity> listener) {
        // The site id is forwarded unchanged; the site arrives through the listener.
        return mApiClient.getSiteDetailBySiteId(siteId, listener);
    }

    /**
     * 查询指定日期的配页稿件
     *
     * @param siteId
     * @param date
     * @param listener
     * @return
     */
    public static final boolean queryComposePageInfo(String date, String siteId, String paperType,
                                                     APIRequestListener<List<ComposePageEntity>> listener) {
        // Argument order differs from this method's signature: it takes (date, siteId, paperType)
        // but the client receives date, paperType, -1, -1, siteId. Reordering while editing would
        // put the site id in the paper-type position. The two -1 values are fixed.
        return mApiClient.queryComposePageInfo(
                date,
                paperType,
                -1,
                -1,
                siteId,
                listener
        );
    }


    /**
     * 查询待审发布-报纸可见的看样稿
     *
     * @param listener
     * @return
     */
    public static final boolean queryVisiblePaperSites(APIRequestListener<List<SiteEntity>> listener) {
        return mApiClient.queryVisiblePaperSite(listener);
    }


    /**
     * 查询配页指定版次的图片路径
     *
     * @param mediaType
     * @param pageId
     * @return
     */
    public static final Uri getComposePageImageUrl(String pageId, int mediaType) {
        // Any exception from the client, checked or runtime, is swallowed and turned into a null
        // Uri, so callers must treat null as no image rather than expect a throw.
        try {
            return mApiClient.getComposePageImageUrl(pageId, mediaType);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 看样稿审核
     *
     * @param entity
     * @param remark
     * @param listener
     * @return
     */
    public static final boolean reviewDaYang(ComposePageEntity entity,
                                             String remark,
                                             APIRequestListener<Boolean> listener) {
        // A null page entity returns false before any request.
        if (entity == null)
            return false;

        // Sends the page's info id and file path with the remark; the fourth argument is always
        // null from this method.
        return mApiClient.reviewDaYang(entity.getComposePageInfoId(),
                entity.getDyFilePath(),
                remark,
                null,
                listener);
    }

    /**
     * 查询看样稿审核信息
     *
     * @param entity
     * @param listener
     * @return
     */
    public static final boolean queryDaYangReviewInfo(ComposePageEntity entity,
                                                      APIRequestListener<PagerEntity<ReviewInfoEntity>> listener) {
        // A null page entity returns false before any request.
        if (entity == null)
            return false;

        // Only the compose page info id is sent; the paged review records come back through the
        // listener.
        return mApiClient.queryDaYangReviewInfo(
                entity.getComposePageInfoId(),
                listener);
    }

    public static final boolean getTransferredRecord(APIRequestListener<List<OperUserEntity>> listener) {
        return mApiClient.getTransferredRecord(listener);
    }

    /**
     * 查询未读收稿件个数
     *
     * @param listener
     * @return
     */
    public static final boolean queryUnreadDraftCount(APIRequestListener<Integer> listener) {
        // Delegates to the received-release unread count; the count reaches the caller through the
        // listener.
        return mApiClient.queryReceivedReleaseUnreadCount(listener);
    }

    /**
     * 得到稿件类型目录
     *
     * @param listener
     * @return
     */
    public static final boolean queryMetaCategorys(APIRequestListener<List<MetaCategoryEntity>> listener) {
        return mApiClient.queryMetaCategorys(listener);
    }

    /**
     * 得到分享范围
     *
     * @param listener
     * @return
     */
    public static final boolean getShareRange(APIRequestListener<List<ShareRangeEntity>> listener) {
        return mApiClient.getShareRange(listener);
    }

    /**
     * 得到分享模板
     *
     * @param listener
     */
    public static final boolean getShareTamplates(APIRequestListener<List<ShareTemplateEntity>> listener) {
        // Forwards to the client's getShareTamplets; no arguments beyond the listener.
        return mApiClient.getShareTamplets(listener);
    }


    /**
     * 分享稿件
     *
     * @param metaDataId
     * @param map
     * @param listener
     */
    public static final boolean share(String metaDataId, HashMap<String, String> map, APIRequestListener<ShareReturnEntity> listener) {
        // The map is handed to the client as is; its keys and values are whatever the caller
        // placed in it.
        return mApiClient.share(metaDataId, map, listener);
    }

    /**
     * 查询本地保存的联系人记录版本号
     *
     * @param listener
     * @return
     */
    public static final boolean getContactsVersion(APIRequestListener listener) {
        return mApiClient.getContactsVersion(listener);
    }

    /**
     * 检索登录用户的个人稿件
     * @param params
     * @param listener
     * @return
     */
    public static final boolean searchPersonalDrafts(SearchParam params, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        // A null SearchParam returns false before serialization.
        if (params == null)
            return false;
        // SearchParam is serialized with fastjson's default settings and sent as a JSON string.
        return mApiClient.queryForIwoPersonalDoc(JSON.toJSONString(params), listener);
    }

    /**
     * 查询登录用户的已接收稿件
     *
     * @param listener
     * @return
     */
    public static final boolean searchReceivedDrafts(SearchParam params, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        // A null SearchParam returns false before serialization.
        if (params == null)
            return false;

        return mApiClient.queryForIwoReceivedDoc(
                JSON.toJSONString(params),
                listener
        );
    }


    public static final boolean searchResourceOriginalDrafts(SearchParam params, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        if (params == null)
            return false;

        // Same serialize-and-send path as the other searches, routed to the resource document
        // query.
        return mApiClient.queryForResourceDoc(JSON.toJSONString(params), listener);
    }

    public static final boolean searchPaperDrafts(SearchParam params, APIRequestListener<PagerEntity<ExtraDraftsEntity>> listener) {
        // Paper and website searches share one client call distinguished by its first argument, 3
        // here and 0 in searchWebsiteDrafts; neither checks params for null before serializing.
        return mApiClient.queryForIwoFusionShenQianDoc(3, JSON.toJSONString(params), listener);
    }

    public static final boolean searchWebsiteDrafts(SearchParam params, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        // Code 0 selects the website search within the shared client call.
        return mApiClient.queryForIwoFusionShenQianDoc(0, JSON.toJSONString(params), listener);
    }

    public static final void cancelAllESSearchRequest() {
        // Delegates cancellation of pending ES search requests to the client; nothing is cleared
        // locally.
        mApiClient.cancelESSearchRequest();
    }

    /**
     * 查询通用公告
     *
     * @param listener
     * @return
     */
    public static final boolean queryTongYiGongGao(int pageIndex, int pageSize, String siteId, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        // siteId must be a decimal integer string: Integer.valueOf throws NumberFormatException
        // for null, empty or non-numeric input. For example "12" becomes 12, while "abc" throws
        // before any request.
        return mApiClient.queryTongYiGongGao(pageIndex, pageSize, Integer.valueOf(siteId), listener);
    }

    /**
     * 获取上传地理位置间隔时间
     *
     * @param listener
     * @return
     */
    public static final boolean getGPSUpdateInterval(APIRequestListener<GPSConfigEntity> listener) {
        // The configured interval comes back in a GPSConfigEntity through the listener.
        return mApiClient.getGPSTime(listener);
    }

    /**
     * 上报位置
     *
     * @param userId   登录用户名
     * @param location 当前位置
     * @param listener
     * @return
     */
    public static final boolean uploadGPSPosition(String userId, Location location, APIRequestListener<Integer> listener) {
        // A null location returns false and uploads nothing.
        if (location == null)
            return false;

        // Builds "longitude,latitude" with longitude first, e.g. longitude 116.4 and latitude 39.9
        // give "116.4,39.9".
        StringBuffer sb = new StringBuffer();
        sb.append(location.getLongitude());
        sb.append(",");
        sb.append(location.getLatitude());

        // The third argument is always an empty string from this method.
        return mApiClient.uploadPosition(userId, sb.toString(), "", listener);
    }

    /**
     * 保存应用推送注册id
     *
     * @param userId
     * @param regId
     * @param listener
     * @return
     */
    public static final boolean saveUserAppRegId(String userId, String regId, APIRequestListener<Integer> listener) {
        // Both ids are forwarded unchanged; no null check is made.
        return mApiClient.saveUserAppRegId(userId, regId, listener);
    }

    /**
     * 发表评论
     *
     * @param content
     * @param objectId
     * @param objectTitle
     * @param objectType
     * @param listener
     * @return
     */
    public static final boolean addComment(String content, String objectId, String objectTitle, String objectType, APIRequestListener listener) {
        // All four comment fields are forwarded as strings without checks.
        return mApiClient.addComment(content, objectId, objectTitle, objectType, listener);
    }

    /**
     * 查询评论
     *
     * @param pageIndex
     * @param pageSize
     * @param channelId
     * @param listener
     * @return
     */
    public static final boolean queryComments(int pageIndex, int pageSize, int channelId, APIRequestListener<PagerEntity<CommentDataEntity>> listener) {
        return mApiClient.queryComments(pageIndex, pageSize, channelId, listener);
    }

    /**
     * 上传录音到mas
     *
     * @param path
     * @param objectId
     * @param listener
     * @return
     */
    public static final boolean uploadVoiceToMas(String path, String objectId, APIRequestListener listener) {
        return mApiClient.uploadVoiceToMas(path, objectId, listener);
    }

    /**
     * 保存录音地址
     *
     * @param masUploadEntity
     * @param listener
     * @return
     */
    public static final boolean saveMasMedia(MasUploadEntity masUploadEntity, APIRequestListener<MasReturnEntity> listener) {
        // masUploadEntity must not be null; only its token and name are sent.
        return mApiClient.saveMasMedia(masUploadEntity.getmToken(), masUploadEntity.getmName(), listener);
    }

    public static final String getUploadServerUrl() {
        return mApiClient.getUploadServerUrl();
    }

    public static String getCookie() {
        return mApiClient.getCookie();
    }

    /**
     * 保存新闻稿件
     *
     * @param rightType                  RIGHT_TYPE_ENUM_PERSONAL:个人稿件，RIGHT_TYPE_ENUM_RECEIVED：已接收/已接收-打回稿件
     * @param newDraftDetailEntity
     * @param notifyGroupFileInfoList    新闻消息链接
     * @param notifyGroupAuthorInfoList  新闻消息作者数据
     * @param listener
     */
    public static final boolean saveNewsDoc(RightTypeEnum rightType, NewDraftDetailEntity newDraftDetailEntity,
                                            String notifyGroupFileInfoList, String notifyGroupAuthorInfoList,
                                            APIRequestListener<DraftEntity> listener) {
        // rightType must not be null because equals is called on it. PERSONAL selects the personal
        // save and RECEIVED the received save; any other enum value returns false and sends
        // nothing.
        if (rightType.equals(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL)) {
            // The call is positional: the seventh argument is a fixed 0 and several slots are
            // fixed null. The received branch below passes the same values in the same order, so
            // an edit to one call should be made to the other.
            return mApiClient.savePersonalNewsDraft(newDraftDetailEntity.getMetaDataId(),
                    newDraftDetailEntity.getTitle(), newDraftDetailEntity.getSubTitle(),
                    newDraftDetailEntity.getLeadTitle(), newDraftDetailEntity.getManuScriptType(),
                    newDraftDetailEntity.getAreas(), 0, newDraftDetailEntity.getContent(), null,
                    newDraftDetailEntity.getSignatureAuthor(), null, null,
                    newDraftDetailEntity.getDocGenre(), newDraftDetailEntity.getHtmlContent(),
                    newDraftDetailEntity.getDocWordCount(), newDraftDetailEntity.getPaymentType(),
                    newDraftDetailEntity.getPlateForm(), newDraftDetailEntity.getOriginal(),
                    null, newDraftDetailEntity.getFgdInfo(), newDraftDetailEntity.getFgdAuthorInfo(),
                    notifyGroupFileInfoList, notifyGroupAuthorInfoList,
                    listener);
        } else if (rightType.equals(RightTypeEnum.RIGHT_TYPE_ENUM_RECEIVED)) {
            // Same argument list as the personal branch; only the client method differs.
            return mApiClient.saveReceivedNewsDraft(newDraftDetailEntity.getMetaDataId(),
                    newDraftDetailEntity.getTitle(), newDraftDetailEntity.getSubTitle(),
                    newDraftDetailEntity.getLeadTitle(), newDraftDetailEntity.getManuScriptType(),
                    newDraftDetailEntity.getAreas(), 0, newDraftDetailEntity.getContent(),
                    null, newDraftDetailEntity.getSignatureAuthor(), null, null,
                    newDraftDetailEntity.getDocGenre(), newDraftDetailEntity.getHtmlContent(),
                    newDraftDetailEntity.getDocWordCount(), newDraftDetailEntity.getPaymentType(),
                    newDraftDetailEntity.getPlateForm(), newDraftDetailEntity.getOriginal(),
                    null, newDraftDetailEntity.getFgdInfo(), newDraftDetailEntity.getFgdAuthorInfo(),
                    notifyGroupFileInfoList, notifyGroupAuthorInfoList,
                    listener);
        }
        return false;
    }

    /**
     * 保存图片稿件
     *
     * @param rightType               RIGHT_TYPE_ENUM_PERSONAL:个人稿件，RIGHT_TYPE_ENUM_RECEIVED：已接收/已接收-打回稿件
     * @param newDraftDetailEntity
     * @param listener
     */
    public static final boolean savePicsDoc(RightTypeEnum rightType, NewDraftDetailEntity newDraftDetailEntity,
                                            APIRequestListener<DraftEntity> listener) {
        // Same rightType rule as saveNewsDoc: null throws, PERSONAL and RECEIVED choose the call,
        // any other value returns false.
        if (rightType.equals(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL)) {
            // Unlike the news save, the picture list and word count follow content directly, and
            // fixed nulls sit in different positions, so the two save methods cannot be aligned by
            // position.
            return mApiClient.savePersonalPicsDraft(newDraftDetailEntity.getMetaDataId(),
                    newDraftDetailEntity.getTitle(), newDraftDetailEntity.getSubTitle(),
                    newDraftDetailEntity.getLeadTitle(), newDraftDetailEntity.getManuScriptType(),
                    newDraftDetailEntity.getAreas(), 0, newDraftDetailEntity.getContent(),
                    newDraftDetailEntity.getDocPictureList(), newDraftDetailEntity.getDocWordCount(),
                    null, newDraftDetailEntity.getSignatureAuthor(), null,
                    null, newDraftDetailEntity.getDocGenre(), newDraftDetailEntity.getHtmlContent(),
                    newDraftDetailEntity.getPaymentType(), newDraftDetailEntity.getPlateForm(),
                    newDraftDetailEntity.getOriginal(),
                    null, newDraftDetailEntity.getFgdInfo(),
                    newDraftDetailEntity.getFgdAuthorInfo(),
                    listener);
        } else if (rightType.equals(RightTypeEnum.RIGHT_TYPE_ENUM_RECEIVED)) {
            // Identical arguments to the personal picture save, sent to the received picture save.
            return mApiClient.saveReceivedPicsDraft(newDraftDetailEntity.getMetaDataId(),
                    newDraftDetailEntity.getTitle(), newDraftDetailEntity.getSubTitle(),
                    newDraftDetailEntity.getLeadTitle(), newDraftDetailEntity.getManuScriptType(),
                    newDraftDetailEntity.getAreas(), 0, newDraftDetailEntity.getContent(),
                    newDraftDetailEntity.getDocPictureList(), newDraftDetailEntity.getDocWordCount(),
                    null, newDraftDetailEntity.getSignatureAuthor(), null,
                    null, newDraftDetailEntity.getDocGenre(),
                    newDraftDetailEntity.getHtmlContent(),
                    newDraftDetailEntity.getPaymentType(), newDraftDetailEntity.getPlateForm(),
                    newDraftDetailEntity.getOriginal(),
                    null, newDraftDetailEntity.getFgdInfo(),
                    newDraftDetailEntity.getFgdAuthorInfo(),
                    listener);
        }
        return false;
    }

    /**
     * 查询大洋稿件评论
     *
     * @param pageIndex
     * @param pageSize
     * @param paperType
     * @param listener
     * @return
     */
    public static final boolean queryDaYangComment(int pageIndex, int pageSize, int paperType, APIRequestListener<PagerEntity<DaYangCommentDataEntity>> listener) {
        // Paging and paper type pass through as ints.
        return mApiClient.queryDaYangComment(pageIndex, pageSize, paperType, listener);
    }

    /**
     * 添加大洋稿件评论
     *
     * @param paperType
     * @param paperDate
     * @param channelId
     * @param dagBean1
     * @param dagBean2
     * @param listener
     * @return
     */
    public static final boolean addDaYangComment(int paperType, String paperDate, String channelId, String dagBean1, String dagBean2, APIRequestListener listener) {
        // All six values pass through unchanged; no format check is made on paperDate.
        return mApiClient.addDaYangComment(paperType, paperDate, channelId, dagBean1, dagBean2, listener);
    }

    /**
     * Glide需要授权的url，去掉其中的JSESSIONID段
     *
     * @param url
     * @return
     */
    public static String getAuthorityGlideUrl(String url) {
        mApiClient.getCookie();

        // A null URL is returned unchanged.
        if (url != null) {
            // The match is case-sensitive: a URL that carries only a lower-case "jsessionid" is
            // returned as is.
            if (url.contains("JSESSIONID")) {
                // The segment removed runs from the first ';' in the URL up to, but not including,
                // the next '?' after it, or to the end of the URL when there is none.
                int start = url.indexOf(";");
                if (start >= 0) {
                    int end = url.indexOf("?", start);
                    String jssionId = url.substring(start, end >= 0 ? end : url.length());

                    // String.replace removes every occurrence of the segment, not only the first.
                    url = url.replace(jssionId, "");
                }
            }
        }

        return url;
    }

    public static final String getServerUrl() {
        // Returns the client's server address without changing it.
        return mApiClient.getServerAddress();
    }

    /**
     * 查询关联稿件
     * 按稿件状态在日日新\代用稿\上版\已签发\归档稿件里查指定某篇稿件的关联稿件
     */
    public static final boolean queryRelateDoc(DraftEntity draftEntity, APIRequestListener<List<DraftEntity>> listener) {
        // A null draft returns false before any request.
        if (draftEntity == null) {
            return false;
        }
        // The draft's status selects the library: 30, 32 and 33 use JinRi; 34 ShangBan; 31
        // DaiYong; 35 to 38 YiQianFa; 29 GuiDang. The site id and metadata id are always sent.
        switch (draftEntity.getDocStatus()) {
            //日日新
            case 30:
                return mApiClient.queryRelateDocsInJinRi(draftEntity.getSiteId(), draftEntity.getMetaDataId(), listener);
            //上版
            case 34:
                return mApiClient.queryRelateDocsInShangBan(draftEntity.getSiteId(), draftEntity.getMetaDataId(), listener);
            //代用
            case 31:
                return mApiClient.queryRelateDocsInDaiYong(draftEntity.getSiteId(), draftEntity.getMetaDataId(), listener);
            case 32:
            case 33:
                return mApiClient.queryRelateDocsInJinRi(draftEntity.getSiteId(), draftEntity.getMetaDataId(), listener);
            case 35:
            case 36:
            case 37:
            case 38:
                return mApiClient.queryRelateDocsInYiQianFa(draftEntity.getSiteId(), draftEntity.getMetaDataId(), listener);
            case 29:
                return mApiClient.queryRelateDocsInGuiDang(draftEntity.getSiteId(), draftEntity.getMetaDataId(), listener);
        }
        // Any status not listed above, such as 28 or 39, sends no request and returns false.
        return false;
    }

    /**
     * 查询全部提醒消息
     */
    public static final boolean queryAllRemindMessage(int pageIndex, int pageSize, APIRequestListener<PagerEntity<RemindUniversalEntity>> listener) {
        // Page index and size go out as decimal strings, e.g. 1 and 20 become "1" and "20".
        return mApiClient.queryAllMessageByApp(Integer.toString(pageIndex), Integer.toString(pageSize), listener);
    }

    /**
     * 查询任务列表接口
     */
    public static final boolean queryRemindTaskList(int pageIndex, int pageSize, int haveRead, APIRequestListener<PagerEntity<RemindTaskBriefEntity>> listener) {
        // haveRead is sent as a string followed by three null filter arguments.
        return mApiClient.queryPlanTasks(Integer.toString(pageIndex), Integer.toString(pageSize), Integer.toString(haveRead), null, null, null, listener);
    }

    public static final boolean queryRemindAnnouncementList(int pageIndex, int pageSize, APIRequestListener<PagerEntity<RemindInformationBriefEntity>> listener) {
        // Only paging is set; the six remaining filter arguments are all null.
        return mApiClient.queryPlanInformations(Integer.toString(pageIndex), Integer.toString(pageSize), null, null, null, null, null, null, listener);
    }

    /**
     * 接收消息任务
     */
    public static final boolean acceptRemindTask(String taskId, String stage, APIRequestListener<ReportEntity> listener) {
        // Task id and stage are forwarded as strings without checks.
        return mApiClient.acceptPlanTask(taskId, stage, listener);
    }

    /**
     * 查看任务详情
     */
    public static final boolean getRemindTaskDetail(String id, String haveRead, APIRequestListener<RemindTaskDetailEntity> listener) {
        // haveRead travels as a string here, unlike the int used by queryRemindTaskList.
        return mApiClient.getPlanTask(id, haveRead, listener);
    }

    /**
     * 查询个人素材列表
     */
    public static final boolean getSelfMaterials(String objectId, APIRequestListener<List<MaterialEntity>> listener) {
        return mApiClient.queryUserMaterialsByUser(objectId, listener);
    }

    /**
     * 上传个人素材
     */
    public static final boolean submitMaterial(String fileSize, String fileType, String fileName, String userName,
                                               int stage, APIRequestListener<ReportEntity> listener) {
        // stage is the only int converted; it becomes its decimal string, e.g. 2 gives "2".
        return mApiClient.saveMaterial(fileSize, fileType, fileName, userName, Integer.toString(stage), listener);
    }

    /**
     * 查看公告详情
     */
    public static final boolean getRemindInformationDetail(String informationId, APIRequestListener<RemindInformationDetailEntity> listener) {
        return mApiClient.getPlanInformation(informationId, listener);
    }

    /**
     * 查看消息备忘列表接口
     */
    public static final boolean queryRemindRecordList(int pageIndex, int pageSize, int isRead, APIRequestListener<PagerEntity<RemindRecordBriefEntity>> listener) {
        // Page index, size and the read flag are all sent as decimal strings.
        return mApiClient.queryRecords(Integer.toString(pageIndex), Integer.toString(pageSize), Integer.toString(isRead), listener);
    }

    /**
     * 操作提示信息，置已阅状态接口
     */
    public static final boolean readRecord(List<RemindRecordBriefEntity> selectRecords, APIRequestListener<ReportEntity> listener) {
        // A null or empty selection returns false before any request.
        if (selectRecords == null || selectRecords.isEmpty()) {
            return false;
        }
        // Records are marked read by their app push record ids, joined with a trailing comma.
        StringBuffer stringBuffer = new StringBuffer();
        for (RemindRecordBriefEntity entity : selectRecords) {
            stringBuffer.append(entity.getAppPushRecordId()).append(",");
        }
        return mApiClient.read(stringBuffer.toString(), listener);
    }

    /**
     * 获取资源中心的稿件header（稿件分类）
     */
    public static final boolean queryMetaCategorysOfResource(APIRequestListener<List<OriginalDraftCategoryEntity>> listener) {
        return mApiClient.queryMetaCategorysOfResource(listener);
    }

    /**
     * 我参与的（根据当前登录人获取组节点和所有子节点 我参与的稿件的计划组）
     */
    public static final boolean getMyTakeGroupAndChildren(APIRequestListener<MyTakeCategoryEntity> listener) {
        return mApiClient.getMyTakeGroupAndChildren(listener);
    }

    /**
     * 返回可见模板中的可见算子集合
     */
    public static final boolean queryModals(APIRequestListener<List<RecruceModalsCategoryEntity>> listener) {
        return mApiClient.queryModals(listener);
    }

    /**
     * 资源原稿列表
     */
    public static final boolean queryResourceOriginalDraftList(int pageIndex, int pageSize, String sortBy, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        // Fixed "false" and "1m" follow sortBy; only paging and sort order vary per call.
        return mApiClient.queryShareDocsForApp(Integer.toString(pageIndex), Integer.toString(pageSize), sortBy, "false", "1m", listener);
    }

    /**
     * 资源订阅列表
     */
    public static final boolean querySubscriptionDocs(int pageIndex, int pageSize, String sortBy, String chnlId, APIRequestListener<PagerEntity<DraftEntity>> listener) {
        // A fixed "-1" is sent between sortBy and chnlId.
        return mApiClient.querySubscriptionDocs(Integer.toString(pageIndex), Integer.toString(pageSize), sortBy, "-1", chnlId, listener);
    }

    /**
     * 获取资源稿件(共享原稿和共享订阅)
     */
    public static final boolean resourceFetchDraft(List<DraftEntity> draftEntityList, int fetchType, String metatype, APIRequestListener<ReportEntity> listener) {
        // draftEntityList must be non-null. Unlike the other joins here, commas go only between
        // ids, so [A, B] gives "A,B" and an empty list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        int fetchSize = draftEntityList.size();
        for (int i=0; i<fetchSize; i++) {
            stringBuffer.append(draftEntityList.get(i).getMetaDataId());
            if (i < fetchSize-1) {
                stringBuffer.append(",");
            }
        }
        // fetchType 1 labels the fetch with a fixed prefix followed by metatype, e.g. metatype "X"
        // yields that prefix ending in "X".
        if (fetchType == 1) {   //共享原稿
            return mApiClient.fetchOriginalDraft(stringBuffer.toString(), "资源中心-共享稿库-"+metatype, listener);
        } else if (fetchType == 2) {    //共享订阅
            // For subscription fetches the channel argument is the first draft's channel-document
            // id, so the list must be non-empty here or get(0) throws IndexOutOfBoundsException.
            String channelId = draftEntityList.get(0).getChnlDocId();
            return mApiClient.fetchSubscriptionDraft(stringBuffer.toString(), "iwo", channelId, listener);
        }
        // Any fetchType other than 1 or 2 returns false after the id list is built but before any
        // request.
        return false;
    }

    /**
     * 获取资源稿件-流转
     * @param fetchType 流转目标类型
     */
    public static final boolean fetchDraftToSomeWhere(int fetchType, List<DraftEntity> draftEntityList, SiteEntity siteEntity, String delayDate,
                                                      APIRequestListener<ReportEntity> apiRequestListener) {
        // Same comma-between-ids join as resourceFetchDraft, with no trailing comma.
        StringBuffer stringBuffer = new StringBuffer();
        int fetchSize = draftEntityList.size();
        for (int i=0; i<fetchSize; i++) {
            stringBuffer.append(draftEntityList.get(i).getMetaDataId());
            if (i < fetchSize-1) {
                stringBuffer.append(",");
            }
        }
        // siteEntity must not be null; its description is appended to the fixed label, while
        // fetchType and delayDate are forwarded unchanged.
        return mApiClient.fetchDraftToSomeWhere(fetchType, stringBuffer.toString(), "资源中心-共享稿库-"+siteEntity.getSiteDesc(),
                delayDate, apiRequestListener);
    }

    /**
     * 编版融合动态获取功能（获取功能）
     */
    public static final boolean queryOpers(String metaDataId, APIRequestListener<OperSetEntity> listener) {
        // The metadata id is forwarded as is; the available operations come back as an
        // OperSetEntity.
        return mApiClient.queryOpers(metaDataId, listener);
    }

    /**
     * 资源稿件（共享原稿和共享订阅）获取延迟处理
     */
    public static final boolean resourceDelayFetchDraft(List<DraftEntity> draftEntityList, int fetchType, String metatype, int daysNumber,
                                                        APIRequestListener<ReportEntity> listener) {
        // Joins metadata ids with commas only between them, e.g. "A,B".
        StringBuffer metaDataIdStr = new StringBuffer();
        int fetchSize = draftEntityList.size();
        for (int i=0; i<fetchSize; i++) {
            metaDataIdStr.append(draftEntityList.get(i).getMetaDataId());
            if (i < fetchSize-1) {
                metaDataIdStr.append(",");
            }
        }
        if (fetchType == 1) { //共享原稿
            // daysNumber travels as a decimal string, e.g. 3 becomes "3", after the labelled
            // metadata list.
            return mApiClient.delayFetchOriginalDraft(metaDataIdStr.toString(),
                    "资源中心-共享稿库-"+metatype, Integer.toString(daysNumber), listener);
        } else if(fetchType == 2){  //共享订阅
            // As in resourceFetchDraft, the channel argument comes from the first draft, so the
            // list must be non-empty for fetchType 2.
            String channelId = draftEntityList.get(0).getChnlDocId();
            return mApiClient.delayFetchSubscriptionDraft(metaDataIdStr.toString(), "iwo",
                    channelId, Integer.toString(daysNumber), listener);
        }
        // Any other fetchType returns false without a request.
        return false;
    }

    /**
     * 查询锁
     */
    public static final boolean checkDraftLock(DraftEntity draftEntity, APIRequestListener<DraftLockEntity> listener) {
        // Lock check, lock and unlock all key the draft by metaDataId and reject a null draft with
        // false before any request.
        if (draftEntity == null) {
            return false;
        }
        return mApiClient.checkLock(draftEntity.getMetaDataId(), listener);
    }

    /**
     * 加锁
     */
    public static final boolean lockDraft(DraftEntity draftEntity, APIRequestListener<ReportEntity> listener) {
        if (draftEntity == null) {
            return false;
        }
        // Uses the same metadata id as checkDraftLock, so a check and a lock on one draft address
        // the same record.
        return mApiClient.lockDoc(draftEntity.getMetaDataId(), listener);
    }

    /**
     * 解锁
     */
    public static final boolean unlockDraft(DraftEntity draftEntity, APIRequestListener<ReportEntity> listener) {
        if (draftEntity == null) {
            return false;
        }
        // Releases by metadata id, matching lockDraft.
        return mApiClient.unLock(draftEntity.getMetaDataId(), listener);
    }

    /**
     * 回收站的回收功能
     */
    public static final boolean huishouDraftResource(String metaDataId, APIRequestListener<ReportEntity> listener) {
        // The metadata id is forwarded as is.
        return mApiClient.huishouDraftResource(metaDataId, listener);
    }

    /**
     * 待发播 的推稿人
     */
    public static final boolean tuigaoHandPerson(String siteId, APIRequestListener<List<HandPersonEntity>> listener) {
        // The site id selects which people are returned through the listener.
        return mApiClient.tuigaoHandPerson(siteId, listener);
    }

    /**
     * 待发播 的推稿功能
     */
    public static final boolean tuigaoDraftResource(String chnlDocId, String executorName, String remark, APIRequestListener<ReportEntity> listener) {
        // Channel-document id, executor name and remark pass through unchanged.
        return mApiClient.tuigaoDraftResource(chnlDocId, executorName, remark, listener);
    }

    /**
     * 判断报纸模块是否进入稿库
     */
    public static final boolean hasEnterPaperGaoKu(APIRequestListener listener) {
        return mApiClient.hasEnterPaperGaoKu(listener);
    }

    /**
     * 获取所有站点
     */
    public static final boolean queryAllSites(APIRequestListener listener) {
        return mApiClient.queryAllSites(listener);
    }

    public static final boolean queryDealOpinion(String metaDataId, int pageIndex, APIRequestListener<PagerEntity<DealOpinionEntity>> listener) {
        // The page index goes to the client as an int, unlike the string paging of the reminder
        // queries.
        return mApiClient.queryDealOpinion(metaDataId, pageIndex, listener);
    }

    public static final boolean checkUpgrade(String code, APIRequestListener listener) {
        return mApiClient.checkUpgrade(code, listener);
    }

    public static final boolean changePwd(String oldPassword, String newPassword, String userName, APIRequestListener listener) {
        // Old password, new password and user name are forwarded in that order.
        return mApiClient.changePwd(oldPassword, newPassword, userName, listener);
    }

    /**
     * 查询消息列表
     */
    public static final boolean queryXnMsgList(int pageSize, int pageNum, int news, APIRequestListener listener) {
        // pageSize comes before pageNum both in this signature and in the client call.
        return mApiClient.queryXnMsgList(pageSize, pageNum, news, listener);
    }

    /**
     * 查询图片库列表
     */
    public static final boolean queryPicLibList(int type, int pageSize, int pageNumm, String keywords, APIRequestListener listener) {
        // Argument order is type, page size, page number, keywords, matching the client call
        // position for position.
        return mApiClient.queryPicLibList(type, pageSize, pageNumm, keywords, listener);
    }

    /**
     * 编版融合发公告功能
     */
    public static final boolean sendShortMessage(String title, String content, String notifyFlag, String notifyObjectType, boolean factEnabled,
                                                 String notifyObjectId, APIRequestListener listener) {
        // All six message values pass through; factEnabled stays a boolean.
        return mApiClient.sendShortMessage(title, content, notifyFlag, notifyObjectType, factEnabled, notifyObjectId, listener);
    }

    /**
     * 稿件归档(在归档稿件查询接口)
     */
    public static final boolean queryDraftManuscriptArchives(int pageIndex, int pageSize, String site, String channel, String archivedTime,
                                                             APIRequestListener listener) {
        // Paging stays int while the site, channel and archive time are strings forwarded
        // unchanged.
        return mApiClient.queryDraftManuscriptArchives(pageIndex, pageSize, site, channel, archivedTime, listener);
    }

    /**
     * 归档稿件复制操作
     */
    public static final boolean docrecordCopyBuildDraft(String metaDataId, APIRequestListener listener) {
        return mApiClient.docrecordCopyBuildDraft(metaDataId, listener);
    }

    /**
     * 查询可见模板
     */
    public static final boolean queryResourceVisibleModal(APIRequestListener listener) {
        return mApiClient.queryResourceVisibleModal(listener);
    }

    /**
     * 获取mas视频
     */
    public static final boolean getAllVideosFromMas(int pageIndex, int pageSize, int type, String debug, String clientier, APIRequestListener listener) {
        // Paging and type are ints; debug and clientier strings are forwarded untouched.
        return mApiClient.getAllVideosFromMas(pageIndex, pageSize, type, debug, clientier, listener);
    }

    /**
     * 获取视频详情
     */
    public static final boolean getVideoDetailFromMas(int videoId, APIRequestListener listener) {
        // The video id is sent as an int.
        return mApiClient.getVideoDetailFromMas(videoId, listener);
    }

    /**
     * 查询记录常量标志
     */
    public static final boolean queryFlag(String flag, APIRequestListener listener) {
        // The flag string is forwarded unchanged.
        return mApiClient.queryFlag(flag, listener);
    }

    public static final boolean queryMetaCategorysByModalId(String modalId, APIRequestListener listener) {
        // The modal id is forwarded as is to the client's modal-based category query.
        return mApiClient.queryMetaCategorysByModalId(modalId, listener);
    }

    public static final boolean queryMetaCategorysOfResource(String channelId, APIRequestListener listener) {
        // Overload taking a channel id; the no-argument form above calls the client's
        // parameterless variant.
        return mApiClient.queryMetaCategorysOfResource(channelId, listener);
    }

    public static final boolean queryModals(String code, APIRequestListener listener) {
        // Overload taking a code; the no-argument queryModals above calls the parameterless client
        // method.
        return mApiClient.queryModals(code, listener);
    }
}
