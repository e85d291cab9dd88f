package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.User;

/**
 * A user's details, as answered by registration and api/v1/users/me.
 */
public class RegisterResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
