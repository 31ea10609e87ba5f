/*
 * Sends form-encoded POST and plain GET requests through a Volley request queue, or through a raw
 * HttpURLConnection on its own thread, and hands each result to an HttpRequestListener as either a
 * response string or an error. Three of the four Volley methods parse the body as JSON. When its
 * code field is 99999 they show a ConfirmDialog instead of calling the listener, and confirming it
 * marks the application logged out and opens LoginActivity. State shared across calls is the
 * process-wide default CookieHandler, the static weak context used for the dialog and navigation,
 * and the session id that becomes a Cookie header. Callers usually take the shared instance from
 * getInstance and call setContext so dialogs attach to the current screen.
 */
package com.calbedor.mobileediting.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Activity.LoginActivity;
import com.calbedor.mobileediting.View.Dialog.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 网络请求客户端
 */
public class HttpClient {

    private final static String TAG = HttpClient.class.getName();
    /**
     * Lower bound in milliseconds for every timeout set here: any smaller requested value is
     * raised to 5000.
     */
    private final static int TIMEOUT_MIN = 5 * 1000;

    private RequestQueue mRequestQueue = null;
    private ExecutorService mExecutorService = null;
    /**
     * Set by setCookie and read only by the untagged requestPost overload, which turns it into a
     * Cookie header; while it is null no such header is sent.
     */
    private String mSessionId = null;
    private String mCookie = null;
    /**
     * Created lazily by getInstance with the SSL flag set to true; every later call returns this
     * same object.
     */
    private static HttpClient mSingletonInstance;
    protected boolean mAllowAllSSL = false;
    /**
     * Static, so every instance and the static setContext share one context reference, and each
     * constructor replaces it. Because it is weak it does not keep an Activity alive, and get()
     * can return null once the context is collected.
     */
    private static WeakReference<Context> mContextWR;

    /**
     * Description: 设置执行上下文
     * @param context
     */
    public static void setContext(Context context) {
        // The old reference is cleared before it is replaced, so the previous context is no longer
        // reachable through it; the new wrapper then serves the dialog and naviToLogin.
        if (mContextWR != null) {
            mContextWR.clear();
        }
        mContextWR = new WeakReference<>(context);
    }

    /**
     * Description: 清空网络会话信息
     */
    public static void clearCookie() {
        // 清空网络会话
        CookieHandler.setDefault(new CookieManager());
    }

