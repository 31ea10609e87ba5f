package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;

/**
 * ES搜索接口
 */

public interface ESSearchAPI {

    /**
     * ES搜索标签
     */
    public static final String ESSEARCH_TAG = "ESSearch";

    /**
     * 查询接收的稿件
     * @param keyword 查询词
     * @param listener 监听器
     * @return
     */
    public boolean queryForIwoReceivedDoc(String keyword, APIRequestListener listener);

    /**
     * 查询个人空间的稿件
     * @param keyword 查询词
     * @param listener 监听器
     * @return
     */
    public boolean queryForIwoPersonalDoc(String keyword, APIRequestListener listener);

    /**
     * 查询全媒体的稿件
     * @param page 页码
     * @param keyword 查询词
     * @param listener 监听器
     * @return
     */
    public boolean queryForIwoFusionShenQianDoc(int page, String keyword, APIRequestListener listener);

    /**
     * 查询资源库的稿件
     * @param keyword 查询词
     * @param listener 监听器
     * @return
     */
    public boolean queryForResourceDoc(String keyword, APIRequestListener listener);

    /**
     * 取消搜索
     * @return 是否取消成功
     */
    public boolean cancelESSearchRequest();
}
