// Stand-in for the JSON:API Retrofit converter com.gustavofao.jsonapi, which no registry here serves:
// the base class of the resource models (annotated @Type("...")) that the converter reads and writes.
package com.gustavofao.jsonapi.Models;

import com.gustavofao.jsonapi.Annotations.Type;

public class Resource {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The type read from the document, else the class's @Type. */
    public String getType() {
        if (type == null && getClass().isAnnotationPresent(Type.class)) {
            return getClass().getAnnotation(Type.class).value();
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
