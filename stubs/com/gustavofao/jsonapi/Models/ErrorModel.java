// Stand-in for the JSON:API Retrofit converter com.gustavofao.jsonapi, which no registry here serves:
// one entry of a JSON:API document's "errors" array.
package com.gustavofao.jsonapi.Models;

public class ErrorModel {

    private String status;
    private String code;
    private String title;
    private String detail;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
