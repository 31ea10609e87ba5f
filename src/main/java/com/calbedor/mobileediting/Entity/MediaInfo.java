/*
 * Mutable playback record for one media item. Only id is fixed after construction; which, status,
 * url, path, thumbnail, duration and position all have setters and are filled in as they are
 * resolved. No method checks that status stays within the documented 0 to 3 codes.
 */
package com.calbedor.mobileediting.Entity;

/**
 * 一条录音/音视频素材：MAS id、所属位置（which）、播放状态（0 停止，1 准备中，2 播放，3 暂停），
 * 以及解析得到的下载地址、本地文件、缩略图、时长和播放位置（毫秒）。
 */
public class MediaInfo {

    private String id;
    private int which;
    private int status;
    /**
     * Both times start at 0, so a duration that has not been set yet can't be told apart from a
     * real zero length.
     */
    private long duration = 0;
    private long position = 0;
    private String path;
    private String url;
    private String thumbnail;

    /**
     * type 是素材类型（3 音频，4 视频），调用方照此传入，这里不保存；状态从 0（停止）开始。
     */
    public MediaInfo(String id, int type, int which) {
        this.id = id;
        this.which = which;
    }

    /**
     * id is the only field without a setter, so it identifies the item for the object's whole
     * lifetime.
     */
    public String getId() {
        return id;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
}
