/*
 * Stand-in for part of the Firebase Realtime Database client: a node whose children iterate in key
 * order, its priority left out.
 */
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class zzdxe implements Iterable<zzdxk> {
    public final zzdxl node;

    private zzdxe(zzdxl node) {
        this.node = node;
    }

    public static zzdxe zzj(zzdxl node) {
        return new zzdxe(node);
    }

    @Override
    public Iterator<zzdxk> iterator() {
        List<zzdxk> entries = new ArrayList<zzdxk>();
        for (Map.Entry<String, zzdxl> entry : node.children.entrySet()) {
            if (!entry.getKey().equals(".priority")) {
                entries.add(new zzdxk(new zzdwo(entry.getKey()), entry.getValue()));
            }
        }
        return entries.iterator();
    }
}
