/*
 * Callbacks that receive each page result; searchers pass null on failure.
 */
package com.calbedor.mobileediting.ESSearch;

public interface ESSearcherListener<T> {

    /**
     * 读取完成；
     */
    public void onReadNext(T data);

    /**
     * 刷新完成；
     */
    public void onRefresh(T data);

}
