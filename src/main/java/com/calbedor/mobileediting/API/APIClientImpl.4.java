package com.calbedor.mobileediting.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.GPSConfigEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReviewInfoEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIClientImpl implements APIClient {

	private Context mContext = null;
	
	private HttpClient mHttpClient = null;
	
	//缓存参数
	private LoginInfo mLoginInfo = null;
	

	@Override
	public boolean queryVisiblePaperSite(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryPagers");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 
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
							listener.onError(0, e);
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
		params.put("methodname", "queryComposePageInfos");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		params.put("PaperId", siteId);
		if (!TextUtils.isEmpty(dieCiId)) {
			params.put("DieCi", dieCiId);
		}
		
		params.put("ViewStatusForQianFa", Integer.toString(viewStatusForQianFa));
		params.put("ViewStatusForShenHe", Integer.toString(viewStatusForShenHe));
		params.put("PubDate", pubDate);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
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
		StringBuffer imageURLBuffer = new StringBuffer();
		imageURLBuffer.append("http://203.0.113.10:8155");
		imageURLBuffer.append("/wcm/imgappcenter.do").append("?");
		
		String params = "";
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
		params.put("methodname", "reviewDaYang");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		params.put("ComposeId", composeId);
		params.put("DyFileName", dyFileName);
		params.put("ReviewContent", reviewContent);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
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
		params.put("methodname", "reviewDaYang");
		params.put("serviceid", "mlf_paper");
		params.put("data", mLoginInfo.mToken);
		params.put("ComposeId", dyFileName);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener(){

			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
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
		params.put("methodname", "queryReceivedReleaseUnreadCount");
		params.put("serviceid", "mlf_releasesource");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						int unreadCount = Integer.parseInt(response.replaceAll("\\D+", ""));
						listener.onSuccessful(unreadCount);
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
	public boolean queryForIwoPersonalDoc(String searchParams,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryForIwoPersonalDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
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
		params.put("methodname", "queryForIwoReceivedDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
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
		params.put("methodname", "queryForIwoFusionShenQianDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onCompletion(String response, Exception e) {
				if (listener == null) {
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(response)) {
						PagerEntity pagerEntity = null;
						if (TextUtils.equals(response, "[]")) {	//视音频检索返回[]时处理
							pagerEntity = new PagerEntity<DraftEntity>();
							pagerEntity.setPagerInfo(new PagerEntity.PagerInfoEntity());
							pagerEntity.setDraftList(new ArrayList<DraftEntity>());
						}else if(mediaType == 3){	//视音频检索特殊处理
							List<ExtraDraftsEntity> extraDrafts = 
									JSON.parseArray(response, ExtraDraftsEntity.class);
							
							pagerEntity = new PagerEntity<DraftEntity>();	//自定义分页属性
							pagerEntity.setPagerInfo(
									new PagerEntity.PagerInfoEntity(1, extraDrafts.size(), 1, extraDrafts.size()));
							pagerEntity.setDraftList(extraDrafts);
						}else{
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
		params.put("methodname", "queryForTongYiGongGaoDoc");
		params.put("serviceid", "mlf_essearch");
		params.put("data", mLoginInfo.mToken);
		params.put("searchParams", searchParams);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			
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
		params.put("methodname", "getTransferedRecord");
		params.put("serviceid", "mlf_myrelease");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {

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
		params.put("methodname", "getGPSTime");
		params.put("serviceid", "mlf_task");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {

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
		params.put("methodname", "saveUserAppRegId");
		params.put("serviceid", "mlf_yuncloud");
		params.put("UserId", userId);
		params.put("UserAppRegId", userAppRegId);
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {

			@Override
			public void onCompletion(String response, Exception e) {
				Log.i("test", "----------------res = " + response);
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
	public boolean uploadPosition(String userId, String position,
			String updateTime, final APIRequestListener listener) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "savePosition");
		params.put("serviceid", "mlf_task");
		params.put("data", mLoginInfo.mToken);
		params.put("UserId", userId);
		params.put("Position", position);
		params.put("UpdateTime", updateTime);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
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
		mHttpClient.cancelRequest("ESSearch");
		return true;
	}
	
	private void saveLoginInfo(LoginInfo loginInfo) {
		if (loginInfo == null) {
			return;
		}
		mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
				.edit()
		.putString(LoginInfo.KEY_USERNAME, loginInfo.mUserName)
		.putString(LoginInfo.KEY_PASSWORD, loginInfo.mPassword)
		.putLong(LoginInfo.KEY_EXPIRETIME, loginInfo.mExpireTime)
		.putString(LoginInfo.KEY_SESSIONID, loginInfo.mSessionId)
		.putString(LoginInfo.KEY_TOKEN, loginInfo.mToken)
		.commit();
	}
	
	private LoginInfo getSavedLoginInfo() {
		SharedPreferences sp = mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		String userName = sp.getString(LoginInfo.KEY_USERNAME, null);
		String password = sp.getString(LoginInfo.KEY_PASSWORD, null);
		long expireTime = sp.getLong(LoginInfo.KEY_EXPIRETIME, 0);
		String sessionId = sp.getString(LoginInfo.KEY_SESSIONID, null);
		String token = sp.getString(LoginInfo.KEY_TOKEN, null);
		
		if (TextUtils.isEmpty(userName) || 
				TextUtils.isEmpty(password) || 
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
		SharedPreferences sp = mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	
	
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
		long mExpireTime;
		String mSessionId;
		String mToken;
	}

	@Override
	public boolean addComment(String metaDataId, String comment,
			String commType, String duration, 
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("methodname", "addComment");
		params.put("serviceid", "mlf_comment");
		params.put("MetaDataId", metaDataId);
		params.put("Comment", comment);
		params.put("CommType", commType);
		params.put("DURATION", duration);
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, 
				new HttpRequestListener() {
			
			@Override
			public void onCompletion(String response, Exception e) {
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
		params.put("methodname", "queryComments");
		params.put("serviceid", "mlf_comment");
		params.put("MetaDataId", metaDataId + "");
		params.put("CurrPage", currPage + "");
		params.put("PageSize", pageSize + "");
		params.put("data", mLoginInfo.mToken);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, 
				new HttpRequestListener() {
					
					@Override
					public void onCompletion(String response, Exception e) {
						if (e == null) {
							try {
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
		params.put("token", voiceURI);
		params.put("isLightIntegrate", true + "");
		params.put("title", voiceTitle);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/mas/service/masJobSubmit?appKey=YOUR_MAS_APP_KEY", params, 60000, new HttpRequestListener() {
			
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
		params.put("token", mediaURI);
		params.put("isLightIntegrate", true + "");
		params.put("title", mediaTitle);
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/mas/service/masJobSubmit?appKey=YOUR_MAS_APP_KEY", params, 60000, 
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
		
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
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
					listener.onError(0, e);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
	}
}