    /**
     * Description: HttpClient constructor.
     * @param context The context in Application.
     */
    public HttpClient(Context context) {
        // Writing the static field through this replaces the context seen by all instances. This
        // constructor installs no new CookieManager, so whatever cookie handler is already in
        // place stays.
        this.mContextWR = new WeakReference<>(context);
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Description: HttpClient constructor.
     * @param context The context in Application.
     * @param isAllowAllSSL For SSL connection.
     */
    public HttpClient(Context context, boolean isAllowAllSSL) {
        // Also replaces the shared static context. The fresh CookieManager installed below becomes
        // the process-wide default that HurlStack's HttpURLConnection consults, so cookies held by
        // any earlier manager are discarded whenever this constructor runs.
        this.mContextWR = new WeakReference<>(context);
        this.mAllowAllSSL = isAllowAllSSL;

        // 启用会话 Cookie
        CookieHandler.setDefault(new CookieManager());
        if (isAllowAllSSL) {
            mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
        } else {
            mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
        }
    }

    /**
     * Description: Excute POST request.
     * @param url       Request url address.
     * @param arguments Paramteres of request.
     * @param listener  Request result listener.
     * @return True on success, otherwise false.
     */
    public boolean requestHeaderPost(String url,
                                     final Map<String, String> arguments,
                                     final Map<String, String> headers,
                                     final int timeoutInMillis,
                                     final HttpRequestListener listener) {
        // Returns false without sending when no queue exists. Otherwise it returns true once the
        // request is queued, which says nothing about whether the request later succeeds.
        if (mRequestQueue == null) {
            return false;
        }

        // Unlike the other Volley methods, this one hands every successful body to the listener
        // unchanged, with no check of a code field. It sends exactly the caller's headers rather
        // than a session Cookie. Both callbacks run on Volley's delivery thread, which is the main
        // thread by default.
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.onCompletion(response, null);
                        }
                        Log.d(TAG, "requestPost(): " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onCompletion(null, error);
                        }
                        Log.d(TAG, "requestPost(): " + error.getMessage());
                    }
                }
        ) {
            // Make arguments.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                // Volley form-encodes this map into the request body, using the content type
                // declared below.
                return arguments;
            }

            // Make headers.
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };
        // 禁止Request Cach.
        postRequest.setShouldCache(false);
        // Set timeout.
        if (timeoutInMillis > TIMEOUT_MIN) {
            // No retries and a backoff multiplier of 1. A request for 8000 ms gets a single 8000
            // ms attempt, while 3000, or exactly 5000, falls to the else branch and gets 5000.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutInMillis, 0, 1f));
        } else {
            postRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MIN, 0, 1f));
        }
        // Add request to RequestQueue.
        mRequestQueue.add(postRequest);
        return true;
    }

    /**
     * Description: Excute POST request.
     * @param url       Request url address.
     * @param arguments Paramteres of request.
     * @param listener  Request result listener.
     * @return True on success, otherwise false.
     */
    public boolean requestPost(String url,
                               final Map<String, String> arguments,
                               final int timeoutInMillis,
                               final HttpRequestListener listener) {
        if (mRequestQueue == null) {
            return false;
        }

        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws JSONException, which is only
                            // printed, so plain-text or array responses still reach the listener
                            // below.
                            JSONObject result = new JSONObject(response);
                            // When code is 99999 the listener is never called for this request:
                            // the dialog takes over and the method returns. A missing code, or a
                            // code that getInt cannot read as an int, falls through to normal
                            // delivery.
                            if (result.has("code") && result.getInt("code") == 99999) {
                                new ConfirmDialog(mContextWR.get(), new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // The login flag is cleared before navigating, so the
                                        // application reads as logged out even if no context is
                                        // left to navigate with.
                                        TheApplication.getInstance().setLogin(false);
                                        naviToLogin();
                                    }
                                }).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onCompletion(response, null);
                        }
                        Log.d(TAG, "requestPost(): " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onCompletion(null, error);
                        }
                        Log.d(TAG, "requestPost(): " + error.getMessage());
                    }
                }
        ) {
            // Make arguments.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                return arguments;
            }

            // Make headers.
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Always returns a map, empty when no session id is set. After setCookie("abc")
                // the header is Cookie: CSID=abc;JSESSIONID=abc, sending the one id under both
                // names.
                Map<String, String> data = new HashMap<>();
                if (mSessionId != null) {
                    data = new HashMap<>();
                    data.put("Cookie", "CSID=" + mSessionId + ";JSESSIONID=" + mSessionId);
                }
                Map<String, String> params = data;
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };
        // 禁止Request Cach.
        postRequest.setShouldCache(false);
        // Set timeout.
        if (timeoutInMillis > TIMEOUT_MIN) {
            postRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutInMillis, 0, 1f));
        } else {
            postRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MIN, 0, 1f));
        }
        // Add request to RequestQueue.
        mRequestQueue.add(postRequest);
        return true;
    }

    /**
     * Description: Excute POST request.
     * @param url       Request url address.
     * @param arguments Paramteres of request.
     * @param listener  Request result listener.
     * @return True on success, otherwise false.
     */
    public boolean requestPost(String url,
                               final Map<String, String> arguments,
                               final int timeoutInMillis,
                               final HttpRequestListener listener,
                               final String tag) {
        if (mRequestQueue == null) {
            return false;
        }

        // Same flow as the overload above, except that it adds a tag and does not override
        // getHeaders. No Cookie header is built from mSessionId, so any session cookies come only
        // from the default CookieHandler. Caching is also left at Volley's default here.
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.has("code") && result.getInt("code") == 99999) {
                                new ConfirmDialog(mContextWR.get(), new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        TheApplication.getInstance().setLogin(false);
                                        naviToLogin();
                                    }
                                }).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onCompletion(response, null);
                        }
                        Log.d(TAG, "requestPost(): " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onCompletion(null, error);
                        }
                        Log.d(TAG, "requestPost(): " + error.getMessage());
                    }
                }
        ) {
            // Make arguments.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                return arguments;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };
        // The tag lets cancelRequest drop this request later; with a null tag the request stays
        // untagged and cannot be cancelled by tag.
        if (tag != null) {
            postRequest.setTag(tag);
        }
        // Set timeout.
        if (timeoutInMillis > TIMEOUT_MIN) {
            postRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutInMillis, 0, 1f));
        } else {
            postRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MIN, 0, 1f));
        }
        // Add request to RequestQueue.
        mRequestQueue.add(postRequest);
        return true;
    }

    /**
     * Description: Send post request via UrlConnection.
     */
    public boolean requestPostUseUrlConnection(final String strUrl,
                                               final Map<String, String> header,
                                               final Map<String, String> args,
                                               final int timeoutInMillis,
                                               final HttpRequestListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call blocks on a new plain thread, so listener.onCompletion runs on that worker
        // thread and not on the main thread. The method always returns true because failures
        // surface only through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(strUrl);
                    // This path bypasses Volley, so the 99999 check, the retry policy and the
                    // session Cookie do not apply; only the headers passed in are added.
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    // The connect timeout is at least TIMEOUT_MIN, so 2000 gives 5000. The read
                    // timeout below follows the same rule.
                    connection.setConnectTimeout(Math.max(timeoutInMillis, TIMEOUT_MIN));
                    connection.setReadTimeout(Math.max(timeoutInMillis, TIMEOUT_MIN));
                    connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // Caller headers are set after the default Content-Type, so a Content-Type
                    // entry in this map replaces it.
                    if (header != null) {
                        for (String key : header.keySet()) {
                            connection.setRequestProperty(key, header.get(key));
                        }
                    }
                    StringBuffer params = new StringBuffer();
                    if (args != null) {
                        for (String key : args.keySet()) {
                            // Pairs are joined as given, in map order, with a trailing '&': a=1
                            // and b=2 give "a=1&b=2&". Keys and values are URL-encoded as UTF-8.
                            params.append(URLEncoder.encode(key, "UTF-8")).append("=")
                                    .append(URLEncoder.encode(String.valueOf(args.get(key)), "UTF-8")).append("&");
                        }
                    }
                    String postData = params.toString();

                    // URL-encoded pairs are pure ASCII, so the default charset used by getBytes
                    // leaves them unchanged. An empty or null args map sends an empty body.
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    outputStream.write(postData.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    int responseCode = connection.getResponseCode();
                    // Any status other than 200, including other 2xx codes, is reported with a
                    // null response and an Exception whose message is the numeric code, such as
                    // "404".
                    if (responseCode != 200) {
                        if (listener != null) {
                            listener.onCompletion(null, new Exception(Integer.toString(responseCode)));
                        }
                        return;
                    }
                    InputStream inputStream = connection.getInputStream();
                    byte[] buf = new byte[1024];
                    ByteArrayOutputStream outputResponse = new ByteArrayOutputStream();
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputResponse.write(buf, 0, len);
                    }
                    // The bytes are decoded with the platform default charset, not one taken from
                    // the response headers.
                    final String response = new String(outputResponse.toByteArray());
                    outputResponse.close();
                    inputStream.close();
                    if (listener != null) {
                        listener.onCompletion(response, null);
                    }

                } catch (Exception e) {
                    // Catches malformed URLs, connection and timeout failures and read errors; the
                    // listener receives a null response together with the thrown exception.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (listener != null) {
                        listener.onCompletion(null, e);
                    }

                }
            }
        }).start();

        return true;
    }

    /**
     * Description: Excute GET request.
     * @param url      Request url address.
     * @param listener Request result listener.
     * @return True on success, otherwise false.
     */
    public boolean requestGet(String url, int timeoutInMillis, final HttpRequestListener listener) {
        // Sends an untagged GET, which therefore cannot be cancelled through cancelRequest.
        return this.requestGet(url, timeoutInMillis, null, listener);
    }

    /**
     * Description: Excute GET request.
     * @param url      Request url address.
     * @param listener Request result listener.
     * @return True on success, otherwise false.
     */
    public boolean requestGet(String url, int timeoutInMillis, final String tag , final HttpRequestListener listener) {
        // GET requests keep Volley's default caching and send no custom headers; the JSON code
        // 99999 handling is the same as in requestPost.
        StringRequest getRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.has("code") && result.getInt("code") == 99999) {
                                new ConfirmDialog(mContextWR.get(), new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        TheApplication.getInstance().setLogin(false);
                                        naviToLogin();
                                    }
                                }).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onCompletion(response, null);
                        }
                        Log.d(TAG, "requestPost(): " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onCompletion(null, error);
                        }
                        Log.d(TAG, "requestGet(): " + error.getMessage());
                    }
                }
        );
        // Add request to RequestQueue.
        if (mRequestQueue == null) {
            // The request is built before this check, but without a queue nothing is sent and
            // false is returned.
            return false;
        }
        if (tag != null) {
            getRequest.setTag(tag);
        }
        // Set timeout.
        if (timeoutInMillis > TIMEOUT_MIN) {
            getRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutInMillis, 0, 1f));
        } else {
            getRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MIN, 0, 1f));
        }
        mRequestQueue.add(getRequest);

        return true;
    }

    /**
     * Description: Cancel Request via tag.
     * @param tag Cancel request flag.
     */
    public void cancelRequest(String tag) {
        // A null tag is ignored rather than passed on. cancelAll stops delivery for every queued
        // or in-flight request carrying this tag, so their listeners are not called.
        if (tag == null || mRequestQueue == null) {
            return;
        }
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Description: setCookie
     * @param sessionId 会话信息
     */
    public void setCookie(final String sessionId) {
        // Only the untagged requestPost reads this value, and clearCookie does not reset it.
        this.mSessionId = sessionId;
    }

    public String getSessionId() {
        return this.mSessionId;
    }


    /*****************
     * 单例
     ******************/
    public static HttpClient getInstance(Context context) {
        // The context is used only on the first call and later arguments are ignored; call
        // setContext to point dialogs at a newer screen.
        if (mSingletonInstance == null) {
            mSingletonInstance = new HttpClient(context, true);
        }
        return mSingletonInstance;
    }

    /**
     * Description: 导航至登录页
     */
    private void naviToLogin() {
        // Returns without doing anything if the context has already been collected.
        if (mContextWR.get() == null) {
            return;
        }
        Intent intent = new Intent(mContextWR.get(), LoginActivity.class);
        mContextWR.get().startActivity(intent);
        // When the context is an Activity it is finished after LoginActivity starts, so the screen
        // that received the 99999 response closes.
        if (mContextWR.get() instanceof Activity) {
            ((Activity)mContextWR.get()).finish();
        }
    }
}
