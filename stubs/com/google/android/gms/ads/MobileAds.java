// Stand-in for the ads SDK's entry point: initialising only sets a flag.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;

    public static void a(Context context) {
        initialized = true;
    }
}
