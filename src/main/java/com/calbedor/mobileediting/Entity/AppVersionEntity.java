/*
 * App version information parsed from a JSON version-check response and passed between Android
 * components as a Parcelable. fastjson maps keys such as version, changelog, installUrl,
 * install_url, update_url and isForce, plus a nested binary object whose fsize becomes the file
 * size. The installUrl and install_url keys each have their own field, and this class prefers
 * neither. The parcel format is a fixed sequence of eight strings followed by two ints, the file
 * size and then isForce. writeToParcel and CREATOR must keep that exact order.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Function: app版本信息实体类
 */
public class AppVersionEntity implements Parcelable {
    /**
     * Nested JSON object from the binary key; only its fsize value is modelled.
     */
    public static class Binary {

        /**
         * Defaults to 0, which the parcel code also treats as meaning there is no Binary.
         */
        private int mFileSize = 0;

        @JSONField(name = "fsize")
        public int getFileSize() {
            return mFileSize;
        }

        @JSONField(name = "fsize")
        public void setFileSize(int fileSize) {
            mFileSize = fileSize;
        }
    }

    private String mName = null;
    private String mVersion = null;
    private String mChangeLog = null;
    private String mVersionShort = null;
    private String mBuild = null;
    private String mInstallUrlOld = null;
    private String mInstallUrlNew = null;
    private String mUpdateUrl = null;
    /**
     * Read and written under the JSON key isForce, and carried as the last int in the parcel.
     */
    private int isForce;

    @JSONField(name = "isForce")
    public int getIsForce() {
        return isForce;
    }

    @JSONField(name = "isForce")
    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    /**
     * Null when the response has no binary object, in which case writeToParcel writes 0 for the
     * size.
     */
    private Binary mBinary = null;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

    @JSONField(name = "version")
    public void setVersion(String version) {
        mVersion = version;
    }

    @JSONField(name = "changelog")
    public String getChangeLog() {
        return mChangeLog;
    }

    @JSONField(name = "changelog")
    public void setChangeLog(String changeLog) {
        mChangeLog = changeLog;
    }

    @JSONField(name = "versionShort")
    public String getVersionShort() {
        return mVersionShort;
    }

    @JSONField(name = "versionShort")
    public void setVersionShort(String versionShort) {
        mVersionShort = versionShort;
    }

    @JSONField(name = "build")
    public String getBuild() {
        return mBuild;
    }

    @JSONField(name = "build")
    public void setBuild(String build) {
        mBuild = build;
    }

    /**
     * Mapped to the installUrl key. It is separate from install_url, which goes to mInstallUrlNew.
     */
    @JSONField(name = "installUrl")
    public String getInstallUrlOld() {
        return mInstallUrlOld;
    }

    @JSONField(name = "installUrl")
    public void setInstallUrlOld(String installUrl) {
        mInstallUrlOld = installUrl;
    }

    @JSONField(name = "install_url")
    public String getInstallUrlNew() {
        return mInstallUrlNew;
    }

    @JSONField(name = "install_url")
    public void setInstallUrlNew(String installUrl) {
        mInstallUrlNew = installUrl;
    }

    @JSONField(name = "update_url")
    public String getUpdateUrl() {
        return mUpdateUrl;
    }

    @JSONField(name = "update_url")
    public void setUpdateUrl(String updateUrl) {
        mUpdateUrl = updateUrl;
    }

    @JSONField(name = "binary")
    public Binary getBinary() {
        return mBinary;
    }

    @JSONField(name = "binary")
    public void setBinary(Binary binary) {
        mBinary = binary;
    }

    /**
     * 创建一个构造器Parcelable.Creator工具类，以完成Parcelable的反序列化，必须以【CREATOR】全部大写为其名，
     * 继承自Parcelable的类【必须】要完成本工具类的创建。
     */
    public static final Creator<AppVersionEntity> CREATOR = new Creator<AppVersionEntity>() {
        @Override
        public AppVersionEntity createFromParcel(Parcel source) {
            AppVersionEntity versionEntity = new AppVersionEntity();
            versionEntity.setName(source.readString());
            versionEntity.setVersion(source.readString());
            versionEntity.setChangeLog(source.readString());
            versionEntity.setVersionShort(source.readString());
            versionEntity.setBuild(source.readString());
            versionEntity.setInstallUrlOld(source.readString());
            versionEntity.setInstallUrlNew(source.readString());
            versionEntity.setUpdateUrl(source.readString());

            // A size of zero is read back as no Binary at all, so a Binary whose fsize was 0
            // returns with getBinary() null. For example, size 0 gives null, while size 2048 gives
            // a Binary holding 2048.
            int fileSize = source.readInt();
            if (fileSize > 0) {
                Binary binary = new Binary();
                binary.setFileSize(fileSize);
                versionEntity.setBinary(binary);
            }
            // isForce is the last value written, so it has to be read after the file size.
            versionEntity.setIsForce(source.readInt());
            return versionEntity;
        }

        @Override
        public AppVersionEntity[] newArray(int size) {
            return new AppVersionEntity[size];
        }
    };

    /**
     * 内容描述的接口
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化，该值会被作为“Parcel source”传入反序列化的方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(mName);
        dest.writeString(mVersion);
        dest.writeString(mChangeLog);
        dest.writeString(mVersionShort);
        dest.writeString(mBuild);
        dest.writeString(mInstallUrlOld);
        dest.writeString(mInstallUrlNew);
        dest.writeString(mUpdateUrl);
        // Reduces the Binary to its size alone, and a null Binary writes 0. The reader depends on
        // this single int.
        dest.writeInt(mBinary == null ? 0 : mBinary.getFileSize());
        dest.writeInt(getIsForce());
    }
}
