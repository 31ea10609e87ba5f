/*
 * Carries one contact's details as ten strings. An instance is either built with the ten-argument
 * constructor or created empty and filled through the setters, whose @JSONField names map
 * upper-case keys such as USERID and MOBILESUB onto the fields. toString lists every field and
 * prints null for any that was never set.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactsInfo {

    private String userId;
    private String userName;
    private String suggestion;
    private String sex;
    private String userPinyin;
    private String mobileSub;
    private String office;
    private String fax;
    private String mobile;
    private String tel;

    /**
     * Creates an empty contact with every field null, which the annotated setters then fill one
     * key at a time.
     */
    public ContactsInfo() {
    }

    /**
     * All ten parameters are Strings, so arguments passed in the wrong order compile and are
     * silently stored in the wrong fields; the order here is userId, userName, suggestion, sex,
     * userPinyin, mobileSub, office, fax, mobile, tel.
     */
    public ContactsInfo(String userId, String userName, String suggestion, String sex, String userPinyin, String mobileSub, String office, String fax, String mobile, String tel) {
        this.userId = userId;
        this.userName = userName;
        this.suggestion = suggestion;
        this.sex = sex;
        this.userPinyin = userPinyin;
        this.mobileSub = mobileSub;
        this.office = office;
        this.fax = fax;
        this.mobile = mobile;
        this.tel = tel;
    }

    /**
     * Returns the stored value as is; nothing in this class checks or trims it, so null comes back
     * for a field never set.
     */
    public String getUserId() {
        return userId;
    }

    @JSONField(name = "USERID")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    @JSONField(name = "USERNAME")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSuggestion() {
        return suggestion;
    }

    @JSONField(name = "SUGGESTION")
    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getSex() {
        return sex;
    }

    @JSONField(name = "SEX")
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserPinyin() {
        return userPinyin;
    }

    @JSONField(name = "USERPINYIN")
    public void setUserPinyin(String userPinyin) {
        this.userPinyin = userPinyin;
    }

    public String getMobileSub() {
        return mobileSub;
    }

    /**
     * MOBILESUB and MOBILE are separate keys stored in separate fields; setting one never changes
     * the other.
     */
    @JSONField(name = "MOBILESUB")
    public void setMobileSub(String mobileSub) {
        this.mobileSub = mobileSub;
    }

    public String getOffice() {
        return office;
    }

    @JSONField(name = "OFFICE")
    public void setOffice(String office) {
        this.office = office;
    }

    public String getFax() {
        return fax;
    }

    @JSONField(name = "FAX")
    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    @JSONField(name = "MOBILE")
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    @JSONField(name = "TEL")
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Each value is wrapped in single quotes, so an unset field prints as 'null'. For example, a
     * contact with only userId "7" gives userId='7' and then 'null' for each of the other nine.
     */
    @Override
    public String toString() {
        return "ContactsInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", sex='" + sex + '\'' +
                ", userPinyin='" + userPinyin + '\'' +
                ", mobileSub='" + mobileSub + '\'' +
                ", office='" + office + '\'' +
                ", fax='" + fax + '\'' +
                ", mobile='" + mobile + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }
}
