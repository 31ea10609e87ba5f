/*
 * Holds one draft's full detail as fastjson parses it, where the @JSONField name on each setter
 * ties a server key such as TITLE, HTMLCONTENT or ATTACHFILE to a field and the getters return
 * what was stored. The HTML body and the two picture URLs of each attachment are kept as returned
 * by ImgPathUitl.changeImgPath rather than as received, so readers get the converted strings.
 * Attachments are a list of the inner AttachmentEntity type and pictures a list of PictureEntity,
 * both stored by reference as given.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.calbedor.mobileediting.Util.ImgPathUitl;

import java.util.List;

public class DraftDetailEntity {

	/**
	 * Defaults differ per field: getTitle returns "" before TITLE is parsed, but getMetaDataId
	 * returns null until METADATAID arrives, so callers must handle both empty and null depending
	 * on the field.
	 */
	private String mMetaDataId = null;
	private String mHtlmContent = null;
	private String mBanMian = null;
	private String mDieCi = null;
	private List<PictureEntity> mPictureList = null;
	private int mDocTypeId = 0;
	private String mSpecialContent = "";
	private String mSrcUrl = null;  //链接的内容。
	private String mLeadTitle = ""; //引题
	private String mTitle = "";
	private String mSubTitle = "";
	private String mAudioVideo;
	/**
	 * Stays 0 unless the parsed JSON carries ORIGINAL.
	 */
	private int mOriginal = 0; //是否为原创稿件
	private String mFgdEditInfo = null;//FGD_EDITINFO
	private String mFgdAuthInfo = null;//FGD_AUTHINFO
	private String mDocGenre = null;	//体裁
	/**
	 * Starts at 1, not 0, so a draft whose JSON has no ISNOPAYMENT key still reads back 1 from
	 * getPayment.
	 */
	private int mPayment = 1;
	private List<AttachmentEntity> mAttachmentList = null;
	private String mAuthor = null; //作者
	private String mManuScriptType = "";	//稿件分类
	private String mManuScriptTypeId = ""; //稿件分类ID
	private String mAreas = ""; //地区
	private String mAreasId = ""; //地区id
	private String mSignaTureAuthor = null;


	public String getMetaDataId() {
		return mMetaDataId;
	}

	public List<AttachmentEntity> getmAttachmentList() {
		return mAttachmentList;
	}

	/**
	 * The list reference is kept as passed, so later changes to that list show through
	 * getmAttachmentList.
	 */
	@JSONField(name = "ATTACHFILE")
	public void setmAttachmentList(List<AttachmentEntity> mAttachmentList) {
		this.mAttachmentList = mAttachmentList;
	}

	public String getAudioVideo() {
		return mAudioVideo;
	}

	@JSONField(name = "AUDIOVIDEO")
	public void setAudioVideo(String audioVideo) {

		this.mAudioVideo = audioVideo;
	}

	@JSONField(name = "METADATAID")
	public void setMetaDataId(String metaDataId) {
		this.mMetaDataId = metaDataId;
	}

	public String getHtlmContent() {
		return mHtlmContent;
	}

	@JSONField(name = "HTMLCONTENT")
	public void setHtlmContent(String htlmContent) {
		// The incoming string goes through ImgPathUitl.changeImgPath before it is kept, so
		// getHtlmContent returns the converted markup and not the raw HTMLCONTENT value.
		this.mHtlmContent = ImgPathUitl.changeImgPath(htlmContent);
	}

	public List<PictureEntity> getPictureList() {
		return mPictureList;
	}

	@JSONField(name = "DOC_PICTURELIST")
	public void setPictureList(List<PictureEntity> pictureList) {
		this.mPictureList = pictureList;
	}

	@JSONField(name = "DOCTYPEID")
	public void setDocTypeId(int docTypeId) {
		this.mDocTypeId = docTypeId;
	}
	
	public int getDocTypeId() {
		return mDocTypeId;
	}

	public String getSpecialContent() {
		return mSpecialContent;
	}

	@JSONField(name = "SPECIALCONTENT")
	public void setSpecialContent(String specialContent) {
		this.mSpecialContent = specialContent;
	}

	public String getSrcUrl() {
		return mSrcUrl;
	}

	@JSONField(name = "SRCURL")
	public void setSrcUrl(String srcUrl) {
		this.mSrcUrl = srcUrl;
	}

	public String getLeadTitle() {
		return mLeadTitle;
	}

	@JSONField(name = "LEADTITLE")
	public void setLeadTitle(String leadTitle) {
		this.mLeadTitle = leadTitle;
	}

	public String getTitle() {
		return mTitle;
	}

	@JSONField(name = "TITLE")
	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	@JSONField(name = "SUBTITLE")
	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public int getOriginal() {
		return mOriginal;
	}

	@JSONField(name = "ORIGINAL")
	public void setOriginal(int original) {
		this.mOriginal = original;
	}

	public String getFgdAuthInfo() {
		return mFgdAuthInfo;
	}

	@JSONField(name = "FGD_AUTHINFO")
	public void setFgdAuthInfo(String fgdAuthInfo) {
		this.mFgdAuthInfo = fgdAuthInfo;
	}

	public String getFgdEditInfo() {
		return mFgdEditInfo;
	}

	@JSONField(name = "FGD_EDITINFO")
	public void setFgdEditInfo(String fgdEditInfo) {
		this.mFgdEditInfo = fgdEditInfo;
	}

	public String getDocGenre() {
		return mDocGenre;
	}

	@JSONField(name = "DOCGENRE")
	public void setDocGenre(String docGenre) {
		this.mDocGenre = docGenre;
	}

	public int getPayment() {
		return mPayment;
	}

	/**
	 * The key is ISNOPAYMENT while the accessors say payment; the int is stored exactly as sent,
	 * with no inversion.
	 */
	@JSONField(name = "ISNOPAYMENT")
	public void setPayment(int payment) {
		this.mPayment = payment;
	}

	public String getmAuthor() {
		return mAuthor;
	}

	/**
	 * The author comes from the CRUSER key.
	 */
	@JSONField(name = "CRUSER")
	public void setmAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	public String getmManuScriptType() {
		return mManuScriptType;
	}

	@JSONField(name = "MANUSCRIPTTYPE")
	public void setmManuScriptType(String mManuScriptType) {
		this.mManuScriptType = mManuScriptType;
	}

	public String getmManuScriptTypeId() {
		return mManuScriptTypeId;
	}

	@JSONField(name = "MANUSCRIPTTYPEID")
	public void setmManuScriptTypeId(String mManuScriptTypeId) {
		this.mManuScriptTypeId = mManuScriptTypeId;
	}

	public String getmAreas() {
		return mAreas;
	}

	@JSONField(name = "AREAS")
	public void setmAreas(String mAreas) {
		this.mAreas = mAreas;
	}

	public String getmAreasId() {
		return mAreasId;
	}

	@JSONField(name = "AREASID")
	public void setmAreasId(String mAreasId) {
		this.mAreasId = mAreasId;
	}

	public String getmSignaTureAuthor() {
		return mSignaTureAuthor;
	}

	@JSONField(name = "SIGNATUREAUTHOR")
	public void setmSignaTureAuthor(String mSignaTureAuthor) {
		this.mSignaTureAuthor = mSignaTureAuthor;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing DraftDetailEntity; one
	 * instance stands for one entry of the ATTACHFILE list.
	 */
	public class AttachmentEntity {
		/**
		 * Fields are named after their JSON keys; only SRCPICURL and PERPICURL are converted when
		 * set, and the rest are stored as received.
		 */
		private String APPDOCID,APPDESC ,PERPICURL,APPFILE,APPENDIXID, SRCPICURL,SRCFILE;

		public String getSRCPICURL() {
			return SRCPICURL;
		}

		@JSONField(name = "SRCPICURL")
		public void setSRCPICURL(String SRCPICURL) {
			// Passed through changeImgPath like the HTML body, so getSRCPICURL returns the
			// converted URL.
			this.SRCPICURL = ImgPathUitl.changeImgPath(SRCPICURL);
		}

		public String getPERPICURL() {
			return PERPICURL;
		}

		@JSONField(name = "PERPICURL")
		public void setPERPICURL(String PERPICURL) {
			// Converted the same way as SRCPICURL.
			this.PERPICURL = ImgPathUitl.changeImgPath(PERPICURL);
		}

		public String getAPPENDIXID() {
			return APPENDIXID;
		}

		@JSONField(name = "APPENDIXID")
		public void setAPPENDIXID(String APPENDIXID) {
			this.APPENDIXID = APPENDIXID;
		}

		public String getAPPFILE() {
			return APPFILE;
		}

		@JSONField(name = "APPFILE")
		public void setAPPFILE(String APPFILE) {
			this.APPFILE = APPFILE;
		}

		public String getAPPDESC() {
			return APPDESC;
		}

		@JSONField(name = "APPDESC")
		public void setAPPDESC(String APPDESC) {
			this.APPDESC = APPDESC;
		}

		public String getAPPDOCID() {
			return APPDOCID;
		}

		@JSONField(name = "APPDOCID")
		public void setAPPDOCID(String APPDOCID) {
			this.APPDOCID = APPDOCID;
		}

		public String getSRCFILE() {
			return SRCFILE;
		}

		@JSONField(name = "SRCFILE")
		public void setSRCFILE(String SRCFILE) {
			this.SRCFILE = SRCFILE;
		}
	}
}
