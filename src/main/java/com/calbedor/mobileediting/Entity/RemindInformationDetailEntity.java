package com.calbedor.mobileediting.Entity;

/**
 * Declares no fields of its own; it holds exactly the brief fields and parcels through the
 * inherited constructor and writeToParcel.
 */
public class RemindInformationDetailEntity extends RemindInformationBriefEntity {

}
