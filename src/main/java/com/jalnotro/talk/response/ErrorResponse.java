/*
 * Carries the Error object that Gson fills from the "errors" key of an API error body.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.Error;

/**
 *
 * Rest API Error Response Model Class
 *
 **/

public class ErrorResponse
{
    @SerializedName("errors")
    private Error error;

    public Error getError()
    {
        return error;
    }

    public void setError(Error error)
    {
        this.error = error;
    }
}
