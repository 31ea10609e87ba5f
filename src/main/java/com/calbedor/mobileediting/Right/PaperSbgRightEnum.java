/*
 * Two constants. Because matching is by exact text, editing a label makes that check return false
 * unless the server's name changes too.
 */
package com.calbedor.mobileediting.Right;

/**
 * 报纸签报（paper.sbg）的权限。
 * toString() 返回服务器权限项的操作名（OPERNAME），用于与 RightItemEntity 比较。
 */
public enum PaperSbgRightEnum {
    PAPER_SBG_RIGHT_ENUM_ISSUED("签发"),
    PAPER_SBG_RIGHT_ENUM_REVOKE("撤稿");

    private final String mCode;

    PaperSbgRightEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
