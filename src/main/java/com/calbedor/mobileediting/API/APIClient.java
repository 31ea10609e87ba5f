/*
 * Declares the contract for every server call the app makes, plus the RemindAPI and ESSearchAPI
 * contracts it inherits, so that one implementing object serves as the whole client. Four String
 * getters and getComposePageImageUrl answer directly. Every other method takes a listener and
 * passes its result to onSuccessful or onError, not to its return value. The boolean it returns is
 * a separate signal whose meaning the implementation decides. Six methods type their listener to a
 * concrete entity (SiteEntity, ReportEntity or a PagerEntity). getContacts alone takes a listener
 * for a String result. The rest use the raw listener type, so their callers receive an untyped
 * result.
 */
package com.calbedor.mobileediting.API;

import android.net.Uri;

import com.calbedor.mobileediting.ESSearch.ESSearchAPI;
import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.Entity.DaYangCommentDataEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;

import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * Because the interface extends RemindAPI and ESSearchAPI, any implementation must also supply
 * their methods, and an APIClient reference can be passed wherever either of those is expected.
 */
public interface APIClient extends RemindAPI, ESSearchAPI {

    public String getServerAddress();

    public String getUploadServerUrl();

    public String getToken();

    /**
     * The password is passed as plain text in the call, and the server's verdict goes to the
     * listener, not to the boolean return.
     */
    public boolean login(String userName, String password, APIRequestListener listener);

    public boolean logout(APIRequestListener listener);

    public boolean queryModals(APIRequestListener listener);

    /**
     * This overload is scoped to one resource id, while the form above takes no filter at all.
     */
    public boolean queryModals(String resourceId, APIRequestListener listener);

    public boolean queryVisibleModals(String resourceId, APIRequestListener listener);

    public boolean findUserInfo(APIRequestListener listener);

    public boolean queryMetaCategorys(APIRequestListener listener);

    public boolean queryMetaCategorysByModalId(String modalId, APIRequestListener listener);

    public boolean queryMetaCategorysOfResource(APIRequestListener listener);

    public boolean queryMetaCategorysOfResource(String resourceId, APIRequestListener listener);

    // 查看我拍接口列表维度列表
    public boolean queryClassificationInChannel(String channelId, APIRequestListener listener);

    // 查询我拍或者我投下分维度列表接口
    public boolean queryClassificationInSite(int type, String siteId, String channelId
            , APIRequestListener listener);

    public boolean queryReceivedReleaseUnreadCount(APIRequestListener listener);

    // 查询稿库图片类型
    public boolean queryPicLibList(int status, int pageIndex, int pageSize, String keyword
            , APIRequestListener listener);

    // 查询稿库音视频类型
    public boolean getAllVideosFromMas(int type, int pageIndex, int pageSize, String orderBy
            , String keyword, APIRequestListener listener);

    /**
     * mediaId is an int here but a String in saveMasMedia, so callers moving between the two must
     * convert it.
     */
    public boolean getVideoDetailFromMas(int mediaId, APIRequestListener listener);

    public boolean queryAllSites(APIRequestListener listener);

    public boolean queryWebsiteByMediaType(int mediaType, APIRequestListener listener);

    public boolean queryCaiBianBanMianInDieci(String siteId, String pubdate
            , APIRequestListener listener);

    public boolean queryZhaoPaiBanMianInDieci(String siteId, String pubdate
            , APIRequestListener listener);

    public boolean queryDieciInPaper(String siteId, APIRequestListener listener);

    public boolean queryComposePageInfo(String siteId, String pubdate, int type, int mediaType
            , String keyword, APIRequestListener listener);

    /**
     * The Uri is returned directly rather than through a listener, and MalformedURLException is
     * declared, so every caller must catch or rethrow it.
     */
    public Uri getComposePageImageUrl(String pageId, int type) throws MalformedURLException;

    public boolean queryVisiblePaperSite(APIRequestListener listener);

    public boolean querySitesInShenQian(int isReceived, int status, String keyword, APIRequestListener listener);

    /**
     * Unlike most ids in this interface, siteId is an int here. With isReceived and status ahead
     * of it, the first three arguments are all ints, so a wrong order still compiles.
     */
    public boolean queryDraftOfSiteInShenQian(int isReceived, int status, int siteId, String pubdate
            , String keyword, APIRequestListener listener);

