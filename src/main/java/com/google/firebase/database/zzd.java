/*
 * Same deferred call as zzc, except the target passed on is zzlmg.zza(zzdwo.zzbwe()) rather than
 * zzlmg itself. The holder's zzbxx() must again yield a CompletionListener.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdwo;
import com.google.android.gms.internal.zzdxl;
import com.google.android.gms.internal.zzdyz;

final class zzd implements Runnable {
	private DatabaseReference zzllp;
	private zzdxl zzllq;
	private zzdyz zzllo;
	
	zzd(DatabaseReference ref, zzdxl value, zzdyz holder) {
		zzllp = ref;
		zzllq = value;
		zzllo = holder;
	}

	@Override
	public final void run() {
		zzllp.zzllz.zza(zzllp.zzlmg.zza(zzdwo.zzbwe()), zzllq, (DatabaseReference.CompletionListener) zzllo.zzbxx());
	}
}
