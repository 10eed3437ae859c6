/* Stand-in for part of the Firebase Realtime Database client: a pair. */
package com.google.android.gms.internal;

public final class zzdyz<T, U> {
    public final T first;
    private final U second;

    public zzdyz(T first, U second) {
        this.first = first;
        this.second = second;
    }

    public U zzbxx() {
        return second;
    }
}
