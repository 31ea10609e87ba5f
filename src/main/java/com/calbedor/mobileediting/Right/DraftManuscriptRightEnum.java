/*
 * Two constants. Because matching is by exact text, editing a label makes that check return false
 * unless the server's name changes too.
 */
package com.calbedor.mobileediting.Right;

/**
 * 稿件档案的权限。
 * toString() 返回服务器权限项的操作名（OPERNAME），用于与 RightItemEntity 比较。
 */
public enum DraftManuscriptRightEnum {
    RIGHT_ENUM_DOCRECORD_JIANXINGAO("建新稿"),
    RIGHT_ENUM_DOCRECORD_WAIFA("外发");

    private final String mCode;

    DraftManuscriptRightEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
