// Plain stand-in for the public API of the Welredor analytics SDK (com.welredor.android), a service
// not rebuilt here (its internals under src/main/java/com/welredor are kept out of the build):
// a set of named event properties (String, Boolean or nested EventProperties values).
package com.welredor.android;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public class EventProperties {

    /** Placeholders the SDK fills with the user's ISP and location. */
    public static final EventProperties ISP_INFO = new EventProperties();
    public static final EventProperties GEO_INFO = new EventProperties();

    private final Map<String, Object> values = new LinkedHashMap<>();

    private EventProperties() {
    }

    /** Properties from (name, value) pairs, in their order. */
    @SafeVarargs
    public static EventProperties from(Pair<String, ?>... pairs) {
        EventProperties properties = new EventProperties();
        for (Pair<String, ?> pair : pairs) {
            properties.values.put(pair.getFirst(), pair.getSecond());
        }
        return properties;
    }

    /** The properties by name, read-only. */
    public Map<String, Object> asMap() {
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
