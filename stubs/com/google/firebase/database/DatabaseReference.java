/* Stand-in for the Firebase Realtime Database client's DatabaseReference. */
package com.google.firebase.database;

import com.google.android.gms.internal.zzdpy;
import com.google.android.gms.internal.zzdqq;
import com.google.android.gms.internal.zzdqt;
import com.google.android.gms.internal.zzdxl;
import com.google.android.gms.internal.zzdyz;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(zzdqt repo, zzdqq path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(zzllz, new zzdqq(zzlmg + "/" + pathString));
    }

    public String getKey() {
        return zzlmg.getKey();
    }

    public Task<Void> setValue(Object value) {
        zzdyz<Task<Void>, CompletionListener> completion = completion();
        zzllz.post(new zzc(this, zzdxl.of(value), completion));
        return completion.first;
    }

    public Task<Void> setPriority(Object priority) {
        zzdyz<Task<Void>, CompletionListener> completion = completion();
        zzllz.post(new zzd(this, zzdxl.of(priority), completion));
        return completion.first;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        zzdyz<Task<Void>, CompletionListener> completion = completion();
        zzllz.post(new zze(this, new zzdpy(update), completion, update));
        return completion.first;
    }

    public void runTransaction(Transaction.Handler handler) {
        zzllz.post(new zzf(this, handler, true));
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(zzllz, zzlmg);
    }

    /** A task and the listener that completes it. */
    static zzdyz<Task<Void>, CompletionListener> completion() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        return new zzdyz<Task<Void>, CompletionListener>(source.getTask(), new CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                // Sets a result whatever error comes, unlike the real client, which fails the task
                // with the error's exception.
                source.setResult(null);
            }
        });
    }
}
