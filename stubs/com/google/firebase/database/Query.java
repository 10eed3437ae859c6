/* Stand-in for the Firebase Realtime Database client's Query: here, all the data at a path. */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdqh;
import com.google.android.gms.internal.zzdqq;
import com.google.android.gms.internal.zzdqt;

public class Query {
    final zzdqt zzllz;
    final zzdqq zzlmg;

    Query(zzdqt repo, zzdqq path) {
        zzllz = repo;
        zzlmg = path;
    }

    zzdqq zzbpl() {
        return zzlmg;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        zzllz.post(new zzq(this, new zzdqh(zzlmg, listener)));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new zzp(this, listener));
    }

    public void removeEventListener(ValueEventListener listener) {
        zzllz.post(new zzr(this, new zzdqh(zzlmg, listener)));
    }

    public void keepSynced(boolean keepSynced) {
        zzllz.post(new zzs(this, keepSynced));
    }
}
