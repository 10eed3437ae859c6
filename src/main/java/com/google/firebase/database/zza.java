/*
 * Wraps a DataSnapshot with a raw entry iterator so callers can for-each over child snapshots that
 * zzb builds.
 */
package com.google.firebase.database;

import java.util.Iterator;

/**
 * Implementation of {@link Iterable} for DataSnapshot iteration
 */
final class zza implements Iterable<DataSnapshot> {
	final DataSnapshot zzllh;
	final Iterator zzllg;
	
	zza(DataSnapshot snapshot, Iterator iterator) {
		zzllh = snapshot;
		zzllg = iterator;
	}
	
	@Override
	public final Iterator<DataSnapshot> iterator() {
		// Every zzb returned reads this one stored iterator, so the children can be walked only
		// once in total.
		return new zzb(this);
	}
}
