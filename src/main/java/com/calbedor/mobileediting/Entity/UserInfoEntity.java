/*
 * Flat bean for the current user's profile. Every field is a String, so values are stored exactly
 * as the server sends them. Most fields bind to JSON keys of their own names; mOfficeNum is the
 * exception. Its @JSONField maps it to officeNum, and alternateNames also accepts mOfficeNum when
 * reading, so JSON keyed either way fills the same field. The same class is both read from the
 * server and cached as JSON, so both paths depend on these key names.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 当前登录用户信息（getCurrUserInfo），也以 JSON 形式缓存在 GlobalInfo 中。键：id, trueName, sex（"男"/"女"），
 * userNumber, telephone, fax, mobile, mobileSub, homeTel, office, department, officeNum, userHeadImage。
 */
public class UserInfoEntity {

    private String id;
    private String trueName;
    /**
     * Compared as text; values other than the two documented ones are kept unchanged.
     */
    private String sex;
    private String userNumber;
    private String telephone;
    private String fax;
    private String mobile;
    private String mobileSub;
    private String homeTel;
    private String office;
    private String department;
    private String userHeadImage;
    /**
     * Serializing writes the key officeNum, while reading accepts officeNum or mOfficeNum.
     * Renaming this field or dropping alternateNames changes which stored JSON still fills it.
     */
    @JSONField(name = "officeNum", alternateNames = {"mOfficeNum"})
    private String mOfficeNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileSub() {
        return mobileSub;
    }

    public void setMobileSub(String mobileSub) {
        this.mobileSub = mobileSub;
    }

    public String getHomeTel() {
        return homeTel;
    }

    public void setHomeTel(String homeTel) {
        this.homeTel = homeTel;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getmOfficeNum() {
        return mOfficeNum;
    }

    public void setmOfficeNum(String mOfficeNum) {
        this.mOfficeNum = mOfficeNum;
    }
}
