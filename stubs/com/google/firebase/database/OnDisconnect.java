/* Stand-in for the Firebase Realtime Database client's OnDisconnect: writes the server applies when the client goes. */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdpy;
import com.google.android.gms.internal.zzdqq;
import com.google.android.gms.internal.zzdqt;
import com.google.android.gms.internal.zzdxl;
import com.google.android.gms.internal.zzdyz;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public class OnDisconnect {
    final zzdqt zzllz;
    final zzdqq zzlmg;

    OnDisconnect(zzdqt repo, zzdqq path) {
        zzllz = repo;
        zzlmg = path;
    }

    public Task<Void> setValue(Object value) {
        zzdyz<Task<Void>, DatabaseReference.CompletionListener> completion = DatabaseReference.completion();
        zzllz.post(new zzm(this, zzdxl.of(value), completion));
        return completion.first;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        zzdyz<Task<Void>, DatabaseReference.CompletionListener> completion = DatabaseReference.completion();
        zzllz.post(new zzn(this, new zzdpy(update).writes, completion, update));
        return completion.first;
    }

    public Task<Void> cancel() {
        zzdyz<Task<Void>, DatabaseReference.CompletionListener> completion = DatabaseReference.completion();
        zzllz.post(new zzo(this, completion));
        return completion.first;
    }
}
