/*
 * Deferred transaction start: run passes the reference's zzlmg, the Transaction.Handler and the
 * stored flag to its zzllz.
 */
package com.google.firebase.database;

final class zzf implements Runnable {
	private DatabaseReference zzllp;
	private Transaction.Handler zzllt;
	private boolean zzllu;
	
	zzf(DatabaseReference ref, Transaction.Handler handler, boolean value) {
		zzllp = ref;
		zzllt = handler;
		zzllu = value;
	}

	@Override
	public final void run() {
		zzllp.zzllz.zza(zzllp.zzlmg, zzllt, zzllu);
	}
}
