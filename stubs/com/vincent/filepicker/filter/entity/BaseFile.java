// Stand-in for com.vincent.filepicker.filter.entity.BaseFile (MultiType-FilePicker, served by no registry).
// A picked media file: its path.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseFile implements Parcelable {
    private String path;

    public BaseFile() {
    }

    protected BaseFile(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
