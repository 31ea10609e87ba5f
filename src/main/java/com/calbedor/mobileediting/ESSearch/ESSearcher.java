package com.calbedor.mobileediting.ESSearch;

/**
 * ES查询抽象器（基于APIService）
 */

public interface ESSearcher {

    /**
     * 读取下一页；
     * @return
     */
    public boolean readNextPage();

    /**
     * 刷新当前页；
     * @return
     */
    public boolean refreshPage();

    /**
     * 更换查询关键字
     * @param newKeyword
     */
    public void swapKeyword(String newKeyword);
}
