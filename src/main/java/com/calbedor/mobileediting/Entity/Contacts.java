/*
 * Serializable contact record with two ways to build it: a no-argument constructor followed by
 * setters, and a full constructor that takes every field in declaration order. Apart from plain
 * accessors, its only logic is getSortKey, which derives a one-character index-bucket label from
 * userPinyin. ContactUpdateIntentService builds lists of these with fastjson's JSON.parseArray.
 * Any field the source omits keeps its Java default: null for strings and 0 for the two ints.
 */
package com.calbedor.mobileediting.Entity;

import java.io.Serializable;

/**
 * 通讯录联系人（表 Contacts 的一行）。JSON 键与字段同名：userPinyin, userId, userOrder, trueName,
 * identifier, sex, userHead, level1 ... level20（level1 起为所在部门路径，未用的级别为空）。
 */
public class Contacts implements Serializable {

    /**
     * Source for getSortKey. Only its first character matters there, and null or empty text falls
     * into the "#" bucket.
     */
    private String userPinyin;
    /**
     * Primitive ints, so a missing JSON value reads as 0 rather than null.
     */
    private int userId;
    /**
     * Stored as given; nothing in this class sorts by it.
     */
    private int userOrder;
    private String trueName;
    private String identifier;
    private String sex;
    private String userHead;
    /**
     * The department path occupies fixed slots level1 through level20, so at most twenty levels
     * can be stored, and each slot has its own accessor pair rather than an array entry.
     */
    private String level1;
    private String level2;
    private String level3;
    private String level4;
    private String level5;
    private String level6;
    private String level7;
    private String level8;
    private String level9;
    private String level10;
    private String level11;
    private String level12;
    private String level13;
    private String level14;
    private String level15;
    private String level16;
    private String level17;
    private String level18;
    private String level19;
    private String level20;

    /**
     * Leaves every field at its default so setters can fill it, which is how a JSON text is turned
     * into this class.
     */
    public Contacts() {
    }

    /**
     * Arguments are positional and most are Strings, so swapping two neighbours (for example two
     * level values, or trueName and identifier) still compiles. The parameter order matches the
     * field declaration order.
     */
    public Contacts(String userPinyin, int userId, int userOrder, String trueName, String identifier, String sex,
                    String userHead, String level1, String level2, String level3, String level4, String level5,
                    String level6, String level7, String level8, String level9, String level10, String level11,
                    String level12, String level13, String level14, String level15, String level16, String level17,
                    String level18, String level19, String level20) {
        this.userPinyin = userPinyin;
        this.userId = userId;
        this.userOrder = userOrder;
        this.trueName = trueName;
        this.identifier = identifier;
        this.sex = sex;
        this.userHead = userHead;
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
        this.level5 = level5;
        this.level6 = level6;
        this.level7 = level7;
        this.level8 = level8;
        this.level9 = level9;
        this.level10 = level10;
        this.level11 = level11;
        this.level12 = level12;
        this.level13 = level13;
        this.level14 = level14;
        this.level15 = level15;
        this.level16 = level16;
        this.level17 = level17;
        this.level18 = level18;
        this.level19 = level19;
        this.level20 = level20;
    }

    /**
     * 分组字母：拼音首字母（大写 A-Z），否则为 "#"。
     */
    public String getSortKey() {
        // Guards null and empty pinyin before charAt(0), which would otherwise throw; both cases
        // fall through to "#".
        if (userPinyin != null && userPinyin.length() > 0) {
            // Upper-casing first puts lower-case pinyin in the same bucket: "zhang" and "Zhang"
            // both give "Z".
            char c = Character.toUpperCase(userPinyin.charAt(0));
            // Only ASCII A-Z qualifies. A leading digit, as in "3d", or any non-Latin character
            // fails this test and ends up as "#".
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        // Shared fallback bucket for null, empty or non-letter pinyin, so the result is always a
        // one-character string and never null.
        return "#";
    }

    public String getUserPinyin() {
        return userPinyin;
    }

    public void setUserPinyin(String userPinyin) {
        this.userPinyin = userPinyin;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    /**
     * Level accessors do no trimming and no null-to-empty conversion, so callers see exactly what
     * was parsed or set, including null for slots the source left out.
     */
    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getLevel3() {
        return level3;
    }

    public void setLevel3(String level3) {
        this.level3 = level3;
    }

    public String getLevel4() {
        return level4;
    }

    public void setLevel4(String level4) {
        this.level4 = level4;
    }

    public String getLevel5() {
        return level5;
    }

    public void setLevel5(String level5) {
        this.level5 = level5;
    }

    public String getLevel6() {
        return level6;
    }

    public void setLevel6(String level6) {
        this.level6 = level6;
    }

    public String getLevel7() {
        return level7;
    }

    public void setLevel7(String level7) {
        this.level7 = level7;
    }

    public String getLevel8() {
        return level8;
    }

    public void setLevel8(String level8) {
        this.level8 = level8;
    }

    public String getLevel9() {
        return level9;
    }

    public void setLevel9(String level9) {
        this.level9 = level9;
    }

    public String getLevel10() {
        return level10;
    }

    public void setLevel10(String level10) {
        this.level10 = level10;
    }

    public String getLevel11() {
        return level11;
    }

    public void setLevel11(String level11) {
        this.level11 = level11;
    }

    public String getLevel12() {
        return level12;
    }

    public void setLevel12(String level12) {
        this.level12 = level12;
    }

    public String getLevel13() {
        return level13;
    }

    public void setLevel13(String level13) {
        this.level13 = level13;
    }

    public String getLevel14() {
        return level14;
    }

    public void setLevel14(String level14) {
        this.level14 = level14;
    }

    public String getLevel15() {
        return level15;
    }

    public void setLevel15(String level15) {
        this.level15 = level15;
    }

    public String getLevel16() {
        return level16;
    }

    public void setLevel16(String level16) {
        this.level16 = level16;
    }

    public String getLevel17() {
        return level17;
    }

    public void setLevel17(String level17) {
        this.level17 = level17;
    }

    public String getLevel18() {
        return level18;
    }

    public void setLevel18(String level18) {
        this.level18 = level18;
    }

    public String getLevel19() {
        return level19;
    }

    public void setLevel19(String level19) {
        this.level19 = level19;
    }

    public String getLevel20() {
        return level20;
    }

    public void setLevel20(String level20) {
        this.level20 = level20;
    }
}
