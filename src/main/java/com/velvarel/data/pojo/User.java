/*
 * Account model used in both directions, as sign-up or update request and as login reply. Names,
 * email and partnerId can be read and written. password, oldPassword and promotionalCode only have
 * setters, so callers fill them in for requests and never read them back from this class.
 * RestResponse types the reply that carries one User.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

/**
 * Account data: sent to register or update the account, returned by login and kept in the
 * preferences as JSON.
 */
public class User extends Model {

    private String firstName;

    private String lastName;

    private String email;

    /**
     * Only settable; a User read back from the preferences gives no way to get it out through this
     * class.
     */
    private String password;

    /**
     * Set alongside password when the account is changed, so both values travel in one request.
     */
    private String oldPassword;

    /**
     * Partner id as a string, matching Partner.getId.
     */
    private String partnerId;

    private String promotionalCode;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPromotionalCode(String promotionalCode) {
        this.promotionalCode = promotionalCode;
    }

    /**
     * Typed reply whose payload is a single User, as login returns it.
     */
    public static class RestResponse extends RestModel<User> {}
}
