/*
 * Lists the permissions the library can ask for, pairing each Android permission string with its
 * own request code, counting up by 100 from 100 to 2400. Being Serializable lets a constant travel
 * in an intent extra to PermissionActivity. That activity hands the code to the system request and
 * sends it back out in the result broadcast.
 */
package com.calbedor.permissionmaniger;

import android.Manifest;

import java.io.Serializable;

public enum PermissionContet implements Serializable {
    WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100),
    READE_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, 200),
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, 300),
    READE_CALENDAR(Manifest.permission.READ_CALENDAR, 400),
    CAMERA(Manifest.permission.CAMERA, 500),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, 600),
    READE_CONTACTS(Manifest.permission.READ_CONTACTS, 700),
    COARES_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, 800),
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 900),
    /**
     * Asks for the same permission as FINE_LOCATION; only the request code, 1000 versus 900, tells
     * a listener which constant was used.
     */
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 1000),
    READE_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, 1100),
    CALL_PHONE(Manifest.permission.CALL_PHONE, 1200),
    READE_CALL_LOG(Manifest.permission.READ_CALL_LOG, 1300),
    WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG, 1400),
    ADD_VOICEMAIL(Manifest.permission.ADD_VOICEMAIL, 1500),
    USE_SIP(Manifest.permission.USE_SIP, 1600),
    PROCESS_CALL(Manifest.permission.PROCESS_OUTGOING_CALLS, 1700),
    BODY_SENSORS(Manifest.permission.BODY_SENSORS, 1800),
    USE_FINGERPRINT(Manifest.permission.USE_FINGERPRINT, 1900),
    SEND_SMS(Manifest.permission.SEND_SMS, 2000),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, 2100),
    READE_SMS(Manifest.permission.READ_SMS, 2200),
    RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH, 2300),
    RECEIVE_MMS(Manifest.permission.RECEIVE_MMS, 2400);

    private String permission;

    /**
     * Distinct for each constant, so a listener given only the code can map a result back to its
     * request.
     */
    private int requestCode;

    PermissionContet(String permission, int requestCode) {
        this.permission = permission;
        this.requestCode = requestCode;
    }

    public String getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
