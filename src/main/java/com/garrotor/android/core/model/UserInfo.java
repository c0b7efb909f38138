/*
 * Gson fills only the annotated identity fields from the user-info JSON. middleName, country and
 * accessToken carry no @SerializedName, so they stay null unless code sets them or a key has
 * exactly that name. Every field has a setter, so the object can be rebuilt field by field.
 */
package com.garrotor.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as the user-info call returns it or as PreferenceStore rebuilds it. The
 * stored login password travels in middleName and the tenant URL in country.
 */
public class UserInfo {

    /**
     * The JSON key is "id", but the field and its accessors are named userId.
     */
    @SerializedName("id")
    private String userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String middleName;

    private String country;

    /**
     * Not part of the annotated JSON mapping, so it is null after parsing unless set afterwards.
     */
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Alias of getAccessToken; both names return one value.
     */
    public String getToken() {
        return getAccessToken();
    }
}
