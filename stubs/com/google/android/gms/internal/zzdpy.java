/* Stand-in for part of the Firebase Realtime Database client: an update map parsed into path -> node. */
package com.google.android.gms.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public final class zzdpy {
    /** Each node by its path, relative to the updated location. */
    public final Map<String, zzdxl> writes = new LinkedHashMap<String, zzdxl>();

    public zzdpy(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(entry.getKey(), zzdxl.of(entry.getValue()));
        }
    }
}
