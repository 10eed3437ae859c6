/*
 * Deferred OnDisconnect operation: run hands zzlmg, the stored value and the holder's
 * CompletionListener to zzllz.zzb.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdxl;
import com.google.android.gms.internal.zzdyz;

final class zzm implements Runnable {
	private OnDisconnect zzlmh;
	private zzdxl zzlln;
	private zzdyz zzllo;
	
	zzm(OnDisconnect disconnect, zzdxl value, zzdyz callback) {
		zzlmh = disconnect;
		zzlln = value;
		zzllo = callback;
	}

	@Override
	public final void run() {
		zzlmh.zzllz.zzb(zzlmh.zzlmg, zzlln, (DatabaseReference.CompletionListener) zzllo.zzbxx());
	}
}
