package com.calbedor.mobileediting.API;

/**
 * Description: 网络请求返回事件
 */
public interface HttpRequestListener {

    /**
     * Description: The way Http Request complete.
     * @param response 响应结果
     * @param error    错误信息
     */
    public void onCompletion(String response, Exception error);
}
