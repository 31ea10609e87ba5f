/*
 * Has one constant. RightHolder.checkRight matches its label by exact string equality, so the text
 * must equal the server's character for character.
 */
package com.calbedor.mobileediting.Right;

/**
 * 融合审签的权限。
 * toString() 返回服务器权限项的操作名（OPERNAME），用于与 RightItemEntity 比较。
 */
public enum AuditIssuedRightEnum {
    AUDIT_ISSUED_RIGHT_ENUM_VISIBLE("可见");

    private final String mCode;

    AuditIssuedRightEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
