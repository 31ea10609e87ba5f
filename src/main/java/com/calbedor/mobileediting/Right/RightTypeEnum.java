/*
 * Six module constants whose strings are sent verbatim as the module name. RightHolder keeps the
 * constant to record which module its list belongs to.
 */
package com.calbedor.mobileediting.Right;

/**
 * 权限模块类型。toString() 即查询权限（findMyOperRightByModal）时发送的 ModalName。
 */
public enum RightTypeEnum {
    RIGHT_TYPE_ENUM_PERSONAL("iwo.personal"),
    RIGHT_TYPE_ENUM_RECEIVED("iwo.received"),
    RIGHT_TYPE_ENUM_AUDIT_ISSUED("iwo.fusionsign"),
    RIGHT_TYPE_ENUM_PAPER("paper.sbg"),
    RIGHT_TYPE_ENUM_RESOURCE("source"),
    RIGHT_TYPE_ENUM_DOCRECORD("iwo.docrecord");

    private final String mCode;

    RightTypeEnum(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
