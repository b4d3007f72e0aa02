// Stand-in for the ads SDK's service proxy (renamed hw).
package com.google.android.gms.internal.ads;

public class hw extends M5 {
}
