/*
 * Carries one author record in both directions: @JSONField on each getter names the key used when
 * the object is serialized, and on each setter the key read when it is parsed. Several pairs use
 * different keys for the two directions, such as UserName out and USERNAME in, or MobilePhone out
 * and MOBILE in. Every String field starts as an empty string rather than null, and mType starts
 * at 23.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 供稿单位作者信息请求/返回实体类
 */
public class FgdAuthorEntity {

    /**
     * Defaults are empty strings, so serializing a fresh object gives "" for each unset field
     * instead of null.
     */
    private String mId = "";//ID
    private String mUserName = "";//名字
    private String mCompany = "";//所属单位
    private String mPost = "";//职务
    private String mCategory = "";//职称
    private String mDept = "";//所在部门
    private String mPress = "";//通讯社
    private String mAddress = "";//通讯地址
    private String mZipCode = "";//邮政编码
    private String mEmail = "";//电子邮箱
    private String mTelephone = "";//电话
    private String mMobilePhone = "";//手机号
    private String mFgdSfz = "";//身份证号
    private String mBankAccount = "";//银行名称
    private String mBankCardNumber = "";//银行卡号
    private String mType = "23";//23单位 24个人（请求根据作者ID的情况下）

    @JSONField(name = "ID")
    public String getId() {
        return mId;
    }

    /* 请求根据作者ID的情况下 */
    @JSONField(name = "ID")
    public void setId(String id) {
        mId = id;
    }

    /* 根据姓名模糊查询 */
    @JSONField(name = "UserName")
    public String getUserName() {
        return mUserName;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "USERNAME")
    public void setUserName(String userName) {
        mUserName = userName;
    }

    /* 根据所属单位模糊查询 */
    @JSONField(name = "COMPANY")
    public String getCompany() {
        return mCompany;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "COMPANY")
    public void setCompany(String company) {
        mCompany = company;
    }

    /* 根据职务模糊查询 */
    @JSONField(name = "Post")
    public String getPost() {
        return mPost;
    }

    public void setPost(String post) {
        mPost = post;
    }

    /* 根据职称模糊查询 */
    @JSONField(name = "Category")
    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    /* 根据所在部门模糊查询 */
    @JSONField(name = "DEPT")
    public String getDept() {
        return mDept;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "DEPT")
    public void setDept(String dept) {
        mDept = dept;
    }

    /* 根据通讯社模糊查询 */
    @JSONField(name = "Press")
    public String getPress() {
        return mPress;
    }

    public void setPress(String press) {
        mPress = press;
    }

    /* 根据通讯地址模糊查询 */
    @JSONField(name = "Address")
    public String getAddress() {
        return mAddress;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "ADDRESS")
    public void setAddress(String address) {
        mAddress = address;
    }

    @JSONField(name = "ZipCode")
    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    @JSONField(name = "Email")
    public String getEmail() {
        return mEmail;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "EMAIL")
    public void setEmail(String email) {
        mEmail = email;
    }

    @JSONField(name = "Telephone")
    public String getTelephone() {
        return mTelephone;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "TELEPHONE")
    public void setTelephone(String telephone) {
        mTelephone = telephone;
    }

    @JSONField(name = "MobilePhone")
    public String getMobilePhone() {
        return mMobilePhone;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "MOBILE")
    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    @JSONField(name = "FgdSfz")
    public String getFgdSfz() {
        return mFgdSfz;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "FGDSFZ")
    public void setFgdSfz(String fgdSfz) {
        mFgdSfz = fgdSfz;
    }

    @JSONField(name = "BankAccount")
    public String getBankAccount() {
        return mBankAccount;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "BANKACCOUNT")
    public void setBankAccount(String bankAccount) {
        mBankAccount = bankAccount;
    }

    @JSONField(name = "BankCardNumber")
    public String getBankCardNumber() {
        return mBankCardNumber;
    }

    /* 请求返回部分需要验证 */
    @JSONField(name = "BANKCARDNUMBER")
    public void setBankCardNumber(String bankCardNumber) {
        mBankCardNumber = bankCardNumber;
    }

    @JSONField(name = "TYPE")
    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
