// Stand-in for the JSON:API Retrofit converter com.gustavofao.jsonapi, which no registry here serves:
// a JSON:API document as a Retrofit call returns it (Call<JSONApiObject>).
package com.gustavofao.jsonapi.Models;

import java.util.ArrayList;
import java.util.List;

public class JSONApiObject {

    private final List<Resource> data = new ArrayList<>();
    private final List<ErrorModel> errors = new ArrayList<>();

    public JSONApiObject() {
    }

    /** The primary data: one entry for a single resource, each of its registered class. */
    public List<Resource> getData() {
        return data;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** The document's "errors" entries. */
    public List<ErrorModel> getErrors() {
        return errors;
    }
}
