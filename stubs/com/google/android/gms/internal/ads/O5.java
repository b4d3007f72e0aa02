// Stand-in for the ads SDK's parcel helper (renamed O5).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class O5 {
    public static void c(Parcel parcel, Parcelable value) {
        parcel.writeParcelable(value, 0);
    }
}
