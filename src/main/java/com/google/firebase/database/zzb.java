/*
 * Iterator for zza. hasNext and next advance zza's shared iterator, and each entry becomes a
 * DataSnapshot of the child named by the entry.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdxe;
import com.google.android.gms.internal.zzdxk;

import java.util.Iterator;

final class zzb implements Iterator {
	
	private zza zzlli;
	
	zzb(zza iterable) {
		zzlli = iterable;
	}

	@Override
	public final boolean hasNext() {
		return zzlli.zzllg.hasNext();
	}

	@Override
	public final Object next() {
		zzdxk entry = (zzdxk) zzlli.zzllg.next();
		// The child reference comes from the parent's zzllf using the entry's zzbxd() as a string,
		// and its data from zzdxe.zzj on the entry.
		return new DataSnapshot(zzlli.zzllh.zzllf.child(entry.zzbxd().asString()), zzdxe.zzj(entry.zzbph()));
	}

	@Override
	public final void remove() {
		// Always throws, so the snapshot's children cannot be changed through this iterator.
		throw new UnsupportedOperationException("remove called on immutable collection");
	}
}
