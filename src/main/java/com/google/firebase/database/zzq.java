/*
 * Deferred registration: run passes the stored listen registration to the query's zzllz.zze.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdqh;

final class zzq implements Runnable {
	private Query zzlmn;
	private zzdqh zzlmo;
	
	zzq(Query query, zzdqh listenRegistration) {
		zzlmn = query;
		zzlmo = listenRegistration;
	}

	@Override
	public final void run() {
		zzlmn.zzllz.zze(zzlmo);
	}
}
