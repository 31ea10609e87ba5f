/*
 * Holds a user's login name, real name and sex as plain strings, and turns the sex string into a
 * SexEnum value on request.
 */
package com.calbedor.mobileediting.Entity;

import com.calbedor.mobileediting.SexEnum;

public class UserBriefInfo {

    private String mUserName = null;
    private String mTrueName = null;
    private String mSex = null;

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getTrueName() {
        return mTrueName;
    }

    public void setTrueName(String trueName) {
        this.mTrueName = trueName;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    /**
     * Only the exact strings 男 and 女 match; null, an empty string or text with extra spaces falls
     * through to SEX_ENUM_UNKNOWN.
     */
    public SexEnum getSexEnum() {
        if ("男".equals(mSex)) {
            return SexEnum.SEX_ENUM_MALE;
        } else if ("女".equals(mSex)) {
            return SexEnum.SEX_ENUM_FEMALE;
        } else {
            return SexEnum.SEX_ENUM_UNKNOWN;
        }
    }

}
