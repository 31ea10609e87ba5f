/*
 * Collects the fields of a new draft in one mutable object with no key annotations: titles, plain
 * and HTML content, picture list, counts, type codes, remark and author details. Field
 * initializers set the defaults and run before any constructor body. Each overloaded constructor
 * therefore overwrites only the values it takes and leaves the rest at those defaults.
 */
package com.calbedor.mobileediting.Entity;

public class NewDraftDetailEntity {

    /**
     * Stays 0 under every constructor; only setMetaDataId gives it another value.
     */
    private int mMetaDataId=0;
    private String mTitle=null;
    private String mSubTitle=null;
    private String mLeadTitle=null;
    /**
     * Starts at 1, not 0, as does mPaymentType, and no constructor changes either, so every new
     * draft carries 1 for both until the setters run.
     */
    private int mMediaType=1;
    private String mContent=null;
    private String mHtmlContent=null;
    private String mNewsSource=null;
    private String mDocGenre =null;
    private String mDocPictureList=null;
    /**
     * Not derived from mContent anywhere here; it reads 0 unless setDocWordCount is called,
     * whatever the content length.
     */
    private int mDocWordCount=0;
    private int mPaymentType=1;
    private int mPlateForm=0;
    private int mOriginal=0;
    private String mRemark=null;
    // JSON array, empty by default
    private String mFgdInfo="[]";
    // JSON array, empty by default
    private String mFgdAuthorInfo="[]";
    private String mSignatureAuthor=null;
    private String mManuScriptType=null;
    private String mAreas=null;

    public NewDraftDetailEntity() {
    }

    /**
     * Sets only title, content and HTML content. For example, new NewDraftDetailEntity(t, c, h)
     * leaves the picture list, author, manuscript type and areas null, media type at 1, and
     * mFgdInfo and mFgdAuthorInfo at their initial text.
     */
    public NewDraftDetailEntity(String title, String content, String htmlContent) {
        mTitle =title;
        mContent=content;
        mHtmlContent=htmlContent;
    }

    /**
     * Adds the picture list to the three-argument form; signature author, manuscript type and
     * areas stay null.
     */
    public NewDraftDetailEntity(String title, String content, String htmlContent, String pictureList) {
        mTitle =title;
        mContent=content;
        mHtmlContent=htmlContent;
        mDocPictureList=pictureList;
    }
    /**
     * Sets author, manuscript type and areas but leaves the picture list null; all six parameters
     * are Strings, so swapped arguments still compile.
     */
    public NewDraftDetailEntity(String title, String content, String htmlContent ,String signatureAuthor, String manuScriptType, String areas) {
        mTitle =title;
        mContent=content;
        mHtmlContent=htmlContent;
        mSignatureAuthor=signatureAuthor;
        mManuScriptType=manuScriptType;
        mAreas=areas;
    }
    /**
     * Combines both previous forms, with the picture list fourth and author, manuscript type and
     * areas last; with seven Strings, the compiler cannot catch misplaced arguments.
     */
    public NewDraftDetailEntity(String title, String content, String htmlContent, String pictureList ,String signatureAuthor, String manuScriptType, String areas) {
        mTitle =title;
        mContent=content;
        mHtmlContent=htmlContent;
        mDocPictureList=pictureList;
        mSignatureAuthor=signatureAuthor;
        mManuScriptType=manuScriptType;
        mAreas=areas;
    }

    public int getMetaDataId() {
        return mMetaDataId;
    }

    public void setMetaDataId(int metaDataId) {
        mMetaDataId = metaDataId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getLeadTitle() {
        return mLeadTitle;
    }

    public void setLeadTitle(String leadTitle) {
        mLeadTitle = leadTitle;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getHtmlContent() {
        return mHtmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        mHtmlContent = htmlContent;
    }

    public String getDocPictureList() {
        return mDocPictureList;
    }

    public void setDocPictureList(String docPictureList) {
        mDocPictureList = docPictureList;
    }

    public String getNewsSource() {
        return mNewsSource;
    }

    public void setNewsSource(String newsSource) {
        mNewsSource = newsSource;
    }

    public String getSignatureAuthor() {
        return mSignatureAuthor;
    }

    public void setSignatureAuthor(String signatureAuthor) {
        mSignatureAuthor = signatureAuthor;
    }

    public String getDocGenre() {
        return mDocGenre;
    }

    public void setDocGenre(String docGenre) {
        mDocGenre = docGenre;
    }

    public int getDocWordCount() {
        return mDocWordCount;
    }

    public void setDocWordCount(int docWordCount) {
        mDocWordCount = docWordCount;
    }

    public int getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(int paymentType) {
        mPaymentType = paymentType;
    }

    public int getPlateForm() {
        return mPlateForm;
    }

    public void setPlateForm(int plateForm) {
        mPlateForm = plateForm;
    }

    public int getOriginal() {
        return mOriginal;
    }

    public void setOriginal(int original) {
        mOriginal = original;
    }

    /**
     * Returns the initial array text unless replaced; passing null to the setter makes it null, so
     * readers should not assume a non-null value.
     */
    public String getFgdInfo() {
        return mFgdInfo;
    }

    public void setFgdInfo(String fgdInfo) {
        mFgdInfo = fgdInfo;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getFgdAuthorInfo() {
        return mFgdAuthorInfo;
    }

    public void setFgdAuthorInfo(String fgdAuthorInfo) {
        mFgdAuthorInfo = fgdAuthorInfo;
    }

    public String getManuScriptType() {
        return mManuScriptType;
    }

    public void setManuScriptType(String manuScriptType) {
        mManuScriptType = manuScriptType;
    }

    public String getAreas() {
        return mAreas;
    }

    public void setAreas(String areas) {
        mAreas = areas;
    }
}
