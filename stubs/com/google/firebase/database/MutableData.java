/*
 * Stand-in for the Firebase Realtime Database client's MutableData: a location in a transaction's
 * data. zzlmc holds the transaction's root, which the children share; zzlmd is the path below it.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdqq;
import com.google.android.gms.internal.zzdxe;
import com.google.android.gms.internal.zzdxl;

import java.util.concurrent.atomic.AtomicReference;

public class MutableData {
    final AtomicReference<zzdxl> zzlmc;
    final zzdqq zzlmd;

    MutableData(zzdxl node) {
        this(new AtomicReference<zzdxl>(node), new zzdqq(""));
    }

    MutableData(AtomicReference<zzdxl> root, zzdqq path) {
        zzlmc = root;
        zzlmd = path;
    }

    zzdxl getNode() {
        return zzlmc.get().at(zzlmd);
    }

    public String getKey() {
        return zzlmd.getKey();
    }

    public Object getValue() {
        return getNode().getValue();
    }

    public void setValue(Object value) {
        zzlmc.set(zzlmc.get().with(zzlmd, zzdxl.of(value)));
    }

    public Iterable<MutableData> getChildren() {
        return new zzk(this, zzdxe.zzj(getNode()).iterator());
    }
}
