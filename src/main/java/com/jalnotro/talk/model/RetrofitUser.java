/*
 * Carries the username and access token of a JSON:API "user" resource. The fields have getters but
 * no setters, so app code can only read them.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

/**
 * The user of a JSON:API registration answer.
 */
@Type("user")
public class RetrofitUser extends Resource {

    @SerializedName("username")
    private String username;

    @SerializedName("access_token")
    private String accessToken;

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
