/* Stand-in for part of the Firebase Realtime Database client: a child key. */
package com.google.android.gms.internal;

public final class zzdwo {
    private final String key;

    public zzdwo(String key) {
        this.key = key;
    }

    public String asString() {
        return key;
    }

    /** The ".priority" key, under which a node keeps its priority. */
    public static zzdwo zzbwe() {
        return new zzdwo(".priority");
    }
}
