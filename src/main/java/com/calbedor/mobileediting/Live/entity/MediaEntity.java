/*
 * Media item that can be passed either as a Parcelable or through Java serialization.
 * writeToParcel and the Parcel constructor must keep the same field order (type, url, thumbnail,
 * uuid), because Parcel reads are positional. CREATOR is the static hook Android uses to rebuild
 * an instance and its arrays.
 */
package com.calbedor.mobileediting.Live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 直播回复中的一个媒体：type 0 图片，1 音频，2 视频；url 为地址或本地路径，thumbnail 为缩略图，
 * uuid 为 MAS id 或上传后的图片名。随 ReplyEntity（Serializable）一起放进 Intent，所以也要 Serializable。
 */
public class MediaEntity implements Parcelable, Serializable {

    private int type;
    private String url;
    private String thumbnail;
    private String uuid;

    public MediaEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both, or every later value is read into the wrong field.
     */
    protected MediaEntity(Parcel in) {
        type = in.readInt();
        url = in.readString();
        thumbnail = in.readString();
        uuid = in.readString();
    }

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in);
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeString(uuid);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
