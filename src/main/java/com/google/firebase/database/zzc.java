/*
 * Defers a write until run. The reference's zzllz receives its zzlmg, the stored value and the
 * listener obtained from the holder. If zzbxx() does not return a
 * DatabaseReference.CompletionListener, run throws ClassCastException.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdxl;
import com.google.android.gms.internal.zzdyz;

final class zzc implements Runnable {
	private DatabaseReference zzllp;
	private zzdxl zzlln;
	private zzdyz zzllo;
	
	zzc(DatabaseReference ref, zzdxl value, zzdyz holder) {
		zzllp = ref;
		zzlln = value;
		zzllo = holder;
	}

	@Override
	public final void run() {
		zzllp.zzllz.zza(zzllp.zzlmg, zzlln, (DatabaseReference.CompletionListener) zzllo.zzbxx());
	}
}
