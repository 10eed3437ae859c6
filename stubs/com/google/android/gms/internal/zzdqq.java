/* Stand-in for part of the Firebase Realtime Database client: a path such as "locations/abc". */
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

public final class zzdqq {
    final List<String> segments = new ArrayList<String>();

    public zzdqq(String path) {
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    /** The child at key. */
    public zzdqq zza(zzdwo key) {
        return new zzdqq(this + "/" + key.asString());
    }

    /** The last key, or null at the root. */
    public String getKey() {
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    /** Whether other is this path or lies below it. */
    public boolean contains(zzdqq other) {
        return other.segments.size() >= segments.size()
                && other.segments.subList(0, segments.size()).equals(segments);
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
