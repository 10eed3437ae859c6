/*
 * Public static helpers that only call the DataSnapshot, DatabaseReference and MutableData
 * constructors with their arguments. The three zza overloads differ only in parameter types.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdqq;
import com.google.android.gms.internal.zzdqt;
import com.google.android.gms.internal.zzdxe;
import com.google.android.gms.internal.zzdxl;

public final class zzh {
    public static DataSnapshot zza(DatabaseReference reference, zzdxe node) {
        return new DataSnapshot(reference, node);
    }

    public static DatabaseReference zza(zzdqt repo, zzdqq path) {
        return new DatabaseReference(repo, path);
    }

    public static MutableData zza(zzdxl node) {
        return new MutableData(node);
    }
}
