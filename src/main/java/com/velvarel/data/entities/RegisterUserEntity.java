/*
 * Pairs a ClientInfo and a User in one object with setters only; both stay null until set.
 */
package com.velvarel.data.entities;

import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.ClientInfo;
import com.velvarel.data.pojo.User;

/**
 * Body of the account creation request: the client's info and the new user.
 */
public class RegisterUserEntity extends Model {

    private ClientInfo clientInfo;

    private User user;

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
