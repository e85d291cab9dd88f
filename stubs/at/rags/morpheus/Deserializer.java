// Stand-in for Morpheus (at.rags.morpheus, JSON:API parsing), which no registry here serves:
// the registry of resource classes by JSON:API type name that Morpheus.parse instantiates.
package at.rags.morpheus;

import java.util.HashMap;
import java.util.Map;

public class Deserializer {

    private static final Map<String, Class<? extends Resource>> resourceClasses = new HashMap<>();

    /** Resources of this type are parsed into instances of the class (through its no-arg constructor). */
    public static void registerResourceClass(String type, Class<? extends Resource> resourceClass) {
        synchronized (resourceClasses) {
            resourceClasses.put(type, resourceClass);
        }
    }

    static Class<? extends Resource> classFor(String type) {
        synchronized (resourceClasses) {
            Class<? extends Resource> resourceClass = resourceClasses.get(type);
            return resourceClass != null ? resourceClass : Resource.class;
        }
    }
}
