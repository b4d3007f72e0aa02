// Stand-in for the ads SDK's feature flag (renamed L7).
package com.google.android.gms.internal.ads;

public class L7 {
}
