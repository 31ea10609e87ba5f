/*
 * Seven constants, the same as PersonalRightEnum except that the create label is absent and 退稿 is
 * added. A label matches a server item only by exact text.
 */
package com.calbedor.mobileediting.Right;

/**
 * 已接收稿库的权限。
 * toString() 返回服务器权限项的操作名（OPERNAME），用于与 RightItemEntity 比较。
 */
public enum ReceivedRightEnum {
    RIGHT_ENUM_EDIT("编辑"),
    RIGHT_ENUM_SUBMIT("提交"),
    RIGHT_ENUM_TRANSFORM("转发"),
    RIGHT_ENUM_SHARE("共享"),
    RIGHT_ENUM_REJECT("退稿"),
    RIGHT_ENUM_SCRAP("作废"),
    RIGHT_ENUM_GET_LATEST("获取最新");

    private final String mCode;

    ReceivedRightEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
