// Stand-in for the ads SDK's request payload (renamed dw): a code and a string.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class dw implements Parcelable {
    public final int code;
    public final String value;

    public dw(int code, String value) {
        this.code = code;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
