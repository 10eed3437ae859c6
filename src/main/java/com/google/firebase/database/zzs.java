/*
 * Deferred keep-synced change: run passes the query's zzbpl() and the flag to zzllz.zza.
 */
package com.google.firebase.database;

final class zzs implements Runnable {
	private Query zzlmn;
	private boolean zzlmq;
	
	zzs(Query query, boolean keepSynced) {
		zzlmn = query;
		zzlmq = keepSynced;
	}

	@Override
	public final void run() {
		zzlmn.zzllz.zza(zzlmn.zzbpl(), zzlmq);
	}
}
