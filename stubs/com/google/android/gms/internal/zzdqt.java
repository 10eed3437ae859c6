/*
 * Stand-in for part of the Firebase Realtime Database client: the repo. Its one in-memory tree
 * stands in for the server as well, so every write succeeds at once. Operations run on the main
 * looper, as the client's pieces post them.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.zzh;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class zzdqt {
    private zzdxl root = zzdxl.EMPTY;
    private final List<zzdqh> registrations = new ArrayList<zzdqh>();
    /** On-disconnect writes, by path, in the order they were queued. */
    private final Map<String, zzdxl> onDisconnect = new LinkedHashMap<String, zzdxl>();
    private final Set<String> keptSynced = new HashSet<String>();

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Sets node at path. */
    public void zza(zzdqq path, zzdxl node, DatabaseReference.CompletionListener listener) {
        write(path, node);
        complete(path, listener);
    }

    /** Updates only the listed children of path. */
    public void zza(zzdqq path, zzdpy update, DatabaseReference.CompletionListener listener, Map unParsedUpdate) {
        for (Map.Entry<String, zzdxl> entry : update.writes.entrySet()) {
            root = root.with(new zzdqq(path + "/" + entry.getKey()), entry.getValue());
        }
        changed(path);
        complete(path, listener);
    }

    public void zza(zzdqq path, Transaction.Handler handler, boolean fireLocalEvents) {
        Transaction.Result result = handler.doTransaction(zzh.zza(root.at(path)));
        if (result.isSuccess()) {
            write(path, result.getNode());
        }
        handler.onComplete(null, result.isSuccess(), snapshot(path));
    }

    /** Queues a set for when the client goes offline. */
    public void zzb(zzdqq path, zzdxl node, DatabaseReference.CompletionListener listener) {
        onDisconnect.put(path.toString(), node);
        complete(path, listener);
    }

    /** Queues an update of the listed children for when the client goes offline. */
    public void zza(zzdqq path, Map<String, zzdxl> update, DatabaseReference.CompletionListener listener, Map unParsedUpdate) {
        for (Map.Entry<String, zzdxl> entry : update.entrySet()) {
            onDisconnect.put(new zzdqq(path + "/" + entry.getKey()).toString(), entry.getValue());
        }
        complete(path, listener);
    }

    /** Cancels the queued on-disconnect writes at and below path. */
    public void zza(zzdqq path, DatabaseReference.CompletionListener listener) {
        Iterator<String> queued = onDisconnect.keySet().iterator();
        while (queued.hasNext()) {
            if (path.contains(new zzdqq(queued.next()))) {
                queued.remove();
            }
        }
        complete(path, listener);
    }

    /** The server sees the client go: it applies the queued on-disconnect writes. */
    public void goOffline() {
        for (Map.Entry<String, zzdxl> entry : onDisconnect.entrySet()) {
            write(new zzdqq(entry.getKey()), entry.getValue());
        }
        onDisconnect.clear();
    }

    /** Adds a registration, which hears the current data at once. */
    public void zze(zzdqh registration) {
        registrations.add(registration);
        registration.listener.onDataChange(snapshot(registration.path));
    }

    public void zzf(zzdqh registration) {
        Iterator<zzdqh> added = registrations.iterator();
        while (added.hasNext()) {
            zzdqh next = added.next();
            if (next.listener == registration.listener && next.path.segments.equals(registration.path.segments)) {
                added.remove();
            }
        }
    }

    /** Every path is local here, so keeping one synced is only recorded. */
    public void zza(zzdqq path, boolean keepSynced) {
        if (keepSynced) {
            keptSynced.add(path.toString());
        } else {
            keptSynced.remove(path.toString());
        }
    }

    private void write(zzdqq path, zzdxl node) {
        root = root.with(path, node);
        changed(path);
    }

    /** Each registration at, above or below path hears its data anew. */
    private void changed(zzdqq path) {
        for (zzdqh registration : new ArrayList<zzdqh>(registrations)) {
            if (registration.path.contains(path) || path.contains(registration.path)) {
                registration.listener.onDataChange(snapshot(registration.path));
            }
        }
    }

    private DataSnapshot snapshot(zzdqq path) {
        return zzh.zza(zzh.zza(this, path), zzdxe.zzj(root.at(path)));
    }

    private void complete(zzdqq path, DatabaseReference.CompletionListener listener) {
        if (listener != null) {
            listener.onComplete(null, zzh.zza(this, path));
        }
    }
}
