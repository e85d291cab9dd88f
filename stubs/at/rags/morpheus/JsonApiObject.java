// Stand-in for Morpheus (at.rags.morpheus, JSON:API parsing), which no registry here serves:
// a parsed JSON:API document.
package at.rags.morpheus;

import java.util.ArrayList;
import java.util.List;

public class JsonApiObject {

    private final List<Resource> resources = new ArrayList<>();

    public JsonApiObject() {
    }

    /** The document's primary data (one entry for a single resource); a mutable list, empty by default. */
    public List<Resource> getResources() {
        return resources;
    }
}
