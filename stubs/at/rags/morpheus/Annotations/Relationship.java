// Stand-in for Morpheus (at.rags.morpheus, JSON:API parsing), which no registry here serves:
// marks a Resource field filled from the JSON:API relationship of that name.
package at.rags.morpheus.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relationship {
    /** The relationship's name in the document's "relationships" object. */
    String value();
}
