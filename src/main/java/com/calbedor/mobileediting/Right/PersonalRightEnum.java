/*
 * Seven constants. Several labels also appear in ReceivedRightEnum; since each RightHolder carries
 * one module's list, an equal label matches only within the holder it is checked against.
 */
package com.calbedor.mobileediting.Right;

/**
 * 个人稿库的权限。
 * toString() 返回服务器权限项的操作名（OPERNAME），用于与 RightItemEntity 比较。
 */
public enum PersonalRightEnum {
    RIGHT_ENUM_CREATE("新建"),
    RIGHT_ENUM_EDIT("编辑"),
    RIGHT_ENUM_SUBMIT("提交"),
    RIGHT_ENUM_TRANSFORM("转发"),
    RIGHT_ENUM_SHARE("共享"),
    RIGHT_ENUM_SCRAP("作废"),
    RIGHT_ENUM_GET_LATEST("获取最新");

    private final String mCode;

    PersonalRightEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
