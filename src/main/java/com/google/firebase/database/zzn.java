/*
 * Deferred OnDisconnect update: run hands zzlmg, the update map, the callback's CompletionListener
 * and the raw map to zzllz.zza.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdyz;

import java.util.Map;

final class zzn implements Runnable {
	private OnDisconnect zzlmh;
	private Map zzlmi;
	private zzdyz zzllo;
	private Map zzlmj;
	
	zzn(OnDisconnect disconnect, Map updates, zzdyz callback, Map rawUpdates) {
		zzlmh = disconnect;
		zzlmi = updates;
		zzllo = callback;
		zzlmj = rawUpdates;
	}

	@Override
	public final void run() {
		zzlmh.zzllz.zza(zzlmh.zzlmg, zzlmi, (DatabaseReference.CompletionListener) zzllo.zzbxx(), zzlmj);
	}
}
