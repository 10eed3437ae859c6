/*
 * Iterator for zzk. It advances zzk's shared iterator and turns each entry into MutableData built
 * from the parent's zzlmc and a child of zzlmd.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdxk;

import java.util.Iterator;

final class zzl implements Iterator {

    private zzk zzlmf;

    zzl(zzk iterable) {
        zzlmf = iterable;
    }

    @Override
    public final boolean hasNext() {
        return zzlmf.zzllg.hasNext();
    }

    @Override
    public final Object next() {
        zzdxk entry = (zzdxk) zzlmf.zzllg.next();
        // The child comes from zzlmd.zza with the entry's zzbxd(), and it shares the parent's
        // zzlmc.
        return new MutableData(zzlmf.zzlme.zzlmc, zzlmf.zzlme.zzlmd.zza(entry.zzbxd()));
    }

    @Override
    public final void remove() {
        // Always throws, so iteration cannot alter the parent's children.
        throw new UnsupportedOperationException("remove called on immutable collection");
    }
}
