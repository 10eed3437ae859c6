/*
 * Used for one-time reads: errors pass straight through, and the first data change is forwarded
 * once.
 */
package com.google.firebase.database;

/**
 * Passes a single data change on to the wrapped listener,
 * then removes itself from the query.
 */
final class zzp implements ValueEventListener {
	
	private Query zzlmn;
	private ValueEventListener zzlmm;
	
	zzp(Query query, ValueEventListener valueEventListener) {
		zzlmn = query;
		zzlmm = valueEventListener;
	}

	@Override
	public final void onCancelled(DatabaseError error) {
		zzlmm.onCancelled(error);
	}

	@Override
	public final void onDataChange(DataSnapshot snapshot) {
		// Removing before delegating means a change raised while the wrapped listener runs does
		// not reach this wrapper again; onCancelled forwards without removing.
		zzlmn.removeEventListener(this);
		zzlmm.onDataChange(snapshot);
	}
}
