/*
 * Plain bean for an upgrade-check response, with a getter and setter for each field, named after
 * the listed JSON keys.
 */
package com.calbedor.mobileediting.upgrade;

/**
 * 版本升级检查返回的信息（JSON 键：version, title, fsize, ptime, changelog, isForce, installUrl）
 */
public class UpgradeInfo {
    /** 版本号 "a.b.c" */
    private String version;
    /**
     * Release title, kept as received.
     */
    private String title;
    /** 安装包大小（MB） */
    private String fsize;
    /** 发布时间 */
    private String ptime;
    /**
     * Release notes as text; no formatting is applied here.
     */
    private String changelog;
    /** 1 为强制升级 */
    private int isForce;
    /** 安装包下载地址 */
    private String installUrl;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * The size is a string, so any arithmetic on it needs parsing first.
     */
    public String getFsize() { return fsize; }
    public void setFsize(String fsize) { this.fsize = fsize; }
    public String getPtime() { return ptime; }
    public void setPtime(String ptime) { this.ptime = ptime; }
    public String getChangelog() { return changelog; }
    public void setChangelog(String changelog) { this.changelog = changelog; }
    /**
     * Any value other than 1 means the upgrade is not forced, including 0, the int default when
     * the field is unset.
     */
    public int getIsForce() { return isForce; }
    public void setIsForce(int isForce) { this.isForce = isForce; }
    public String getInstallUrl() { return installUrl; }
    public void setInstallUrl(String installUrl) { this.installUrl = installUrl; }
}
