// Stand-in for the ads SDK's flag registry (renamed P7): two flags, nothing to initialise.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class P7 {
    public static final L7 K3 = new L7();
    public static final L7 ra = new L7();

    public static void a(Context context) {
    }
}
