/*
 * Holds the access token read from the "access_token" key of a token answer.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of oauth/token.
 */
public class LoginResponse {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