    /**
     * personalSubmitMedia and receivedSubmitMedia share one signature of six Strings, so their
     * arguments are checked only by position, never by type.
     */
    public boolean personalSubmitMedia(String url, String type, String title, String location
            , String user, String modalTag, APIRequestListener listener);

    public boolean receivedSubmitMedia(String url, String type, String title, String location
            , String user, String modalTag, APIRequestListener listener);

    public boolean queryReceivedRecentTransferredDoc(APIRequestListener listener);

    public boolean queryPersonalRecentTransferredDoc(APIRequestListener listener);

    public boolean getReceivedRecentTransferredDoc(String docId, APIRequestListener listener);

    public boolean getPersonalRecentTransferredDoc(String docId, APIRequestListener listener);

    public boolean docrecordCopyBuildDraft(String docId, APIRequestListener listener);

    public boolean queryDraftManuscriptArchives(int pageIndex, int pageSize, String type, String order
            , String keyword, APIRequestListener listener);

    /**
     * The five queryRelateDocsIn methods all take docId first and siteId second.
     */
    public boolean queryRelateDocsInGuiDang(String docId, String siteId, APIRequestListener listener);

    public boolean queryRelateDocsInDaiYong(String docId, String siteId, APIRequestListener listener);

    public boolean queryRelateDocsInYiQianFa(String docId, String siteId, APIRequestListener listener);

    public boolean queryRelateDocsInJinRi(String docId, String siteId, APIRequestListener listener);

    public boolean queryRelateDocsInShangBan(String docId, String siteId, APIRequestListener listener);

    /**
     * siteId comes first here, which is the reverse of the queryRelateDocsIn methods above.
     */
    public boolean queryPaperOperateRight(String siteId, String docId, APIRequestListener listener);

    public boolean rejectDraftInPaper(String docId, String comment, APIRequestListener listener);

    public boolean hasEnterPaperGaoKu(APIRequestListener listener);


    /**
     * A final modifier on an interface parameter binds nothing: implementations may keep or drop
     * it, and callers are unaffected.
     */
    public boolean getSubscriptionDraftDetail(String siteId, final String draftId, APIRequestListener listener);

    public boolean getIssuedSiteNewsDraftDetail(final String draftId, APIRequestListener listener);

    public boolean getIssuedSitePicsDraftDetail(final String draftId, APIRequestListener listener);


    public boolean getIssuedSiteSpecialDraftDetail(final String draftId, APIRequestListener listener);

    public boolean getIssuedSiteLinkDraftDetail(final String draftId, APIRequestListener listener);

    public boolean getIssuedPaperDraftDetail(final String draftId, APIRequestListener listener);

    public boolean getPersonalNewsDraftDetail(final String draftId, APIRequestListener listener);

    public boolean getPersonalPicsDraftDetail(final String draftId, APIRequestListener listener);

    /**
     * The listener is typed to SiteEntity, so onSuccessful receives a SiteEntity rather than an
     * untyped result.
     */
    public boolean getSiteDetailBySiteId(String siteId, APIRequestListener<SiteEntity> listener);

    // 检查锁定功能
    public boolean checkLock(String docId, APIRequestListener listener);

    // 锁定功能
    public boolean lockDoc(String docId, APIRequestListener listener);

    // 解锁功能
    public boolean unLock(String docId, APIRequestListener listener);

    public boolean queryShareDocsForApp(String scope, String type, String date, String keyword, String orderBy, APIRequestListener listener);

    public boolean querySubscriptionDocs(String siteId, String channelId, String date, String keyword, String orderBy, APIRequestListener listener);

    public boolean getShareTamplets(APIRequestListener listener);

    public boolean getRightsInResource(APIRequestListener listener);

    public boolean getNewsShareDocDetail(String docId, APIRequestListener listener);

    public boolean getPicsShareDocDetail(String docId, APIRequestListener listener);

    /**
     * Extra request fields travel in the params map, with String keys and String values, alongside
     * dhbBind.
     */
    public boolean share(String dhbBind, HashMap<String, String> params, APIRequestListener listener);

    public boolean getShareRange(APIRequestListener listener);

