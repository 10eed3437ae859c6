/*
 * Deferred update: when run, it hands the reference's zzllz both the parsed update and the
 * unparsed map it came from, along with the callback's CompletionListener, targeting zzlmg.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdpy;
import com.google.android.gms.internal.zzdyz;

import java.util.Map;

final class zze implements Runnable {
	private DatabaseReference zzllp;
	private zzdpy zzllr;
	private zzdyz zzllo;
	private Map zzlls;
	
	zze(DatabaseReference ref, zzdpy update, zzdyz callback, Map unParsedUpdate) {
		zzllp = ref;
		zzllr = update;
		zzllo = callback;
		zzlls = unParsedUpdate;
	}

	@Override
	public final void run() {
		zzllp.zzllz.zza(zzllp.zzlmg, zzllr, (DatabaseReference.CompletionListener) zzllo.zzbxx(), zzlls);
	}
}
