// Stand-in for Morpheus (at.rags.morpheus, JSON:API parsing), which no registry here serves:
// the base class of the resources a document holds; the app's search models extend it.
package at.rags.morpheus;

public class Resource {

    private String id;

    public String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }
}