    public String getCookie();

    public boolean getColoumns(APIRequestListener listener);

    public boolean getUserInfo(APIRequestListener listener);

    /**
     * type, status, page and pageSize are all ints, so swapped arguments compile.
     * getReceivedDrafts uses the identical order.
     */
    public boolean getPersonalDrafts(int type, int status, int page, int pageSize, APIRequestListener listener);

    public boolean getReceivedDrafts(int type, int status, int page, int pageSize, APIRequestListener listener);

    public boolean fetchOriginalDraft(String draftId, String siteId, APIRequestListener listener);

    /**
     * delayTime is a String, not a number, and delayFetchSubscriptionDraft takes it the same way.
     */
    public boolean delayFetchOriginalDraft(String draftId, String siteId, String delayTime, APIRequestListener listener);

    public boolean getLatestAppVersion(String name, String version, APIRequestListener listener);

    /**
     * The listener is typed to ReportEntity, so onSuccessful receives a ReportEntity.
     */
    public boolean issuedToPublishInWebsite(String docId, String siteId, APIRequestListener<ReportEntity> APIListener);

    /**
     * siteId, docId, backReason and channelId are all Strings, so their order is enforced only by
     * position. The listener is typed to ReportEntity, as in issuedToPublishInWebsite.
     */
    public boolean rejectAuditDraftInWebsite(String siteId, String docId, String backReason, String channelId, APIRequestListener<ReportEntity> APIListener);

    public boolean checkUpgrade(String version, APIRequestListener listener);


    public boolean fetchSubscriptionDraft(String draftId, String siteId, String channelId, APIRequestListener listener);

    public boolean delayFetchSubscriptionDraft(String draftId, String siteId, String channelId, String delayTime, APIRequestListener listener);


    public boolean changePwd(String user, String oldPwd, String newPwd, APIRequestListener listener);

    public boolean getTransferredRecord(APIRequestListener listener);


    public boolean scrapPersonalDrafts(String userId, String fromWho, APIRequestListener listener);

    public boolean scrapReceivedRelease(String userId, String fromWho, APIRequestListener listener);

    public boolean getContactsVersion(APIRequestListener listener);

    /**
     * This method takes APIJsonStringRequestListener instead, so onSuccessful gets a String that
     * the caller must interpret itself.
     */
    public boolean getContacts(APIJsonStringRequestListener listener);

    public boolean getContactsInfo(String user, APIRequestListener listener);

    public boolean getRightsByModal(String modalId, APIRequestListener listener);

    public boolean getMyTakeGroupAndChildren(APIRequestListener listener);

    /**
     * extra is the only non-String parameter, and targetPhones is a single String rather than a
     * list.
     */
    public boolean sendShortMessage(String sid, String rid, String type, String content, boolean extra, String targetPhones, APIRequestListener listener);

    public boolean getGPSTime(APIRequestListener listener);

    /**
     * The order here is longitude then latitude, the reverse of the news draft save methods, which
     * take latitude then longitude. Both are Strings, so a swap compiles.
     */
    public boolean uploadPosition(String longitude, String latitude, String time, APIRequestListener listener);

    public boolean uploadVoiceToMas(String filePath, String who, APIRequestListener listener);

    /**
     * The personal and received news saves share this exact signature, in which senderName and
     * extra1 are ints. The pics saves instead take an int picCount where videos is, String extra1
     * and extra2, and one location String in place of time, latitude and longitude.
     */
    public boolean savePersonalNewsDraft(int draftId, String title, String subTitle, String source, String author, String publishTime, int channelId, String keywords,
                                         String content, String videos, String photos, String briefImages, String tags, String description, int extra1
            , int websiteId, int senderId, int senderName, String reason, String status, String time, String latitude, String longitude, APIRequestListener listener);

    public boolean savePersonalPicsDraft(int draftId, String title, String subTitle, String source, String author, String publishTime, int channelId, String keywords,
                                         String content, int picCount, String photos, String briefImages, String tags, String description, String extra1
            , String extra2, int websiteId, int senderId, int senderName, String reason, String status, String location, APIRequestListener listener);

