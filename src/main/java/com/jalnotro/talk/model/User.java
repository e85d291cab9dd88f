/*
 * Holds a user record as Gson fills it from JSON, with every field kept as a String under its
 * @SerializedName key. Getters return the stored strings, except the premium flag, which is turned
 * into a boolean; User$$Parcelable reaches these private fields by name, so the field names matter
 * beyond this class.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Representation of a user
 */

@Parcel
public class User {

    /**
     * the user access token
     */
    @SerializedName("access_token")
    private String accessToken;

    /**
     * the user created at date and time
     */
    @SerializedName("created_at")
    private String createdAt;

    /**
     * the user email address
     */
    @SerializedName("email")
    private String email;

    /**
     * the user email confirmed status
     */
    @SerializedName("is_confirmed")
    private String emailConfirmed;

    /**
     * the user token expires in
     */
    @SerializedName("expires_in")
    private String expiresIn;

    /**
     * the user first name
     */
    @SerializedName("first_name")
    private String firstName;

    /**
     * the user id
     */
    @SerializedName("id")
    private String id;

    /**
     * the user subscription status
     */
    @SerializedName("is_premium")
    private String isSubscribedToPremium;

    /**
     * the user last login date and time
     */
    @SerializedName("last_login")
    private String lastLogin;

    /**
     * the user last name
     */
    @SerializedName("last_name")
    private String lastName;

    /**
     * the user token type
     */
    @SerializedName("token_type")
    private String tokenType;

    /**
     * the user username
     */
    @SerializedName("username")
    private String username;

    /**
     * Returned as stored; Gson leaves it null when the access_token key is absent.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Kept as text, with no unit or number parsing here.
     */
    public String getExpiresIn() {
        return expiresIn;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    /**
     * true only for the exact string "true"; null or any other text, such as "1" or "TRUE", gives
     * false.
     */
    public boolean getIsSubscribedToPremium() {
        return isSubscribedToPremium != null && isSubscribedToPremium.equals("true");
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the raw is_confirmed string, which may be null, not a boolean.
     */
    public String isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the boolean as "true" or "false", so getIsSubscribedToPremium and the JSON and parcel
     * forms all see a string.
     */
    public void setIsSubscribedToPremium(boolean isSubscribedToPremium) {
        this.isSubscribedToPremium = String.valueOf(isSubscribedToPremium);
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
