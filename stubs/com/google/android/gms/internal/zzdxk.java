/* Stand-in for part of the Firebase Realtime Database client: a child, as key and node. */
package com.google.android.gms.internal;

public final class zzdxk {
    private final zzdwo key;
    private final zzdxl node;

    public zzdxk(zzdwo key, zzdxl node) {
        this.key = key;
        this.node = node;
    }

    public zzdwo zzbxd() {
        return key;
    }

    public zzdxl zzbph() {
        return node;
    }
}