    /**
     * The parameter list is identical to savePersonalNewsDraft's, so the compiler cannot catch a
     * call to the wrong one of the pair.
     */
    public boolean saveReceivedNewsDraft(int draftId, String title, String subTitle, String source, String author, String publishTime, int channelId, String keywords,
                                         String content, String videos, String photos, String briefImages, String tags, String description, int extra1
            , int websiteId, int senderId, int senderName, String reason, String status, String time, String latitude, String longitude, APIRequestListener listener);

    public boolean saveReceivedPicsDraft(int draftId, String title, String subTitle, String source, String author, String publishTime, int channelId, String keywords,
                                         String content, int picCount, String photos, String briefImages, String tags, String description, String extra1
            , String extra2, int websiteId, int senderId, int senderName, String reason, String status, String location, APIRequestListener listener);

    public boolean saveUserHeader(String fileName, APIRequestListener listener);

    public boolean saveUserAppRegId(String user, String regId, APIRequestListener listener);

    public boolean receivedDraftTransfer(String targetType, String targetId, APIRequestListener listener);

    /**
     * status is an int and subStatus is a String, and fetchDraftToSomeWhere takes the pair with
     * the same types.
     */
    public boolean rejectReceivedDraft(String targetType, String targetId, int status, String subStatus, String reason, APIRequestListener listener);

    /**
     * siteId comes before docId, unlike issuedToPublishInWebsite.
     */
    public boolean issuedToPublishInPaper(String siteId, String docId, String toWebsite, String toWho, APIRequestListener listener);

    /**
     * docId is a String here but an int in queryComments, so callers must convert between the two.
     */
    public boolean addComment(String siteId, String docId, String comment, String currentPosition, APIRequestListener listener);

    /**
     * The listener is typed, so onSuccessful receives a PagerEntity of CommentDataEntity chosen by
     * pageIndex and pageSize.
     */
    public boolean queryComments(int docId, int pageIndex, int pageSize, APIRequestListener<PagerEntity<CommentDataEntity>> listener);

    public boolean queryFlag(String siteId, APIRequestListener listener);

    public boolean queryDealOpinion(String id, int type, APIRequestListener listener);

    public boolean queryOpers(String type, APIRequestListener listener);

    public boolean tuigaoDraftResource(String dividedId, String siteId, String remark, APIRequestListener listener);

    public boolean tuigaoHandPerson(String dividedId, APIRequestListener listener);

    public boolean huishouDraftResource(String dividedId, APIRequestListener listener);

    public boolean personalDraftTransfer(String targetType, String targetId, boolean global, String reason, APIRequestListener listener);

    public boolean initGroupForLoginUser(String moduleId, String titleInSearch, APIRequestListener listener);

    public boolean queryLoginGroups(APIRequestListener listener);

    public boolean queryResourceVisibleModal(APIRequestListener listener);

    /**
     * docId is an int here, as in queryDaYangComment, but queryDaYangReviewInfo takes it as a
     * String.
     */
    public boolean addDaYangComment(int docId, String content, String userId, String username, String ip, APIRequestListener listener);

    public boolean queryDaYangReviewInfo(String docId, APIRequestListener listener);

    public boolean reviewDaYang(String accId, String opinion, String userId, String remark, APIRequestListener listener);

    /**
     * This method takes start rather than pageIndex and pageSize, and its listener is typed to
     * PagerEntity of DaYangCommentDataEntity.
     */
    public boolean queryDaYangComment(int docId, int type, int start, APIRequestListener<PagerEntity<DaYangCommentDataEntity>> listener);

    public boolean fetchDraftToSomeWhere(int status, String draftId, String subStatus, String remark, APIRequestListener listener);

    public boolean queryDraftHandlerPathInReceived(String bizId, APIRequestListener listener);

    /**
     * The listener is typed to PagerEntity of DraftEntity. status, page and pageSize are adjacent
     * ints, so a wrong order still compiles.
     */
    public boolean queryTongYiGongGao(int status, int page, int pageSize, APIRequestListener<PagerEntity<DraftEntity>> listener);

    public boolean queryXnMsgList(int type, int page, int pageSize, APIRequestListener listener);

    /**
     * Both arguments are Strings, so swapping masAddr and mediaId still compiles.
     */
    public boolean saveMasMedia(String masAddr, String mediaId, APIRequestListener listener);
}
