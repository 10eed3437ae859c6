/*
 * MutableData counterpart of zza: pairs the data with a raw entry iterator, and each iterator()
 * call wraps that same iterator in a new zzl.
 */
package com.google.firebase.database;

import java.util.Iterator;

/**
 * Implementation of {@link Iterable} for MutableData iteration
 */
final class zzk implements Iterable<MutableData> {
    final MutableData zzlme;
    final Iterator zzllg;

    zzk(MutableData data, Iterator iterator) {
        zzlme = data;
        zzllg = iterator;
    }

    @Override
    public final Iterator<MutableData> iterator() {
        return new zzl(this);
    }
}
