/* Stand-in for part of the Firebase Realtime Database client: a value-event registration. */
package com.google.android.gms.internal;

import com.google.firebase.database.ValueEventListener;

public final class zzdqh {
    final zzdqq path;
    final ValueEventListener listener;

    public zzdqh(zzdqq path, ValueEventListener listener) {
        this.path = path;
        this.listener = listener;
    }
}
