// Stand-in for the ads SDK's request info holder (renamed aw).
package com.google.android.gms.internal.ads;

public class aw {
    public String d() {
        return "";
    }
}
