/*
 * Deferred OnDisconnect call that carries no value: only zzlmg and the callback's
 * CompletionListener reach zzllz.zza.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdyz;

final class zzo implements Runnable {
	private OnDisconnect zzlmh;
	private zzdyz zzllo;
	
	zzo(OnDisconnect disconnect, zzdyz callback) {
		zzlmh = disconnect;
		zzllo = callback;
	}

	@Override
	public final void run() {
		zzlmh.zzllz.zza(zzlmh.zzlmg, (DatabaseReference.CompletionListener) zzllo.zzbxx());
	}
}
