package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declares no fields of its own; it holds exactly the brief fields and parcels through the
 * inherited constructor and writeToParcel. Its own CREATOR rebuilds it as a detail entity.
 */
public class RemindInformationDetailEntity extends RemindInformationBriefEntity {

    public RemindInformationDetailEntity() {
    }

    public RemindInformationDetailEntity(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<RemindInformationDetailEntity> CREATOR
            = new Parcelable.Creator<RemindInformationDetailEntity>() {
        @Override
        public RemindInformationDetailEntity createFromParcel(Parcel parcel) {
            return new RemindInformationDetailEntity(parcel);
        }

        @Override
        public RemindInformationDetailEntity[] newArray(int size) {
            return new RemindInformationDetailEntity[size];
        }
    };
}
