// Stand-in for the ads SDK's service client (renamed ew): never connects.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Looper;

public class ew {
    public ew(Context context, Looper looper, j1.b_2 callbacks, j1.c_2 failureListener, int version) {
    }

    public boolean d() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public void j() {
    }

    public Object t() {
        return new hw();
    }
}
