package com.calbedor.mobileediting.API;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calbedor.mobileediting.Entity.DealOpinionEntity;
import com.calbedor.mobileediting.Entity.HandPersonEntity;
import com.calbedor.mobileediting.Entity.OriginalDraftCategoryEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RecruceModalsCategoryEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.upgrade.UpgradeInfo;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Server request methods of the API client, which post or get to the server and
 * pass parsed results to a listener, plus a background JSON array parsing task and
 * the holder of the login details.
 */
public class APIClientImpl implements APIClient {

	private HttpClient mHttpClient = null;

	private LoginInfo mLoginInfo = null;
	/**
	 * 回收图片至素材库
	 */
	@Override
	public boolean huishouDraftResource(String metaDataIds, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "getRecentTransferedDoc");
		params.put("serviceid", "mlf_releasesource");
		params.put("MetaDataIds", metaDataIds);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(final String response, final Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					ReportEntity reportEnetiy;
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						reportEnetiy = JSON.parseObject(response, ReportEntity.class);
						listener.onSuccessful(reportEnetiy);
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	public boolean tuigaoHandPerson(String mediaDataId, final APIRequestListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryEditFlowGroupPath");
		params.put("serviceid", "mlf_appfgd");
		params.put("MetaViewDataId", mediaDataId);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					List<HandPersonEntity> handPersonList;
					if (!TextUtils.isEmpty(response)) {
						handPersonList = JSON.parseArray(response, HandPersonEntity.class);
						listener.onSuccessful(handPersonList);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean tuigaoDraftResource(String metaDataId, String userId, String opinion,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "rejectionSharedDoc");
		params.put("serviceid", "mlf_releasesource");
		params.put("MetaDataId", metaDataId);
		params.put("RejectionType", "1");
		params.put("UserId", userId);
		params.put("Opinion", opinion);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(final String response, final Exception error) {
				if (listener == null) {
					return;
				}
				try {
					ReportEntity reportEnetiy;
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						reportEnetiy = JSON.parseObject(response, ReportEntity.class);
						listener.onSuccessful(reportEnetiy);
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean hasEnterPaperGaoKu(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "isXWCharger");
		params.put("serviceid", "mlf_myrelease");
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryAllSites(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryAllSites");
		params.put("serviceid", "mlf_mediasite");
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 处理意见查询
	 */
	@Override
	public boolean queryDealOpinion(String mediaDataId, int currentPage, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "query");
		params.put("serviceid", "mlf_metadatalog");
		params.put("CURRPAGE", String.valueOf(currentPage));
		params.put("MetaDataId", mediaDataId);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					PagerEntity<DealOpinionEntity> dealOpinionList;
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						// 泛型分页对象的类型
						Type type = new TypeReference<PagerEntity<DealOpinionEntity>>() {}.getType();
						dealOpinionList = JSON.parseObject(response, type);
						listener.onSuccessful(dealOpinionList);
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean checkUpgrade(String url, final APIRequestListener listener) {
		return mHttpClient.requestGet(url, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				if (!TextUtils.isEmpty(response)) {
					listener.onSuccessful(JSON.parseObject(response, UpgradeInfo.class));
				} else {
					listener.onError(0, error);
				}
			}
		});
	}

	@Override
	public boolean changePwd(String oldPwd, String newPwd, String newPwd2, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "resetPassword");
		params.put("serviceid", "mlf_extuser");
		params.put("NewPassword", newPwd);
		params.put("NewPasswordTwo", newPwd2);
		params.put("OldPassword", oldPwd);
		params.put("UserName", mLoginInfo.mUserName);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryXnMsgList(int currentPage, int everyCount, int read, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryofjson");
		params.put("serviceid", "wcm61_message");
		params.put("READFLAG", Integer.toString(read));
		params.put("MSGTYPES", "4");
		params.put("CURRPAGE", Integer.toString(currentPage));
		params.put("PAGESIZE", Integer.toString(everyCount));
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryPicLibList(int currentPage, int everyCount, int categoryId, String keyword,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryPics");
		params.put("serviceid", "mlf_pictureLibrary");
		params.put("MetaCategoryId", Integer.toString(categoryId));
		params.put("ShareTime", keyword);
		params.put("CURRPAGE", Integer.toString(currentPage));
		params.put("PAGESIZE", Integer.toString(everyCount));
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean sendShortMessage(String userIds, String msgText, String title, String groupids, boolean sendByRole,
			String priority, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "sendMessage");
		params.put("serviceid", "wcm6_message");
		params.put("MBODY", msgText);
		params.put("USERIDS", sendByRole ? "" : userIds);
		params.put("SENDTYPE", "imessage");
		params.put("MSGTYPE", "4");
		params.put("title", title);
		params.put("GROUPIDS", "");
		params.put("ROLEIDS", sendByRole ? "2" : "");
		params.put("Urgency", priority);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryDraftManuscriptArchives(int currentPage, int everyCount, String isOnlyMine, String isHandle,
			final String method, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", method);
		params.put("serviceid", "mlf_releasesource");
		params.put("DocType", "");
		params.put("OperTime", "");
		params.put("DocStatus", "");
		params.put("isOnlyMine", isOnlyMine);
		params.put("isHandle", isHandle);
		params.put("CURRPAGE", Integer.toString(currentPage));
		params.put("PAGESIZE", Integer.toString(everyCount));
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean docrecordCopyBuildDraft(String copyDocs, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "docrecordCopyBuildDraft");
		params.put("serviceid", "mlf_myrelease");
		params.put("COPYDOCS", copyDocs);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryResourceVisibleModal(final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryOperTypesBySourceModal");
		params.put("serviceid", "mlf_metadataright");
		params.put("Classify", "source");
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean getAllVideosFromMas(int currentPage, int everyCount, int categoryId, String keyword, String methodKey,
			final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "getAllVideosFromMas");
		params.put("serviceid", "mlf_videoFromMas");
		params.put("MetaCategoryId", Integer.toString(categoryId));
		params.put("currPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(everyCount));
		params.put("ShareTime", keyword);// 使用查询内容作为时间查询条件
		params.put("mediaType", methodKey);
		params.put("data", mLoginInfo.mToken);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}

				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 根据id获取视频详细
	 */
	@Override
	public boolean getVideoDetailFromMas(int id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "getVideoFromMas");
		params.put("serviceid", "mlf_videoFromMas");
		params.put("MetaDataId", String.valueOf(id));
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean queryFlag(String ids, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryFlag");
		params.put("serviceid", "mlf_releasesource");
		params.put("MetaDataIds", ids);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {
						listener.onSuccessful(response);
					} else {
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 根据模板id获取栏目
	 */
	@Override
	public boolean queryMetaCategorysByModalId(String id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryMetaCategorysByModalId");
		params.put("serviceid", "mlf_releaseSource");
		params.put("data", mLoginInfo.mToken);
		params.put("Modalid",id);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						listener.onSuccessful(JSON.parseArray(response,OriginalDraftCategoryEntity.class));
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 根据栏目id获取更多的栏目
	 */
	@Override
	public boolean queryMetaCategorysOfResource(String id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryMetaCategorysOfResource");
		params.put("serviceid", "mlf_releaseSource");
		params.put("data", mLoginInfo.mToken);
		params.put("MetaCategoryId",id);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}

				try {
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						listener.onSuccessful(JSON.parseArray(response,OriginalDraftCategoryEntity.class));
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(1, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	@Override
	public boolean queryModals(String id, final APIRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("methodname", "queryModals");
		params.put("serviceid", "mlf_releaseSource");
		params.put("data", mLoginInfo.mToken);
		params.put("Modalid",id);
		return mHttpClient.requestPost("http://203.0.113.10:8155/wcm/mlfappcenter.do", params, 60000, new HttpRequestListener() {
			@Override
			public void onCompletion(String response, Exception error) {
				if (listener == null) {// 如没有设置监听，直接返回
					return;
				}
				try {
					if (!TextUtils.isEmpty(response)) {// 解析返回结果，成功返回则返回执行结果
						listener.onSuccessful(JSON.parseArray(response,RecruceModalsCategoryEntity.class));
					} else {// 请求有异常，直接返回异常
						listener.onError(0, error);
					}
				} catch (JSONException e) {
					listener.onError(0, e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	@Override
	public String getServerAddress() {
		return "http://203.0.113.10:8155";
	}

	@Override
	public String getUploadServerUrl() {
		return "http://203.0.113.10:8155/wcm/openapi/uploadImage";
	}

	private class LoginInfo {
		String mUserName = null;
		String mPassword = null;
		long mExpireTime = 0;
		String mSessionId = null;
		String mToken = null;
	}

	private class JsonParseArrayTask<T> extends AsyncTask<String, Void, Object> {
		private Class<T> mClass = null;

		public JsonParseArrayTask(Class<T> clazz) {
			mClass = clazz;
		}

		@Override
		protected Object doInBackground(String... params) {
			List<T> entities = null;
			try {
				entities = JSON.parseArray(params[0], mClass);
			} catch (JSONException e) {// 捕获异常，但是不返回任何异常
			}
			return entities;
		}

	}
}
