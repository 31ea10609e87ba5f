/*
 * Four constants. Because these rights are built locally, the operation names put into their
 * RightItemEntity list must use these same labels for checkRight to match.
 */
package com.calbedor.mobileediting.Right;

/**
 * 资源中心的权限（客户端按服务器标志本地构造）。
 * toString() 返回服务器权限项的操作名（OPERNAME），用于与 RightItemEntity 比较。
 */
public enum ResourcesRightEnum {
    RESOURCES_RIGHT_ENUM_GET_LATEST("获取最新"),
    RESOURCES_RIGHT_ENUM_OBTAIN("取稿"),
    RESOURCES_RIGHT_ENUM_TUIGAO("退稿"),
    RESOURCES_RIGHT_ENUM_HUISHOU("回收");

    private final String mCode;

    ResourcesRightEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
