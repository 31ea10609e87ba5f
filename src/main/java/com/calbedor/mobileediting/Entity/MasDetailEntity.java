/*
 * Holds the detail record of one media item as plain mutable properties: its duration and play
 * count, a numeric id, several picture strings, separate play URLs for web, iOS and Android, and a
 * media type string. It has only the implicit no-argument constructor and no key annotations, so a
 * JSON binder fills it through the setters, and every field stays null or 0 until set.
 */
package com.calbedor.mobileediting.Entity;

public class MasDetailEntity {
    private int duration;
    private String pic;
    private String picS;
    private String dURL;
    private int playCount;
    /**
     * Held as an int here, while MasReturnEntity carries masId as a String, so moving a value
     * between the two needs a parse or conversion.
     */
    private int masId;
    private String iOSAppPlayURL;
    private String androidAppPlayURL;
    private String picRS;
    private String thumbPicURL;
    private String webPlayURL;
    private String mediaType;

    public String getAndroidAppPlayURL() {
        return androidAppPlayURL;
    }

    public void setAndroidAppPlayURL(String androidAppPlayURL) {
        this.androidAppPlayURL = androidAppPlayURL;
    }

    public String getPicS() {
        return picS;
    }

    public void setPicS(String picS) {
        this.picS = picS;
    }

    /**
     * Returns 0 when no duration was ever set, which cannot be told apart from a real zero-length
     * item.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDURL() {
        return dURL;
    }

    public void setDURL(String dURL) {
        this.dURL = dURL;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getMasId() {
        return masId;
    }

    public void setMasId(int masId) {
        this.masId = masId;
    }

    public String getIOSAppPlayURL() {
        return iOSAppPlayURL;
    }

    public void setIOSAppPlayURL(String iOSAppPlayURL) {
        this.iOSAppPlayURL = iOSAppPlayURL;
    }

    public String getPicRS() {
        return picRS;
    }

    public void setPicRS(String picRS) {
        this.picRS = picRS;
    }

    public String getThumbPicURL() {
        return thumbPicURL;
    }

    public void setThumbPicURL(String thumbPicURL) {
        this.thumbPicURL = thumbPicURL;
    }

    public String getWebPlayURL() {
        return webPlayURL;
    }

    public void setWebPlayURL(String webPlayURL) {
        this.webPlayURL = webPlayURL;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
