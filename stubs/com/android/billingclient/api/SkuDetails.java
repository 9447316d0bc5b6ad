// Stand-in for Google Play Billing Library com.android.billingclient.api.SkuDetails (only named as a type).
package com.android.billingclient.api;

public final class SkuDetails {
    private SkuDetails() {
    }
}
