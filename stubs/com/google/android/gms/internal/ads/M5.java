// Stand-in for the ads SDK's binder proxy base (renamed M5): hands out parcels and discards them.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class M5 {
    public Parcel d0() {
        return Parcel.obtain();
    }

    public void t1(Parcel p, int code) {
        p.recycle();
    }
}
