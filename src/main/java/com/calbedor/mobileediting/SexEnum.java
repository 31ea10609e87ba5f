package com.calbedor.mobileediting;

/**
 * TheApplication keeps sex as a String, not as this enum.
 */
public enum SexEnum {
    SEX_ENUM_MALE,
    SEX_ENUM_FEMALE,
    SEX_ENUM_UNKNOWN
}
