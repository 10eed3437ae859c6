/* Stand-in for the Firebase Realtime Database client's DataSnapshot. */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdxe;

public class DataSnapshot {
    final DatabaseReference zzllf;
    private final zzdxe data;

    DataSnapshot(DatabaseReference reference, zzdxe node) {
        zzllf = reference;
        this.data = node;
    }

    public String getKey() {
        return zzllf.getKey();
    }

    public Object getValue() {
        return data.node.getValue();
    }

    public Object getPriority() {
        return data.node.getPriority();
    }

    public Iterable<DataSnapshot> getChildren() {
        return new zza(this, data.iterator());
    }
}
