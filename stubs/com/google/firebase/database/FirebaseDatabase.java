/*
 * Stand-in for the Firebase Realtime Database client's FirebaseDatabase: one instance, whose repo
 * holds the in-memory tree that stands in for the server.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdqq;
import com.google.android.gms.internal.zzdqt;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final zzdqt repo = new zzdqt();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return zzh.zza(repo, new zzdqq(path));
    }

    /** After the writes already queued, the server applies the on-disconnect writes. */
    public void goOffline() {
        repo.post(new Runnable() {
            @Override
            public void run() {
                repo.goOffline();
            }
        });
    }
}
