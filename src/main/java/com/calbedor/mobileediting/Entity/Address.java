/*
 * Address entity holding a name and an optional two-element coordinate pair. fastjson fills it
 * from JSON, and it is passed between Android components as a Parcelable. The JSON key "value"
 * arrives as a string array, and setLocation(String[]) parses it into doubles. writeToParcel and
 * CREATOR share one field order: name, a 0/1 presence flag, then the double array.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Function: 地址实体类
 */
public class Address implements Parcelable {
    private String mName = null;
    /**
     * Stays null until a valid pair is supplied. The parcel code writes a presence flag so that
     * null survives the round trip.
     */
    private double[] mLocation = null;

    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String mName) {
        this.mName = mName;
    }

    public double[] getLocation() {
        return mLocation;
    }

    /**
     * Ignores input unless it has exactly two entries and neither is empty or the literal
     * "undefined"; for example {"116.4","39.9"} becomes {116.4, 39.9}. Text that is not numeric
     * still reaches Double.valueOf, which throws NumberFormatException.
     */
    @JSONField(name = "value")
    public void setLocation(String[] arr) {
        if (arr == null || arr.length != 2) {
            return;
        }
        if (TextUtils.equals("undefined", arr[0]) || TextUtils.equals("undefined", arr[1])) {
            return;
        }
        if (TextUtils.isEmpty(arr[0]) || TextUtils.isEmpty(arr[1])) {
            return;
        }
        mLocation = new double[2];
        mLocation[0] = Double.valueOf(arr[0]);
        mLocation[1] = Double.valueOf(arr[1]);
    }

    /**
     * 设置地理位置数据
     *
     * @param value
     */
    public void setLocation(double[] value) {
        mLocation = value;
    }

    /**
     * 创建一个构造器Parcelable.Creator工具类，以完成Parcelable的反序列化，必须以【CREATOR】全部大写为其名，
     * 继承自Parcelable的类【必须】要完成本工具类的创建。
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        // Address readFromParcel
        @Override
        public Address createFromParcel(Parcel source) {
            Address address = new Address();
            address.setName(source.readString());
            // Reads the flag written by writeToParcel. The array is read into a preallocated
            // length-2 buffer, so any location that was written must have had two elements.
            if (source.readInt() > 0) {
                double[] value = new double[2];
                source.readDoubleArray(value);
                address.setLocation(value);
            }
            return address;
        }

        @Override
        public Address[] newArray(int i) {
            return new Address[i];
        }
    };

    /**
     * 内容描述的接口
     */
    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * 序列化，该值会被作为“Parcel source”传入反序列化的方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(mName);
        dest.writeInt(mLocation == null ? 0 : 1);
        if (mLocation != null) {
            dest.writeDoubleArray(mLocation);
        }
    }
}
