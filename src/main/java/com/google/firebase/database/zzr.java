/*
 * Deferred counterpart to zzq that passes the registration to zzllz.zzf instead.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdqh;

final class zzr implements Runnable {
	private Query zzlmn;
	private zzdqh zzlmp;
	
	zzr(Query query, zzdqh listenRegistration) {
		zzlmn = query;
		zzlmp = listenRegistration;
	}

	@Override
	public final void run() {
		zzlmn.zzllz.zzf(zzlmp);
	}
}
