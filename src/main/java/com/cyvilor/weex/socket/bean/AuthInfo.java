/*
 * Holds the authentication fields of a socket session and carries them between Android components
 * as a Parcelable. The public constructor fills every field and sets from to a fixed value. The
 * Parcel constructor rebuilds an instance from what writeToParcel wrote, so device_token is null
 * in any copy made from a Parcel.
 */
package com.cyvilor.weex.socket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfo implements Parcelable {

    private String uid;
    private String suid;
    private String pjname;
    private String version;
    private String token;
    private String imei;
    private String from;
    private String device_token;//设备码，不参与序列化
    private int api_version;//接口版本号

    /**
     * The arguments come in a different order from the field declarations, so callers must pass
     * them by position in exactly this order.
     */
    public AuthInfo(String uid, String token, String pjname, String suid, String version,
                    int api_version, String imei, String device_token) {
        super();
        this.uid = uid;
        this.token = token;
        this.pjname = pjname;
        this.suid = suid;
        this.version = version;
        this.api_version = api_version;
        this.imei = imei;
        this.device_token = device_token;
        this.from = "shilian";
    }

    /**
     * Reads values in the same order and types that writeToParcel writes them: five strings, one
     * int, then two strings. A field added on one side must be added at the same position on the
     * other, or every later value shifts.
     */
    protected AuthInfo(Parcel in) {
        uid = in.readString();
        token = in.readString();
        pjname = in.readString();
        suid = in.readString();
        version = in.readString();
        api_version = in.readInt();
        imei = in.readString();
        from = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(pjname);
        dest.writeString(suid);
        dest.writeString(version);
        dest.writeInt(api_version);
        dest.writeString(imei);
        dest.writeString(from);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            return new AuthInfo(in);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
}
